/*
 * Form body for publishing a shipment order: route, timing, vehicle requirements and option flags,
 * payment fields, identifiers and the publisher's position. Every field, including distance,
 * amount, money values and coordinates, is a String. Numbers and flags therefore travel in
 * whatever text the caller sets, and nothing here parses or checks them. With no explicit
 * constructor, a new instance has all fields null until setters fill it, and ShipperPublishRequest
 * wraps it for sending.
 */
package com.milalio.shipper.bean.request;

public class ShipperBean {
	private String shipperId;// 当前发布订单时，发货人userId
	private String mobile;// 当前发货人电话手机
	private String startAddress;// 开始地址
	private String endAddress;// 目的地
	private String distance;// 距离
	private String transportTime;// 要求把这批货运输完的时间
	private String validTime;// 发布抢单结束时间
	private String carType;// 车型id
	/**
	 * Held as text, so a count of 3 is sent as "3", and no range or numeric check happens in this
	 * class.
	 */
	private String amount;// 所需车辆类型的车辆数量
	private String isnormal;// 是否正常发车
	/**
	 * Carried next to isnormal and vehicle exactly as the caller sets it, with no default.
	 */
	private String ispickCar;
	private String vehicle;// 是否需要干车
	private String istransportMoney;// 是否要运输保险
	private String carryMoney;// 抽成支付比例
	private String isgeneration;// 是否代理发布
	private String isrescue;// 是否需要救援车
	private String note;// 备注
	/**
	 * Paired with account, as in OrderBean and SelectUserBean.
	 */
	private String token;
	private String account;// 账户
	/**
	 * publishId, preMoney and grabOrderId stay null for a new instance unless they are set
	 * explicitly.
	 */
	private String publishId;// 发布订单的Id
	private String preMoney;// 总预付款
	private String grabOrderId;// 抢单订单的ID
	/**
	 * Kept as strings, e.g. "116.404", and nothing here requires lng and lat to be set together.
	 */
	private String lng;// 发布订单时经度
	private String lat;// 纬度

	public String getShipperId() {
		return shipperId;
	}

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTransportTime() {
		return transportTime;
	}

	public void setTransportTime(String transportTime) {
		this.transportTime = transportTime;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIsnormal() {
		return isnormal;
	}

	public void setIsnormal(String isnormal) {
		this.isnormal = isnormal;
	}

	public String getIspickCar() {
		return ispickCar;
	}

	public void setIspickCar(String ispickCar) {
		this.ispickCar = ispickCar;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getIstransportMoney() {
		return istransportMoney;
	}

	public void setIstransportMoney(String istransportMoney) {
		this.istransportMoney = istransportMoney;
	}

	public String getCarryMoney() {
		return carryMoney;
	}

	public void setCarryMoney(String carryMoney) {
		this.carryMoney = carryMoney;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIsgeneration() {
		return isgeneration;
	}

	public void setIsgeneration(String isgeneration) {
		this.isgeneration = isgeneration;
	}

	public String getIsrescue() {
		return isrescue;
	}

	public void setIsrescue(String isrescue) {
		this.isrescue = isrescue;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getPreMoney() {
		return preMoney;
	}

	public void setPreMoney(String preMoney) {
		this.preMoney = preMoney;
	}

	public String getGrabOrderId() {
		return grabOrderId;
	}

	public void setGrabOrderId(String grabOrderId) {
		this.grabOrderId = grabOrderId;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}


}
