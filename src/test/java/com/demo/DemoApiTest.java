/*
 * Drives DemoApi's menu methods directly against the gateway stub, which is started once per class
 * in this JVM. Before each test, System.out and System.err go to one buffer; each DemoApi reads
 * lines typed through a replaced System.in, and all three streams are restored afterwards. The
 * gateway's registrations, counter, reports and uplink queue are static and last across tests, so
 * tests take smids from the printed output instead of assuming them.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gateway.SmsGateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu jobs through DemoApi, its own SmsApiClient and the gateway stand-in started in this JVM.
 */
public class DemoApiTest {
    /**
     * One single number and one range; the receipts test expects the range to become 13800000003
     * and 13800000004 and to leave out 13800000002.
     */
    private static final String NUMBERS = "13800000001,13800000003-13800000004";
    private static SimpleAxisServer gateway;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The original streams are kept so restore can put them back even when a test fails.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final InputStream in = System.in;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SmsGateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void capture() {
        // Autoflush pushes each println into the buffer at once, so printed() sees all output so
        // far.
        PrintStream console = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(console);
        System.setErr(console);
    }

    @After
    public void restore() {
        System.setOut(out);
        System.setErr(err);
        System.setIn(in);
    }

    /** A DemoApi whose own reader reads the typed lines. */
    private static DemoApi typing(String lines) {
        // System.in is replaced before the constructor runs, because the new DemoApi takes its
        // reader then.
        System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
        return new DemoApi();
    }

    private String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Connects, sends with the typed answers, and gives the smid printed. */
    private String send(String typed) {
        DemoApi demo = typing(typed);
        demo.init();
        demo.sendSM();
        // Only digits are matched, which fits the gateway's counter identifiers.
        Matcher smid = Pattern.compile("smid = (\\d+)").matcher(printed());
        assertTrue(printed(), smid.find());
        return smid.group(1);
    }

    private String send() {
        // Answers the prompts with an empty extend code, the numbers, an empty third answer and N,
        // so no Wap Push link is asked for.
        return send("\n" + NUMBERS + "\n\nN\n");
    }

    /** Connects and asks for the receipts of two smIDs; gives all that is printed. */
    private String receipts(String first, String second) {
        DemoApi demo = typing(first + "\n" + second + "\n");
        demo.init();
        // Each call reads one typed smid, first and then second.
        demo.recvRPT();
        demo.recvRPT();
        return printed();
    }

    @Test
    public void connectRegistersTheApplication() {
        typing("").init();
        assertTrue(printed(), printed().contains("注册结果：初始化链接成功"));
    }

    @Test
    public void sendPrintsTheWholeNumberSmidOfTheGateway() {
        send();
    }

    @Test
    public void receiptsShowEachExpandedNumberAndNoneForAnUnknownSmid() {
        // The buffer holds everything printed in this test, so the receipts text also includes the
        // send's output.
        String smid = send();
        String receipts = receipts(smid, "99999");
        assertTrue(receipts, receipts.contains("smID为" + smid + "的短信，回执状态为："));
        for (String number : new String[] {"13800000001", "13800000003", "13800000004"}) {
            assertTrue(receipts, receipts.contains("手机号为：" + number + "\n发送状态为：DeliveredToTerminal"));
        }
        assertFalse(receipts, receipts.contains("13800000002"));
        assertTrue(receipts, receipts.contains("smID为99999的短信，暂无回执"));
    }

    @Test
    public void whatIsNoNumberOrRangeIsSentAndQueriedAsTyped() {
        // The second item is neither a number nor a digit range, so it is sent as typed, and the
        // gateway rates it DeliveryImpossible because it is not all digits. The space after the
        // comma does not reach the receipt.
        String smid = send("abc\n13800000001, 13800000002-1380000000x\n\nY\nhttp://wap.example\n");
        assertTrue(printed(), printed().contains("请输入Wap Push的链接地址"));
        assertTrue(printed(), printed().contains("extend code abc"));
        String receipts = receipts(smid, "abc");
        assertTrue(receipts, receipts.contains("手机号为：13800000001\n发送状态为：DeliveredToTerminal"));
        assertTrue(receipts, receipts.contains("手机号为：13800000002-1380000000x\n发送状态为：DeliveryImpossible"));
        // An identifier the gateway never issued gives no delivery information, which DemoApi
        // prints as no receipt.
        assertTrue(receipts, receipts.contains("smID为abc的短信，暂无回执"));
    }

    @Test
    public void uplinkHandsOutTheWaitingMessagesOnce() throws Exception {
        // The messages are queued straight into the gateway's static queue, in place of typing
        // them on its console.
        SmsGateway.uplink("13900000001 10657001 first message");
        SmsGateway.uplink("13900000002 10657002 second message");
        DemoApi demo = typing("");
        demo.init();
        demo.recvSM();
        demo.recvSM();
        String uplinks = printed();
        assertTrue(uplinks, uplinks.contains("获取到上行短信 2 条"));
        assertTrue(uplinks, Pattern.compile("上行手机号码为：13900000001\n目标号码为：10657001\n上行内容为：first message\n"
                + "上行时间为：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n").matcher(uplinks).find());
        assertTrue(uplinks, uplinks.contains("上行手机号码为：13900000002\n目标号码为：10657002\n上行内容为：second message"));
        // The second fetch finds the queue empty, which shows that the first fetch removed the
        // messages.
        assertTrue(uplinks, uplinks.endsWith("暂无上行短信\n"));
    }

    @Test
    public void releaseUnregistersAndTheMenusAskForAConnectAgain() {
        DemoApi never = typing("");
        never.sendSM();
        never.recvSM();
        never.recvRPT();
        // A DemoApi that never connected refuses all three jobs, so the message appears three
        // times.
        assertEquals(3, printed().split("请先初始化链接", -1).length - 1);

        DemoApi demo = typing("");
        demo.init();
        demo.release();
        demo.sendSM();
        // After release, sending is refused again: the count goes from three to four.
        assertEquals(4, printed().split("请先初始化链接", -1).length - 1);
        assertFalse(printed(), printed().contains("not registered"));
        // A second release still calls the gateway even though the flag is already false, and the
        // gateway's refusal for an unregistered application is printed.
        demo.release();
        assertTrue(printed(), printed().contains("application demo is not registered"));
    }
}
