/*
 * Stand-in for the SMS gateway, a server that delivers to phones and that can't be had here. It
 * serves SOAP through Axis's SimpleAxisServer on localhost, at the port of the address in the
 * client's sms.properties. It registers applications, numbers each send, keeps the delivery
 * information of a send that asks for a report, and queues the uplink messages typed on its
 * console as "<sender> <service number> <text>" until an application fetches them.
 */
package gateway;

import com.caldanor.sms.intf.MOBean;
import com.caldanor.sms.intf.MTBean;
import com.caldanor.sms.intf.RPTBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.types.URI;
import org.csapi.www.schema.sms.DeliveryInformation;
import org.csapi.www.schema.sms.DeliveryStatus;
import org.csapi.www.schema.sms.MessageFormat;

public class SmsGateway {
    private static final Set<String> registered = Collections.synchronizedSet(new HashSet<>());
    private static final AtomicInteger lastIdentifier = new AtomicInteger();
    private static final Map<String, DeliveryInformation[]> reports = new ConcurrentHashMap<>();
    private static final Queue<MOBean> uplinks = new ConcurrentLinkedQueue<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SMS gateway stand-in running; type an uplink SMS as: <sender> <service number> <text>");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            try {
                uplink(line);
            } catch (URI.MalformedURIException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /** Starts the server at the port of the client's settings, in a thread that keeps the JVM alive. */
    public static SimpleAxisServer start() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = SmsGateway.class.getResourceAsStream("/sms.properties")) {
            settings.load(in);
        }
        int port = new URL(settings.getProperty("sms.endpoint")).getPort();
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(new FileProvider(SmsGateway.class.getResourceAsStream("server-config.wsdd")));
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.start(false);
        return server;
    }

    /** The console's entry: one line "<sender> <service number> <text>" waits as an uplink MOBean. */
    public static void uplink(String line) throws URI.MalformedURIException {
        String[] parts = line.trim().split("\\s+", 3);
        if (parts.length < 3) {
            System.out.println("type: <sender> <service number> <text>");
            return;
        }
        MOBean message = new MOBean();
        message.setSenderAddress(new URI("tel", parts[0]));
        message.setSmsServiceActivationNumber(new URI("tel", parts[1]));
        message.setMessage(parts[2]);
        MessageFormat format = parts[2].matches("\\p{ASCII}*") ? MessageFormat.ASCII : MessageFormat.UCS2;
        message.setMessageFormat(format);
        message.setMsgformat(format.getValue());
        message.setReceiveTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        uplinks.add(message);
    }

    public int register(String applicationID) {
        if (applicationID == null || applicationID.trim().isEmpty()) {
            return 1;
        }
        registered.add(applicationID);
        return 0;
    }

    public void unregister(String applicationID) throws Exception {
        checkRegistered(applicationID);
        registered.remove(applicationID);
    }

    public String sendSms(MTBean[] messages) throws Exception {
        for (MTBean message : messages) {
            checkRegistered(message.getApplicationID());
        }
        String identifier = String.valueOf(lastIdentifier.incrementAndGet());
        List<DeliveryInformation> kept = new ArrayList<>();
        for (MTBean message : messages) {
            for (URI address : message.getDestinationAddresses()) {
                String number = address.getSchemeSpecificPart();
                // Nothing is delivered here: the status comes only from the number's form, all
                // digits giving DeliveredToTerminal and anything else DeliveryImpossible, while
                // the real gateway delivers to phones.
                DeliveryStatus status = number.matches("\\d+")
                        ? DeliveryStatus.DeliveredToTerminal : DeliveryStatus.DeliveryImpossible;
                System.out.println("smid " + identifier + " to " + number + " [" + status + "], extend code "
                        + message.getExtendCode() + ": " + message.getMessage());
                if (message.isDeliveryResultRequest()) {
                    DeliveryInformation information = new DeliveryInformation();
                    information.setAddress(address);
                    information.setDeliveryStatus(status);
                    kept.add(information);
                }
            }
        }
        if (!kept.isEmpty()) {
            reports.put(identifier, kept.toArray(new DeliveryInformation[0]));
        }
        return identifier;
    }

    /** Hands out and removes every uplink message that waits. */
    public MOBean[] getReceivedSms(String applicationID) throws Exception {
        checkRegistered(applicationID);
        List<MOBean> fetched = new ArrayList<>();
        for (MOBean message; (message = uplinks.poll()) != null; ) {
            fetched.add(message);
        }
        return fetched.toArray(new MOBean[0]);
    }

    public RPTBean[] getDeliveryReports(String applicationID, String[] requestIdentifiers) throws Exception {
        checkRegistered(applicationID);
        RPTBean[] beans = new RPTBean[requestIdentifiers.length];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = new RPTBean();
            beans[i].setRequestIdentifier(requestIdentifiers[i]);
            beans[i].setDeliveryInformation(reports.get(requestIdentifiers[i]));
        }
        return beans;
    }

    private static void checkRegistered(String applicationID) throws Exception {
        if (!registered.contains(applicationID)) {
            throw new Exception("application " + applicationID + " is not registered");
        }
    }
}
