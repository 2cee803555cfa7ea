/*
 * Holds a vehicle type's id and name as strings. It is built either empty, to be filled through
 * setters, or with both values at once.
 */
package com.milalio.shipper.bean;

public class CarTypeBean {
	private String typeId;
	private String cartTypeName;

	public CarTypeBean() {

	}

	public CarTypeBean(String typeId, String cartTypeName) {
		super();
		this.typeId = typeId;
		this.cartTypeName = cartTypeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getCartTypeName() {
		return cartTypeName;
	}

	public void setCartTypeName(String cartTypeName) {
		this.cartTypeName = cartTypeName;
	}

}
