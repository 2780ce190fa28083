/*
 * Serializable holder for a delivery outcome: per-recipient delivery records and a request
 * identifier, each set independently, so either may be null.
 */
package com.caldanor.sms.intf;

import java.io.Serializable;

import org.csapi.www.schema.sms.DeliveryInformation;

public class RPTBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The array is kept and returned by reference, so outside edits to its elements change this
	 * object.
	 */
	private DeliveryInformation[] deliveryInformation;  // 点对点方式时  投递报告回应
	private String requestIdentifier;                   // 群发时 互联运营商方网络分配的消息标识
	
	public DeliveryInformation[] getDeliveryInformation() {
		return deliveryInformation;
	}
	public void setDeliveryInformation(DeliveryInformation[] deliveryInformation) {
		this.deliveryInformation = deliveryInformation;
	}
	public String getRequestIdentifier() {
		return requestIdentifier;
	}
	public void setRequestIdentifier(String requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}
	
	
}
