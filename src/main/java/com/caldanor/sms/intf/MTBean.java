/*
 * Mutable serializable holder for one outgoing short message request: recipients, text, encoding,
 * service and extension codes, report flag, scheduling and priority. Accessors store and return
 * values exactly as given, with no checks and no defaults beyond Java's.
 */
package com.caldanor.sms.intf;

import java.io.Serializable;

import org.apache.axis.types.URI;
import org.csapi.www.schema.sms.MessageFormat;
import org.csapi.www.schema.sms.SendMethodType;

/**
 * 下行短信对象，根据下行短信序列化而来
 */
public class MTBean implements Serializable
{
    /**
     * Pinned at 1, so a serialized form stays readable after fields are added; fields absent from
     * the stream load as null or false.
     */
    private static final long serialVersionUID = 1L;
    private String applicationID;             //业务代码
    /**
     * Primitive, so an object where it was never set reads false and it can never be null.
     */
    private boolean deliveryResultRequest;    //状态报告
    /**
     * The setter keeps the caller's array and the getter returns that same array, so element
     * changes made by either side show up here.
     */
    private URI[] destinationAddresses;       //下行手机号码
    private String extendCode;                //下行附加号
    private String message;                   //下行短信内容
    private MessageFormat messageFormat;      //下行短信编码方式
    private String requestTime;               //请求时间
    private String smid;                      //消息ID
    /**
     * Free text kept next to atTime; nothing here checks the format of either or that the two
     * agree.
     */
    private String timeFlag;                  //时间标志
    private String atTime;                    //预定发送时间
    private SendMethodType sendMethod;        //优先级方式
    public String getApplicationID() {
        return applicationID;
    }
    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }
    public boolean isDeliveryResultRequest() {
        return deliveryResultRequest;
    }
    public void setDeliveryResultRequest(boolean deliveryResultRequest) {
        this.deliveryResultRequest = deliveryResultRequest;
    }
    public URI[] getDestinationAddresses() {
        return destinationAddresses;
    }
    public void setDestinationAddresses(URI[] destinationAddresses) {
        this.destinationAddresses = destinationAddresses;
    }
    public String getExtendCode() {
        return extendCode;
    }
    public void setExtendCode(String extendCode) {
        this.extendCode = extendCode;
    }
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
    public String getRequestTime() {
        return requestTime;
    }
    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }
    public String getSmid() {
        return smid;
    }
    public void setSmid(String smid) {
        this.smid = smid;
    }
    public String getTimeFlag() {
        return timeFlag;
    }
    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
    }
    public String getAtTime() {
        return atTime;
    }
    public void setAtTime(String atTime) {
        this.atTime = atTime;
    }
    /**
     * Null until set, since no default priority is supplied here.
     */
    public SendMethodType getSendMethod()  {
		return sendMethod;
	}
	public void setSendMethod(SendMethodType sendMethod)  {
		this.sendMethod = sendMethod;
	}
}
