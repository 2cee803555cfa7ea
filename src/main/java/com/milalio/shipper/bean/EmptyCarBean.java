/*
 * Carries a type id and type name like CarTypeBean plus its own id. The two-argument constructor
 * leaves id null, so setId must be called when an id is needed.
 */
package com.milalio.shipper.bean;

public class EmptyCarBean {
	private String typeId;
	private String cartTypeName;
	private String id;
	
	public EmptyCarBean() {
		super();
	}
	
	public EmptyCarBean(String typeId, String cartTypeName) {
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
