// The small working replacement of the app's backend: POST /car-shipment/<controller>/<op>.do, GET of images.
package com.milalio.shipper.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {
	private static final String ROOT = "/car-shipment/";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] CUSTOMER = { "id", "account", "money", "points", "avatarImage", "username", "realname",
			"status", "sex", "address", "alipayAccount", "certification", "vehicleImage", "authentication", "idcardImage",
			"drivingLicenceImage", "carStatus", "carImage", "idcard", "mobile" };
	private static final String[] FIELDS = { "startAddress", "endAddress", "distance", "transportTime", "validTime",
			"carType", "amount", "isnormal", "ispickCar", "vehicle", "carryMoney", "isgeneration", "isrescue", "mobile",
			"note", "startLat", "startLng", "endLat", "endLng", "lat", "lng", "showImg1", "showImg2" };
	private static final Comparator<JSONObject> NEWEST = Comparator
			.comparing((JSONObject o) -> o.getString("createTime"))
			.thenComparingLong(o -> Long.parseLong(o.getString("id"))).reversed();
	private final State state;
	private final HttpServer server;
	private final Path images;

	private Backend(int port, Path seed) throws IOException {
		state = new State(seed);
		images = seed.toAbsolutePath().getParent().resolve("images");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(ROOT, this::handle);
	}

	public static Backend start(int port, Path seed) throws IOException {
		Backend b = new Backend(port, seed);
		b.server.start();
		return b;
	}

	public void stop() {
		server.stop(0);
	}

	/** The live state; synchronize on it while reading from another thread. */
	public State state() {
		return state;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(ROOT.length());
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] bytes = file(path);
				send(ex, bytes == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
						bytes == null ? new byte[0] : bytes);
				return;
			}
			byte[] in = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String op = path.endsWith(".do") ? path.substring(0, path.length() - 3) : path;
			JSONObject reply;
			if (type != null && type.startsWith("multipart/form-data")) {
				reply = upload(op, in, type);
			} else {
				JSONObject data = JSON.parseObject(formData(new String(in, UTF_8)));
				reply = post(op, data == null ? null : data.getJSONObject("header"),
						data == null ? null : data.getJSONObject("body"));
			}
			send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", reply("500", e.toString(), null).toJSONString().getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String formData(String form) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && "data".equals(pair.substring(0, eq)))
				return URLDecoder.decode(pair.substring(eq + 1), UTF_8);
		}
		return null;
	}

	private byte[] file(String path) throws IOException {
		String name = path.substring(path.indexOf('/') + 1);
		if (name.contains("/") || name.contains(".."))
			return null;
		if (path.startsWith("images/") && Files.isRegularFile(images.resolve(name)))
			return Files.readAllBytes(images.resolve(name));
		synchronized (state) {
			return path.startsWith("upload/") ? state.uploads.get(name) : null;
		}
	}

	private JSONObject upload(String op, byte[] in, String type) {
		if (!"shipperPublish/imageUpload".equals(op))
			return reply("404", "未知接口: " + op, null);
		byte[] delim = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
		for (int i = indexOf(in, delim, 0); i >= 0;) {
			int start = i + delim.length, next = indexOf(in, delim, start);
			int body = indexOf(in, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || body < 0)
				break;
			String head = new String(in, start, body - start, UTF_8);
			if (head.contains("name=\"file\"")) {
				Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				synchronized (state) {
					String name = state.nextId() + "_" + (m.find() ? m.group(1).replaceAll("[^A-Za-z0-9._-]", "") : "image.jpg");
					state.uploads.put(name, Arrays.copyOfRange(in, body + 4, next - 2));
					return reply("100", "上传成功",
							"http://127.0.0.1:" + server.getAddress().getPort() + ROOT + "upload/" + name);
				}
			}
			i = next;
		}
		return reply("102", "缺少上传文件", null);
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static JSONObject reply(String code, String msg, Object data) {
		JSONObject meta = new JSONObject();
		meta.put("statuscode", code);
		meta.put("msg", msg);
		JSONObject r = new JSONObject();
		r.put("meta", meta);
		r.put("data", data);
		return r;
	}

	/** Runs one op ("controller/op", e.g. "driver/offer") as a request would, and answers the reply envelope. */
	public JSONObject post(String op, JSONObject header, JSONObject body) {
		synchronized (state) {
			try {
				return reply("100", "成功", op(op, header, body == null ? new JSONObject() : body));
			} catch (Fail f) {
				return reply(f.code, f.getMessage(), null);
			} catch (IllegalArgumentException | DateTimeException | JSONException e) {
				return reply("102", "参数格式错误", null);
			}
		}
	}

	private Object op(String op, JSONObject h, JSONObject b) {
		if ("user/login".equals(op))
			return login(b);
		if (op.startsWith("driver/"))
			return driver(op.substring(7), b);
		JSONObject me = caller(h);
		String uid = me.getString("id");
		switch (op) {
		case "user/getUserPoints":
			return customer(get(state.accounts.get(need(b, "id")), "用户不存在"));
		case "user/verification":
			me.put("realname", need(b, "realname"));
			me.put("idcard", need(b, "idcard"));
			String image = state.nextId() + ".png";
			state.uploads.put(image, Base64.getMimeDecoder().decode(need(b, "idcardImage")));
			me.put("idcardImage", "/upload/" + image);
			if (!"1".equals(me.getString("certification")))
				addPoints(me, 50);
			me.put("certification", "1");
			return null;
		case "user/updateMobile":
			if (!need(b, "mobile").matches("1\\d{10}"))
				throw new Fail("手机号格式不正确");
			me.put("mobile", b.getString("mobile"));
			return null;
		case "bannerController/getListbanner":
			return state.banners;
		case "location/uploadAddress":
			state.positions.put(uid, new double[] { Double.parseDouble(need(b, "latitude")),
					Double.parseDouble(need(b, "lontitude")) });
			return null;
		case "complainController/addcomplain":
			JSONObject c = row("userId", uid, "appealby", b.getString("appealby"), "content", need(b, "content"),
					"complainType", b.getString("complainType"));
			state.complaints.add(c);
			return c.getString("id");
		case "informationController/getListInformation":
			List<JSONObject> msgs = new ArrayList<>();
			for (JSONObject m : newest(state.messages))
				if (uid.equals(m.getString("userId")))
					msgs.add(m);
			return paged(msgs, b, "informationList");
		case "shipperPublish/addshipperInfo":
			return addPublish(me, b, 1);
		case "shipperPublish/addRescueInfo":
			return addPublish(me, b, 2);
		case "shipperPublish/addSave":
			return addPublish(me, b, 3);
		case "shipperPublish/getList":
			String flag = need(b, "flag");
			List<JSONObject> records = new ArrayList<>();
			for (JSONObject p : newest(state.publishes.values()))
				if (uid.equals(p.getString("shipperId")) && flag.equals(p.getString("complete")))
					records.add(record(p));
			return paged(records, b, "publishList");
		case "shipperPublish/getShipperById":
			return shipperDetail(publish(need(b, "id")));
		case "shipperPublish/delShipperById":
			String pid = mine(publish(need(b, "shipperId")), uid).getString("id");
			state.publishes.remove(pid);
			state.offers.values().removeIf(o -> pid.equals(o.getString("publishId")));
			state.orders.values().removeIf(o -> pid.equals(o.getString("publishId")));
			state.messages.removeIf(m -> pid.equals(m.getString("shipperId")));
			return null;
		case "shipperPublish/getSaveList":
			List<JSONObject> saves = new ArrayList<>();
			for (JSONObject p : newest(state.publishes.values()))
				if (p.getIntValue("type") == 3) {
					JSONObject owner = state.accounts.get(p.getString("shipperId"));
					saves.add(obj("id", p.getString("id"), "avatar_image", owner.getString("avatarImage"), "username",
							owner.getString("username"), "asnote", p.getString("note"), "startAddress",
							p.getString("startAddress"), "createtime1", p.getString("createTime")));
				}
			return slice(saves, b);
		case "shipperPublish/getShipperByIdForSave":
			return saveDetail(save(need(b, "id")));
		case "grabOrder/selectGrabOrder":
			return selectGrabOrder(mine(publish(need(b, "publishId")), uid), need(b, "grabOrderId"));
		case "carPublish/list":
			List<JSONObject> cars = new ArrayList<>(state.cars);
			double[] at = state.positions.get(uid);
			if ("1".equals(b.getString("flag")))
				cars.sort(Comparator.comparingDouble(car -> at == null ? Double.parseDouble(car.getString("distance"))
						: km(at[0], at[1], car.getDoubleValue("startLat"), car.getDoubleValue("startLng"))));
			else
				cars.sort(NEWEST);
			return paged(cars, b, "publishList");
		case "carPublish/selectCarPublishByWhere":
			String from = need(b, "startAddress"), to = need(b, "endAddress"), day = b.getString("createtime");
			LocalDate date = empty(day) ? null : LocalDate.parse(day.trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject car : newest(state.cars))
				if (from.equals(car.getString("startAddress")) && to.equals(car.getString("endAddress"))
						&& (date == null || date.toString().equals(car.getString("createTime").substring(0, 10))))
					found.add(car);
			return found;
		case "order/createOrder":
			JSONObject car = get(state.car(need(b, "publishId")), "车源不存在");
			JSONObject order = newOrder(uid, car.getString("id"), need(b, "preMoney"), "car");
			copyFields(b, order);
			order.put("driverId", car.getString("driverId"));
			return order.getString("id");
		case "order/getOrderById":
			return orderDetail(order(need(b, "id"), uid));
		case "order/list":
			return orderList(uid, b);
		case "order/createSaveOrder":
			return createSaveOrder(me, save(need(b, "publishId")), b);
		case "order/selectUser":
			JSONObject s = mine(save(need(b, "publishId")), uid);
			JSONObject chosen = get(state.offers.get(need(b, "orderId")), "救助人不存在");
			if (!s.getString("id").equals(chosen.getString("publishId")))
				throw new Fail("救助人不存在");
			if (s.getIntValue("grabStatus") > 1)
				throw new Fail("已选择过救助人");
			s.put("grabStatus", 3);
			s.put("chosen", chosen.getString("id"));
			state.offers.values().removeIf(o -> s.getString("id").equals(o.getString("publishId")) && o != chosen);
			return null;
		case "order/finishSave":
			JSONObject done = mine(save(need(b, "publishId")), uid);
			if (done.getIntValue("grabStatus") != 3)
				throw new Fail("请先选择救助人");
			if (!empty(b.getString("orderId")) && !b.getString("orderId").equals(done.getString("chosen")))
				throw new Fail("救助人不存在");
			done.put("grabStatus", 2);
			done.put("complete", "1");
			done.put("status", "1");
			addPoints(me, 20);
			return null;
		case "order/pay":
			return pay(order(need(b, "orderId"), uid));
		default:
			throw new Fail("404", "未知接口: " + op);
		}
	}

	private Object login(JSONObject b) {
		JSONObject a = get(state.account(need(b, "account")), "用户不存在");
		if (!a.getString("password").equals(b.getString("password")))
			throw new Fail("密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		state.tokens.put(token, a.getString("id"));
		JSONObject c = customer(a);
		c.put("token", token);
		return c;
	}

	private JSONObject caller(JSONObject h) {
		String id = h == null || h.getString("token") == null ? null : state.tokens.get(h.getString("token"));
		JSONObject a = id == null ? null : state.accounts.get(id);
		if (a == null || !a.getString("account").equals(h.getString("account")))
			throw new Fail("101", "请重新登录");
		return a;
	}

	private static JSONObject customer(JSONObject a) {
		JSONObject c = new JSONObject();
		for (String k : CUSTOMER)
			c.put(k, a.getString(k) == null ? "" : a.getString(k));
		return c;
	}

	private String addPublish(JSONObject me, JSONObject b, int type) {
		need(b, "startAddress");
		need(b, type == 3 ? "note" : "endAddress");
		JSONObject p = row("shipperId", me.getString("id"), "type", type, "complete", "0", "status", "0");
		copyFields(b, p);
		if (p.getString("transportTime") != null)
			p.put("transportTime", p.getString("transportTime").replace("'", ""));
		if (type == 3)
			p.put("grabStatus", 0);
		state.publishes.put(p.getString("id"), p);
		return p.getString("id");
	}

	private static void copyFields(JSONObject b, JSONObject into) {
		for (String k : FIELDS)
			if (b.getString(k) != null)
				into.put(k, b.getString(k));
		if (b.getString("istransportMoney") != null)
			into.put("isTransportMoney", b.getString("istransportMoney"));
	}

	/** Avatar and name shown for a publish: the chosen driver's or helper's, else the owner's. */
	private JSONObject face(JSONObject p, JSONObject into) {
		JSONObject c = p.getString("chosen") == null ? null : state.offers.get(p.getString("chosen"));
		JSONObject who = c != null ? c : state.accounts.get(p.getString("shipperId"));
		into.put("avatarImage", who.containsKey("avatar") ? who.getString("avatar") : who.getString("avatarImage"));
		into.put("username", who.getString("username"));
		if (c != null && c.getString("preMoney") != null)
			into.put("preMoney", c.getString("preMoney"));
		return into;
	}

	private JSONObject record(JSONObject p) {
		JSONObject r = obj("type", p.getIntValue("type"), "createtime", p.getString("createTime"));
		for (String k : new String[] { "id", "isrescue", "isgeneration", "status", "startAddress", "endAddress",
				"transportTime", "note" })
			r.put(k, p.getString(k));
		return face(p, r);
	}

	private JSONObject shipperDetail(JSONObject p) {
		return obj("publish", face(p, (JSONObject) p.clone()), "grabOrderList", state.offersOf(p.getString("id")));
	}

	private JSONObject saveDetail(JSONObject p) {
		JSONObject owner = state.accounts.get(p.getString("shipperId"));
		JSONObject d = obj("shipperId", p.getString("shipperId"), "username", owner.getString("username"),
				"avatarImage", owner.getString("avatarImage"), "createtime", p.getString("createTime"), "grabStatus",
				p.getIntValue("grabStatus"), "startLat", num(p.getString("startLat")), "startLng",
				num(p.getString("startLng")));
		for (String k : new String[] { "id", "startAddress", "note", "showImg1", "showImg2" })
			d.put(k, p.getString(k));
		return obj("publish", d, "grabOrderList", state.offersOf(p.getString("id")));
	}

	private JSONObject selectGrabOrder(JSONObject p, String offerId) {
		JSONObject o = state.offers.get(offerId);
		if (o == null || !p.getString("id").equals(o.getString("publishId")) || p.getIntValue("type") == 3)
			throw new Fail("报价不存在");
		if (p.getString("chosen") != null && !p.getString("chosen").equals(offerId))
			throw new Fail("已选择其他司机");
		if (p.getString("chosen") == null) {
			JSONObject order = newOrder(p.getString("shipperId"), p.getString("id"), o.getString("preMoney"), "grab");
			order.put("grabOrderId", offerId);
			order.put("driverId", o.getString("driverId"));
			o.put("orderId", order.getString("id"));
			p.put("chosen", offerId);
		}
		JSONObject order = state.orders.get(o.getString("orderId"));
		return obj("orderid", order.getString("id"), "driverState", order.getString("driverState"));
	}

	private JSONObject newOrder(String uid, String publishId, String preMoney, String kind) {
		JSONObject o = row("kind", kind, "shipperId", uid, "publishId", publishId, "preMoney", preMoney, "driverState",
				"0", "ispay", "0");
		state.orders.put(o.getString("id"), o);
		return o;
	}

	private JSONObject order(String id, String uid) {
		JSONObject o = state.orders.get(id);
		if (o == null || !uid.equals(o.getString("shipperId")))
			throw new Fail("订单不存在");
		return o;
	}

	private JSONObject orderDetail(JSONObject o) {
		JSONObject r = new JSONObject();
		JSONObject car = state.car(o.getString("publishId")), p = state.publishes.get(o.getString("publishId"));
		if (car != null) {
			r.putAll(car);
			r.put("avatarImage", car.getString("avatar_image"));
		} else if (p != null) {
			r.putAll(face(p, (JSONObject) p.clone()));
		}
		r.putAll(o);
		return r;
	}

	private JSONObject orderList(String uid, JSONObject b) {
		String ispay = b.getString("ispay") == null ? "0" : b.getString("ispay");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : state.orders.values()) {
			JSONObject car = state.car(o.getString("publishId"));
			if (car != null && uid.equals(o.getString("shipperId")) && ispay.equals(o.getString("ispay")))
				rows.add(obj("id", o.getString("id"), "publishId", car.getString("id"), "type", "1", "avatarImage",
						car.getString("avatar_image"), "username", car.getString("username"), "startAddress",
						o.getString("startAddress") == null ? car.getString("startAddress") : o.getString("startAddress"),
						"endAddress", o.getString("endAddress") == null ? car.getString("endAddress") : o.getString("endAddress"),
						"createTime", o.getString("createTime"), "createtime", o.getString("createTime"), "note",
						o.getString("note"), "carName", car.getString("name"), "plate", car.getString("plate")));
		}
		for (JSONObject o : state.offers.values()) {
			JSONObject s = state.publishes.get(o.getString("publishId"));
			if (s != null && uid.equals(o.getString("shipperId"))
					&& ispay.equals(s.getIntValue("grabStatus") == 2 ? "1" : "0")) {
				JSONObject owner = state.accounts.get(s.getString("shipperId"));
				rows.add(obj("id", o.getString("id"), "publishId", s.getString("id"), "type", "3", "avatarImage",
						owner.getString("avatarImage"), "username", owner.getString("username"), "startAddress",
						s.getString("startAddress"), "createTime", o.getString("createTime"), "createtime",
						o.getString("createTime"), "note", s.getString("note")));
			}
		}
		rows.sort(NEWEST);
		return paged(rows, b, "orderList");
	}

	private String createSaveOrder(JSONObject me, JSONObject s, JSONObject b) {
		String uid = me.getString("id");
		if (uid.equals(s.getString("shipperId")))
			throw new Fail("不能救助自己的求助");
		if (s.getIntValue("grabStatus") > 1)
			throw new Fail("该求助已有救助人");
		for (JSONObject o : state.offersOf(s.getString("id")))
			if (uid.equals(o.getString("shipperId")))
				throw new Fail("您已发送过援助");
		JSONObject o = row("publishId", s.getString("id"), "shipperId", uid, "username", me.getString("username"),
				"avatarImage", me.getString("avatarImage"), "mobile", me.getString("mobile"), "distance",
				num(b.getString("distance")), "lat", b.getString("lat"), "lng", b.getString("lng"));
		state.offers.put(o.getString("id"), o);
		s.put("grabStatus", 1);
		message(s.getString("shipperId"), "3", s.getString("id"), "车友援助", me.getString("username") + "愿意为您提供帮助");
		return o.getString("id");
	}

	private JSONObject pay(JSONObject o) {
		if ("1".equals(o.getString("ispay")))
			throw new Fail("订单已支付");
		if (!"2".equals(o.getString("driverState")))
			throw new Fail("司机尚未完成运输，暂不能支付");
		// The prepay id is made up here from a counter and the clock, while a real WeChat app
		// payment uses one issued by WeChat's unified order API, which is never called here.
		JSONObject r = obj("appId", "YOUR_WECHAT_APP_ID", "partnerId", "1900000109", "prepayId",
				"wx" + state.nextId() + System.currentTimeMillis(), "packageValue", "Sign=WXPay", "nonceStr",
				UUID.randomUUID().toString().replace("-", ""), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		r.put("sign", md5("appid=" + r.getString("appId") + "&noncestr=" + r.getString("nonceStr") + "&package="
				+ r.getString("packageValue") + "&partnerid=" + r.getString("partnerId") + "&prepayid="
				+ r.getString("prepayId") + "&timestamp=" + r.getString("timeStamp") + "&key=stand-in-key"));
		o.put("prepayId", r.getString("prepayId"));
		return r;
	}

	private Object driver(String op, JSONObject b) {
		if ("offer".equals(op)) {
			JSONObject p = publish(need(b, "publishId"));
			if (p.getIntValue("type") == 3 || !"0".equals(p.getString("complete")) || p.getString("chosen") != null)
				throw new Fail("该发布不再接受报价");
			JSONObject d = b.getString("driverId") != null ? state.drivers.get(b.getString("driverId")) : null;
			for (JSONObject x : state.drivers.values())
				if (d == null && x.getString("account").equals(b.getString("account")))
					d = x;
			get(d, "司机不存在");
			for (JSONObject o : state.offersOf(p.getString("id")))
				if (d.getString("id").equals(o.getString("driverId")))
					throw new Fail("已报过价");
			JSONObject o = row("publishId", p.getString("id"), "driverId", d.getString("id"), "preMoney",
					need(b, "preMoney"), "orderId", "");
			for (String k : new String[] { "avatar", "username", "carName", "plate", "lat", "lng", "mobile" })
				o.put(k, d.getString(k));
			state.offers.put(o.getString("id"), o);
			message(p.getString("shipperId"), String.valueOf(p.getIntValue("type")), p.getString("id"), "司机报价",
					d.getString("username") + "报价￥" + o.getString("preMoney"));
			return o;
		}
		JSONObject o = get(state.orders.get(need(b, "orderId")), "订单不存在");
		if ("advance".equals(op)) {
			int cur = Integer.parseInt(o.getString("driverState"));
			if (cur >= 2 || !need(b, "driverState").equals(String.valueOf(cur + 1)))
				throw new Fail("状态只能依次推进: 0→1→2");
			o.put("driverState", b.getString("driverState"));
			return o;
		}
		throw new Fail("404", "未知接口: driver/" + op);
	}

	private JSONObject publish(String id) {
		return get(state.publishes.get(id), "发布信息不存在");
	}

	private JSONObject save(String id) {
		JSONObject s = state.publishes.get(id);
		if (s == null || s.getIntValue("type") != 3)
			throw new Fail("求助信息不存在");
		return s;
	}

	private static JSONObject mine(JSONObject p, String uid) {
		if (!uid.equals(p.getString("shipperId")))
			throw new Fail("无权操作他人的发布");
		return p;
	}

	private void message(String userId, String type, String shipperId, String title, String content) {
		state.messages.add(row("userId", userId, "type", type, "shipperId", shipperId, "title", title, "content", content));
	}

	private static void addPoints(JSONObject a, int n) {
		a.put("points", String.valueOf(Integer.parseInt(empty(a.getString("points")) ? "0" : a.getString("points")) + n));
	}

	private static JSONObject obj(Object... kv) {
		JSONObject r = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	/** A new stored row: a fresh id, the current time as createTime, and the given key/value pairs. */
	private JSONObject row(Object... kv) {
		JSONObject r = obj("id", state.nextId(), "createTime", LocalDateTime.now().format(TIME));
		r.putAll(obj(kv));
		return r;
	}

	private static List<JSONObject> newest(Collection<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<>(rows);
		list.sort(NEWEST);
		return list;
	}

	private static List<JSONObject> slice(List<JSONObject> rows, JSONObject b) {
		int size = b.getIntValue("size") > 0 ? b.getIntValue("size") : 10;
		int from = Math.min(rows.size(), (Math.max(1, b.getIntValue("page")) - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private static JSONObject paged(List<JSONObject> rows, JSONObject b, String key) {
		JSONObject r = new JSONObject();
		r.put(key, slice(rows, b));
		r.put("total", rows.size());
		return r;
	}

	private static String need(JSONObject b, String key) {
		if (empty(b.getString(key)))
			throw new Fail("缺少必填项: " + key);
		return b.getString(key);
	}

	private static <T> T get(T value, String msg) {
		if (value == null)
			throw new Fail(msg);
		return value;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty() || "null".equals(s);
	}

	private static double num(String s) {
		return empty(s) ? 0 : Double.parseDouble(s);
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static class Fail extends RuntimeException {
		final String code;

		Fail(String msg) {
			this("102", msg);
		}

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}
}
