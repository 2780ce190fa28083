/*
 * Mutable serializable holder for one received short message: its text, the number it arrived on,
 * its sender, its encoding and its arrival time, each read and set through plain accessors with no
 * checks or defaults.
 */
package com.caldanor.sms.intf;

import java.io.Serializable;

import org.apache.axis.types.URI;
import org.csapi.www.schema.sms.MessageFormat;

/**
 * 上行消息的对象，根据消息的序列化转化而来
 */
public class MOBean implements Serializable{
	/**
	 * Pinned at 1, so older serialized streams still load after fields change; fields missing from
	 * a stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	private String message;
	private URI smsServiceActivationNumber;
	private URI senderAddress;
	private MessageFormat messageFormat;
	/**
	 * Separate from messageFormat; no setter copies one into the other, so a caller filling both
	 * must keep them in agreement.
	 */
	private String msgformat;
	private String receiveTime;
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public MessageFormat getMessageFormat() {
		return messageFormat;
	}
	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}
	public URI getSenderAddress() {
		return senderAddress;
	}
	public void setSenderAddress(URI senderAddress) {
		this.senderAddress = senderAddress;
	}
	public URI getSmsServiceActivationNumber() {
		return smsServiceActivationNumber;
	}
	public void setSmsServiceActivationNumber(URI smsServiceActivationNumber) {
		this.smsServiceActivationNumber = smsServiceActivationNumber;
	}
	public String getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
	public String getMsgformat() {
		return msgformat;
	}
	public void setMsgformat(String msgformat) {
		this.msgformat = msgformat;
	}
	
}
