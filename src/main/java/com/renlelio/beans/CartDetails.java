/*
 * Holds one cart entry: model, phone, country and network titles, quantity, unit and total price,
 * and a list of per-unit QtyDetails records. Setters store values as given, and totalPrice is not
 * derived from qty and unitePrice here. The list starts empty and grows only through
 * addToQtyDetails. getQtyDetails returns the live list, so callers that modify it change the
 * entry.
 */
package com.renlelio.beans;

import java.util.ArrayList;

public class CartDetails
{

	private int modelId;
	private String countryTitle;
	private String networkTitle;
	private int qty;
	private double totalPrice;
	private double unitePrice;
	private String phoneTitle;
	private String modelTitle;
	/**
	 * Created with the object, so getQtyDetails and toString never see null, and an entry with no
	 * records prints no IMEI lines.
	 */
	private ArrayList<QtyDetails> qtyDetails = new ArrayList<QtyDetails>();
	
	public String getPhoneTitle() {
		return phoneTitle;
	}
	public void setPhoneTitle(String phoneTitle) {
		this.phoneTitle = phoneTitle;
	}
	public double getUnitePrice() {
		return unitePrice;
	}
	public void setUnitePrice(double unitePrice) {
		this.unitePrice = unitePrice;
	}
	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	public String getModelTitle() {
		return modelTitle;
	}
	public void setModelTitle(String modelTitle) {
		this.modelTitle = modelTitle;
	}
	public int getQty() {
		return qty;
	}
	public void setQty(int qty) {
		this.qty = qty;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public String getCountryTitle() {
		return countryTitle;
	}
	public void setCountryTitle(String countryTitle) {
		this.countryTitle = countryTitle;
	}
	public String getNetworkTitle() {
		return networkTitle;
	}
	public void setNetworkTitle(String networkTitle) {
		this.networkTitle = networkTitle;
	}
	
	/**
	 * Returns the field itself; ProceedListAdapter reads its rows from it by position.
	 */
	public ArrayList<QtyDetails> getQtyDetails() {
		return qtyDetails;
	}
	
	public void addToQtyDetails(QtyDetails item)
	{
		this.qtyDetails.add(item);
	}
	
	@Override
	public String toString() {
		
		String desc = "Total price = "+this.totalPrice+
				"\n Country : "+this.countryTitle+
				"\n Network title : "+this.networkTitle+"\n";
		
		for (QtyDetails rec : qtyDetails) {
			
			desc += "imei : "+rec.getImei()+"\n desc : "+rec.getDesc()+"\n";
		}
		
		return desc;
	}
}
