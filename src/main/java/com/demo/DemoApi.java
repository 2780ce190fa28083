/*
 * Console menu loop that drives an SMS client: connect, send a message, fetch inbound messages,
 * fetch delivery reports, disconnect or quit. run reads each choice through readLine and parseMenu
 * and dispatches it to one action method. All actions share one client instance, whose conn flag
 * is set only by init after a successful connect. sendSM, recvSM and recvRPT check that flag
 * first, so option 1 must succeed before they do anything. Each prompt reads from the same
 * buffered standard-input reader, and blank answers fall back to the field defaults; client errors
 * are printed and the loop goes on.
 */
package com.demo;

import com.api.ApiException;
import com.api.SmsApiClient;
import com.caldanor.sms.intf.MOBean;
import com.caldanor.sms.intf.MTBean;
import com.caldanor.sms.intf.RPTBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.axis.types.URI;
import org.csapi.www.schema.sms.DeliveryInformation;
import org.csapi.www.schema.sms.SendMethodType;

/**
 * Holds the defaults used when a prompt is answered blank, plus the one client and reader that
 * every action reuses.
 */
public class DemoApi {
    // 短信发送录入标识
    private long smId = 1;

    // 初始手机号码
    private String mobileStr = "13800000000";

    // 初始短信内容
    private String content = "api短信发送测试内容 via  IM JAVA API ";

    // wapurl地址，为空时不发送短信，提示输入链接地址
    private String url = "mas";

    // 短信类型，0，普通短信；1，WAP PUSH信息
    private int smType = 0;

    // 短信处理类
    private SmsApiClient handler ;

    // 标准输入读取
    BufferedReader in = null;

    /**
     * main 方法 启动函数
     */
    public static void main(String[] args) {
        // The constructor builds the client and the reader, then run blocks in the menu loop until
        // quit exits the JVM.
        DemoApi demoApi = new DemoApi();
        demoApi.run();
    }

    /**
     * 开启交互
     */
    public void run() {
        int menu = 0;
        // Nothing breaks out of this loop; the program ends only through quit's System.exit,
        // reached by option 6 or end of input.
        while (true) {
            System.out.println("\n------------------------------");
            System.out.println("1\t 建立链接");
            System.out.println("2\t 发送短信");
            System.out.println("3\t 接收短信");
            System.out.println("4\t 接收回执");
            System.out.println("5\t 断开链接");
            System.out.println("6\t 退出");
            System.out.println("------------------------------");
            System.out.println("请输入你要进行操作的数字:");
            // At end of input the program quits. A non-numeric line comes back as -1 and is
            // rejected just below, which reprints the menu.
            String line = readLine();
            if (line == null) {
                quit();
            }
            menu = parseMenu(line);
            // Zero and any number above 6 also land here, so the switch below always matches one
            // of its cases.
            if (menu < 1 || menu > 6) {
                continue;
            }
            switch (menu) {
                case 1:
                    init();
                    break;
                case 2:
                    sendSM();
                    break;
                case 3:
                    recvSM();
                    break;
                case 4:
                    recvRPT();
                    break;
                case 5:
                    release();
                    break;
                case 6:
                    quit();
                    break;
            }
        }
    }

    /**
     * 初始化
     */
    public void init() {
        try {
            // A return code of 0 means success, and only then is conn set to true; any other code,
            // or an IOException, leaves conn as it was.
            int result = handler.initConnect();
            System.out.print("注册结果：");
            if (result == 0) {
                handler.conn = true;
                System.out.println("初始化链接成功");
            } else {
                System.out.println("初始化链接失败，抛出异常信息");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are created once here and then used by every menu action; the reader wraps
     * System.in with a 512-character buffer.
     */
    public DemoApi(){
        handler = new SmsApiClient();
        in = new BufferedReader(new InputStreamReader(System.in), 512);
    }
    /**
     * 接收上行短信
     */
    public void recvSM() {
        // Without a successful init, the client is not called at all.
        if (!handler.conn) {
            System.out.println("请先初始化链接");
            return;
        }
        try {
            MOBean[] moBeans = handler.getMoMsg();
            // A null array and an empty array both mean that there are no inbound messages.
            if (moBeans == null || moBeans.length == 0) {
                System.out.println("暂无上行短信");
            } else {
                System.out.println("获取到上行短信 " + moBeans.length + " 条");
            for (int i = 0; i < moBeans.length; i++) {
                System.out.println("------这是上行短信第" + (i + 1) + "条  开始------");
                // Sender and service numbers come back as URIs; getSchemeSpecificPart prints the
                // part after the scheme, without the scheme name.
                System.out.println("上行手机号码为："
                        + moBeans[i].getSenderAddress().getSchemeSpecificPart());
                System.out.println("目标号码为："
                        + moBeans[i].getSmsServiceActivationNumber()
                                .getSchemeSpecificPart());
                System.out.println("上行内容为：" + moBeans[i].getMessage());
                System.out.println("上行时间为：" + moBeans[i].getReceiveTime());
                System.out.println("------这是上行短信第" + (i + 1) + "条  结束------");
            }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收短信回执方法
     */
    public void recvRPT() {
        if (!handler.conn) {
            System.out.println("请先初始化链接");
            return;
        }
        String tmpSmID = null;
        System.out.println("请输入smID，按回车结束：");
        tmpSmID = readLine();
        // A blank line, or a value equal to Integer.MIN_VALUE, falls back to the identifier "20";
        // a value that is not a number is queried as typed.
        try {
            if (tmpSmID == null || tmpSmID.trim().length() == 0
                    || Integer.parseInt(tmpSmID.trim()) == Integer.MIN_VALUE) {
                //默认查询smID=20的短信
                tmpSmID = "20";
            }
        } catch (NumberFormatException e) {
        }
        // The report query takes an array, but here it always holds exactly the one identifier
        // read above.
        String[] requestIdentifiers = new String[1];
        requestIdentifiers[0] = tmpSmID;
        System.out.println("开始获取短信发送状态");
        try {
            // Each returned bean carries its request identifier and zero or more delivery records.
            RPTBean[] rpBeans =  handler.getRptMsgString(requestIdentifiers);
            if (rpBeans == null || rpBeans.length == 0) {
                System.out.println("暂无回执信息短信");
                return;
            } else {
                for (int i = 0; i < rpBeans.length; i++) {
                    String smid = rpBeans[i].getRequestIdentifier();
                    DeliveryInformation[] deliveryInformation = rpBeans[i]
                            .getDeliveryInformation();
                    // A bean without delivery records is reported as having no receipt yet, and
                    // the loop moves on to the next bean.
                    if (deliveryInformation == null
                            || deliveryInformation.length == 0) {
                        System.out.println("smID为" + smid + "的短信，暂无回执");
                        continue;
                    }
                    else
                    {
                        System.out.println("smID为" + smid + "的短信，回执状态为：");
                        for (int j = 0; j < deliveryInformation.length; j++) {
                            // Each delivery record prints the address it concerns and its delivery
                            // status.
                            System.out.println("手机号为："
                                    + deliveryInformation[j].getAddress()
                                            .getSchemeSpecificPart());
                            System.out.println("发送状态为："
                                    + deliveryInformation[j].getDeliveryStatus()
                                            .toString());
                        }
                    }
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信方法
     */
    public void sendSM() {
        if (!handler.conn) {
            System.out.println("请先初始化链接");
            return;
        }
        String tmpMobile = null;
        String tmpContent = null;
        String tmpTypeStr = null;
        String tmpSrcID = null;
        int tmpType = 0;
        String tmpUrl = null;

        // One MTBean carries the whole send; every destination number goes into it as a single
        // address array.
        MTBean[] mtBeans = new MTBean[1];
        mtBeans[0] = new MTBean();
        System.out.println("请输入srcID，按回车结束：");
       //自定义ID，本参数可以不填写，不填写时使用默认的smId
        tmpSrcID = readLine();
        // A blank srcID falls back to the smId field, so the default extend code is "1"; a srcID
        // that is not a number is the extend code as typed.
        try {
            if (tmpSrcID == null || tmpSrcID.trim().length() == 0
                    || Integer.parseInt(tmpSrcID.trim()) == Integer.MIN_VALUE) {
                tmpSrcID = smId + "";
            }
        } catch (NumberFormatException e) {
        }
        //将自定义ID设置为短信的扩展码
        mtBeans[0].setExtendCode(tmpSrcID);

        // 输入的目标电话号码，可以是多个手机号码，手机号码之间用英文逗号分隔，如果号码是连号的，可以用英文横杠填写号码范围
        System.out.println("请输入手机号码，多个号码用英文逗号隔开，按回车结束：");
        tmpMobile = readLine();
        // A blank or missing answer falls back to mobileStr, which is one default number.
        if (tmpMobile == null || tmpMobile.trim().length() == 0) {
            tmpMobile = mobileStr;
        }
        System.out.println("请输入短信内容，按回车结束：");

        //本处是输入短信文本信息的
        tmpContent = readLine();
        // Content falls back to the content field in the same way.
        if (tmpContent == null || tmpContent.trim().length() == 0) {
            tmpContent = content;
        }
        mtBeans[0].setMessage(tmpContent);

        //是否需要回执
        mtBeans[0].setDeliveryResultRequest(true);
        System.out.println("请输入短信类型是否为WAP PUSH消息，按回车结束：Y/N[N]");
        tmpTypeStr = readLine();
        // Only a trimmed "Y", in either case, asks for a link; anything else, including end of
        // input, takes the smType default of 0.
        if (tmpTypeStr != null && tmpTypeStr.trim().equalsIgnoreCase("Y")) {
            tmpType = 1;
            System.out.println("请输入Wap Push的链接地址，按回车结束：");
            tmpUrl = readLine();
            // A blank link falls back to the url field.
            if (tmpUrl == null || tmpUrl.trim().length() == 0) {
                tmpUrl = url;
            }
        } else {
            tmpType = smType;
        }
        //短信发送方式为普通发送
        mtBeans[0].setSendMethod(SendMethodType.Normal);

        Vector mobileList = new Vector();
        // Each comma-separated token, trimmed, is either one number or a "min-max" range expanded
        // inclusively. For example, "13800000000-13800000002" adds three numbers. A range whose
        // ends are not numbers is kept as typed.
        StringTokenizer st = new StringTokenizer(tmpMobile, ",");
        while (st.hasMoreTokens()) {
            String tmp = st.nextToken().trim();
            if (tmp.indexOf("-") != -1) {
                try {
                    // The token is split at its first hyphen, so a token with a leading hyphen, or
                    // with a second hyphen, fails to parse and is kept whole.
                    long min = Long.parseLong(tmp.substring(0, tmp.indexOf("-")));
                    long max = Long
                            .parseLong(tmp.substring((tmp.indexOf("-") + 1)));
                    // When min is greater than max, this loop adds nothing for the token.
                    for (long i = min; i <= max; i++) {
                        mobileList.addElement(Long.toString(i));
                    }
                } catch (NumberFormatException e) {
                    mobileList.addElement(tmp);
                }
            } else {
                mobileList.addElement(tmp);
            }
        }
        // The Vector is copied into a String array of the same size and order, and that array is
        // used to build the URIs.
        int len = mobileList.size();
        String[] mobiles = new String[len];
        for (int i = 0; i < len; i++) {
            mobiles[i] = (String) mobileList.elementAt(i);
        }
        URI[] destinationAddresses = new URI[len];
        try
        {
            // Each number of the expanded list becomes its own "tel" URI. If one is rejected, it
            // and the entries after it stay null.
            for (int i = 0; i < len; i++) {
                destinationAddresses[i] = new URI("tel",mobiles[i]);
            }
        } catch (URI.MalformedURIException e)
        {
            e.printStackTrace();
        }
        mtBeans[0].setDestinationAddresses(destinationAddresses);
        // The result stays empty unless sendMsg returns normally.
        String result = "";
        // The send runs only when the url field is non-empty; otherwise control drops to the
        // prompt at the end.
        if (url != null && url.length() != 0) {
            try {
                // sendMsg returns the identifier that is printed below; on ApiException the method
                // prints the error and returns before printing it.
                result = handler.sendMsg(mtBeans);
            } catch (ApiException e) {
                System.out.println("发送短信时抛出异常：" + e);
                e.printStackTrace();
                return;
            }
            //输出返回的SM_ID编号
            System.out.println("smid = " + result);
            return;
        }
        // Reached only when the url field is null or empty.
        System.out.println("请输入Wap Push的链接地址！");
    }

    /**
     * 注销接口
     */
    public void release() {
        try {
            // Errors are printed only; this method does not change the conn flag itself.
            handler.releaseConnect();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
    /**
     * 结束程序，退出交互
     */
    public void quit() {
        // Exits at once with status 0, whatever the connection state is.
        System.exit(0);
    }
    /**
     * 处理用户输入的命令事宜
     */
    public int parseMenu(String menu) {
        int cmd = 0;
        try {
            // Integer.parseInt does not trim, so " 2" fails; any failure, including null input, is
            // caught below and turns into -1.
            cmd = Integer.parseInt(menu);
        } catch (Exception e) {
            cmd = -1;
        }
        return cmd;
    }

    /**
     * 读取用户输入
     */
    public String readLine()
    {
        String line = null;
        try
        {
            // This returns null at end of input or after an IOException. The menu quits on null;
            // the other prompts treat it like a blank line.
            line = in.readLine();
        } catch (IOException e)
        {
            // The exception is printed to standard output and not rethrown, so the caller gets
            // null.
            System.out.println(e);
        }
        return line;
    }
}
