/*
 * Serializable record of one published transport listing. It holds route addresses, times, car
 * type and amount, money fields, a note, the publisher's avatar, names and plate, distance, start
 * coordinates and driver state, each as a String; EmptyCarsBean carries lists of it. The avatar
 * image has two accessor pairs over the one avatarImage field, and the getAvatar_image getter is
 * marked so fastjson does not write it.
 */
package com.milalio.shipper.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class OnlineYardBean implements Serializable {
	/**
	 * Serializable lets instances pass between screens in Intent extras; the fixed id keeps the
	 * serialized form stable while fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String orderId;
	private String startAddress;
	private String endAddress;
	private String transportTime;
	private String validTime;
	private String createTime;
	private String effectiveDate;
	private String carType;
	private String amount;
	/**
	 * The flags isnormal, ispickCar, isTransportMoney and isgeneration are Strings, not booleans,
	 * so checks are text comparisons and a missing value is null rather than false.
	 */
	private String isnormal;
	private String ispickCar;
	private String vehicle;
	private String isTransportMoney;
	private String carryMoney;
	private String note;
	private String isgeneration;
	private String preMoney;
	/**
	 * Backs both getAvatarImage/setAvatarImage and getAvatar_image/setAvatar_image.
	 */
	private String avatarImage;
	private String username;
	private String name;
	private String plate;
	/**
	 * distance, startLat and startLng are text; numeric use needs parsing and a null check.
	 */
	private String distance;
	private String startLat;
	private String startLng;
	private String driverState;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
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

	public String getIsTransportMoney() {
		return isTransportMoney;
	}

	public void setIsTransportMoney(String isTransportMoney) {
		this.isTransportMoney = isTransportMoney;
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

	public String getPreMoney() {
		return preMoney;
	}

	public void setPreMoney(String preMoney) {
		this.preMoney = preMoney;
	}

	public String getAvatarImage() {
		return avatarImage;
	}

	public void setAvatarImage(String avatarImage) {
		this.avatarImage = avatarImage;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartLng() {
		return startLng;
	}

	public void setStartLng(String startLng) {
		this.startLng = startLng;
	}

	public String getDriverState() {
		return driverState;
	}

	public void setDriverState(String driverState) {
		this.driverState = driverState;
	}

	/**
	 * serialize = false keeps fastjson from writing a second "avatar_image" key next to
	 * "avatarImage" when this object is turned into JSON.
	 */
	@JSONField(serialize = false)
	public String getAvatar_image() {
		return avatarImage;
	}

	/**
	 * This setter has no annotation, so input keyed "avatar_image" as well as "avatarImage" can
	 * fill the same field when parsing.
	 */
	public void setAvatar_image(String avatar_image) {
		this.avatarImage = avatar_image;
	}
}
