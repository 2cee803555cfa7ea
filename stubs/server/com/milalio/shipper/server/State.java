// The small working replacement of the app's backend: its in-memory state, loaded from seed.json.
package com.milalio.shipper.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class State {
	/** By id: accounts (profile + password), drivers, publishes (type 1 departure, 2 rescue, 3 help), offers, orders. */
	public final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	public final Map<String, JSONObject> drivers = new LinkedHashMap<>();
	public final Map<String, JSONObject> publishes = new LinkedHashMap<>();
	public final Map<String, JSONObject> offers = new LinkedHashMap<>();
	public final Map<String, JSONObject> orders = new LinkedHashMap<>();
	/** Drivers' empty cars (carPublish rows), banners, messages (userId = receiver), complaints. */
	public final List<JSONObject> cars = new ArrayList<>();
	public final List<JSONObject> banners = new ArrayList<>();
	public final List<JSONObject> messages = new ArrayList<>();
	public final List<JSONObject> complaints = new ArrayList<>();
	/** token -> account id; account id -> {lat, lng}; upload name -> bytes. */
	public final Map<String, String> tokens = new LinkedHashMap<>();
	public final Map<String, double[]> positions = new LinkedHashMap<>();
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private long seq = 1000;

	State(Path seed) throws IOException {
		JSONObject s = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
		for (JSONObject a : rows(s, "accounts"))
			accounts.put(a.getString("id"), a);
		for (JSONObject d : rows(s, "drivers"))
			drivers.put(d.getString("id"), d);
		cars.addAll(rows(s, "cars"));
		banners.addAll(rows(s, "banners"));
		messages.addAll(rows(s, "messages"));
	}

	private static List<JSONObject> rows(JSONObject s, String key) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray a = s.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	/** The account whose login phone is the given account, or null. */
	public JSONObject account(String phone) {
		for (JSONObject a : accounts.values())
			if (a.getString("account").equals(phone))
				return a;
		return null;
	}

	public JSONObject car(String id) {
		for (JSONObject c : cars)
			if (c.getString("id").equals(id))
				return c;
		return null;
	}

	/** The offers (driver grab orders or help offers) made on a publish, oldest first. */
	public List<JSONObject> offersOf(String publishId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : offers.values())
			if (publishId.equals(o.getString("publishId")))
				list.add(o);
		return list;
	}
}
