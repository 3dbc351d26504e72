/*
 * Mutable pair of an IMEI string and its description text, read and written through accessors.
 */
package com.renlelio.beans;

public class QtyDetails {

	private String imei;
	private String desc;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
