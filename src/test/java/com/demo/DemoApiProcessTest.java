/*
 * Runs DemoApi as a separate JVM on this test's classpath. Each test feeds the typed lines on
 * standard input, closes that input, and reads the merged output back from a temporary file. The
 * tests check that the menu repeats and that option 6 quits, and that a failed connect is printed
 * without ending the program.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * DemoApi as its own process, typed into on standard input, with no gateway listening.
 */
public class DemoApiProcessTest {
    /**
     * The separator line of DemoApi's menu; the tests count how often it appears.
     */
    private static final String MENU = "------------------------------";

    private static String run(String typed) throws Exception {
        File output = File.createTempFile("demo", ".out");
        output.deleteOnExit();
        Process demo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), DemoApi.class.getName())
                .redirectErrorStream(true).redirectOutput(output).start();
        demo.getOutputStream().write(typed.getBytes(StandardCharsets.UTF_8));
        demo.getOutputStream().close();
        boolean ended = demo.waitFor(60, TimeUnit.SECONDS);
        // Kills a process that is still running, so a hung run does not outlive the test.
        // exitValue is read only after the timeout check, where it can no longer throw for a live
        // process.
        demo.destroyForcibly();
        // Reads the output as ISO-8859-1, which maps every byte to a character and so never fails
        // on the Chinese text. Only ASCII is checked.
        String printed = Files.readString(output.toPath(), StandardCharsets.ISO_8859_1);
        assertTrue("DemoApi did not end", ended);
        assertEquals(printed, 0, demo.exitValue());
        return printed;
    }

    @Test
    public void otherInputReprintsTheMenuAndSixQuits() throws Exception {
        String printed = run("abc\n9\n6\n");
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the number of separators. The test expects six: two lines for each of the three
        // menus, shown at start, after abc and after 9.
        assertEquals(printed, 3 * 2, printed.split(MENU, -1).length - 1);
    }

    @Test
    public void connectWithNoGatewayPrintsTheFaultAndTheMenuComesBack() throws Exception {
        String printed = run("1\n6\n");
        assertTrue(printed, printed.contains("java.net.ConnectException: Connection refused"));
        // The menu must be printed again after the fault, which shows the error did not end the
        // loop.
        assertTrue(printed, printed.lastIndexOf(MENU) > printed.indexOf("Connection refused"));
    }
}
