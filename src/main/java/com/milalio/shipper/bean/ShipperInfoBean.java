/*
 * Serializable holder for a shipment's vehicle requirements: car type, amount, and the isnormal,
 * ispickCar, vehicle and istransportMoney flags. All are strings, so their encoding is whatever
 * the caller stores, and the same six names also appear in ShipperBean.
 */
package com.milalio.shipper.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing fields changes it.
 */
public class ShipperInfoBean implements Serializable {

	private String carType;
	private String amount;
	private String isnormal;
	private String ispickCar;
	private String vehicle;
	private String istransportMoney;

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

}
