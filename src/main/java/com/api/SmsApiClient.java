/*
 * Turns each gateway operation into a SOAP call made through Axis. The constructor reads the
 * endpoint and application ID once from sms.properties on the classpath. Every public method then
 * passes its arguments to invoke, which builds a fresh Call, maps the message beans and enums to
 * urn:sms names, and turns service or transport failures into an ApiException that carries Axis's
 * fault string. The application ID goes with every operation. The client checks no call order
 * itself: conn is only a flag that callers set and read.
 */
package com.api;

import com.caldanor.sms.intf.MOBean;
import com.caldanor.sms.intf.MTBean;
import com.caldanor.sms.intf.RPTBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.csapi.www.schema.sms.DeliveryInformation;
import org.csapi.www.schema.sms.DeliveryStatus;
import org.csapi.www.schema.sms.MessageFormat;
import org.csapi.www.schema.sms.SendMethodType;

/**
 * 短信网关客户端：每个方法都是一次经 Axis 发往网关的 SOAP 调用，网关地址和业务代码取自 sms.properties
 */
public class SmsApiClient {
    // 消息对象在 SOAP 中的命名空间，须与网关一致
    private static final String NS = "urn:sms";

    // 注册成功后由调用方置为 true，releaseConnect 清除
    public boolean conn = false;

    /**
     * These stay null if sms.properties lacks the key, and that null is then sent as the target
     * address or the application ID.
     */
    private final String endpoint;
    private final String applicationID;
    private final Service service = new Service();

    /**
     * Reads the settings once, so a changed sms.properties takes effect only in a new client.
     */
    public SmsApiClient() {
        Properties settings = new Properties();
        try (InputStream in = SmsApiClient.class.getResourceAsStream("/sms.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        endpoint = settings.getProperty("sms.endpoint");
        applicationID = settings.getProperty("sms.applicationID");
    }

    /**
     * 注册业务代码，返回 0 表示成功
     */
    public int initConnect() throws ApiException {
        // The SOAP result is unboxed into int, so a response without a value ends in a
        // NullPointerException rather than an ApiException.
        return (Integer) invoke("register", applicationID);
    }

    /**
     * 发送短信，返回网关分配的消息标识
     */
    public String sendMsg(MTBean[] mtBeans) throws ApiException {
        // This overwrites any application ID the caller put on a bean, so every message is sent
        // under this client's registration.
        for (MTBean mtBean : mtBeans) {
            mtBean.setApplicationID(applicationID);
        }
        // The cast makes the whole array one argument; without it the varargs would spread the
        // beans as separate parameters.
        return (String) invoke("sendSms", (Object) mtBeans);
    }

    /**
     * 取走网关上等待的上行短信
     */
    public MOBean[] getMoMsg() throws ApiException {
        return (MOBean[]) invoke("getReceivedSms", applicationID);
    }

    /**
     * 查询各消息标识的状态报告
     */
    public RPTBean[] getRptMsgString(String[] requestIdentifiers) throws ApiException {
        return (RPTBean[]) invoke("getDeliveryReports", applicationID, requestIdentifiers);
    }

    /**
     * 注销业务代码
     */
    public void releaseConnect() throws ApiException {
        // The flag is cleared before the call, so it is false even when unregister fails with an
        // ApiException.
        conn = false;
        invoke("unregister", applicationID);
    }

    /**
     * Builds a new Call on every invocation and registers the mappings each time, because type
     * mappings set on one Call do not carry over to the next.
     */
    private Object invoke(String operation, Object... params) throws ApiException {
        try {
            Call call = (Call) service.createCall();
            call.setTargetEndpointAddress(endpoint);
            call.setOperationName(new QName(NS, operation));
            for (Class<?> bean : new Class<?>[] {MTBean.class, MOBean.class, RPTBean.class, DeliveryInformation.class}) {
                // The XML name is the class's simple name in urn:sms, so MTBean travels as
                // {urn:sms}MTBean and the gateway must use the same names.
                call.registerTypeMapping(bean, new QName(NS, bean.getSimpleName()),
                        BeanSerializerFactory.class, BeanDeserializerFactory.class);
            }
            for (Class<?> type : new Class<?>[] {MessageFormat.class, SendMethodType.class, DeliveryStatus.class}) {
                call.registerTypeMapping(type, new QName(NS, type.getSimpleName()),
                        EnumSerializerFactory.class, EnumDeserializerFactory.class);
            }
            return call.invoke(params);
        } catch (ServiceException | RemoteException e) {
            ApiException fault = new ApiException();
            // makeFault wraps a non-Axis exception so it has a fault string too; a refused
            // connection, for example, reads "java.net.ConnectException: Connection refused".
            fault.setFaultString(AxisFault.makeFault(e).getFaultString());
            throw fault;
        }
    }
}
