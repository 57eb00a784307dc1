package com.rennolio.dc_oa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in (stubs/server) on a free loopback port for one test, as the README runs it.
 */
public class TestServer extends ExternalResource {
    private Process process;
    private int port;

    @Override
    protected void before() throws Throwable {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Port 0 lets the server pick a free port, which it reports on its first output line. Each
        // test gets a fresh temp directory for files.
        process = new ProcessBuilder(java, "stubs/server/OaServer.java", "0", "stubs/server/seed.txt",
                Files.createTempDirectory("oa-files").toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Stderr is merged into stdout, so a startup error becomes this first line and shows in
        // the assertion message.
        String line = out.readLine();
        assertTrue("server did not start: " + line, line != null && line.startsWith("OaServer listening on "));
        port = Integer.parseInt(line.substring("OaServer listening on ".length()).trim());
        // Drains the rest of the output. A full pipe buffer would block the server's writes and
        // stall it.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // keep the pipe empty
                }
            } catch (Exception ignored) {
                // the server stopped
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** host:port of the stand-in, as a web-set row holds it. */
    public String address() {
        return "127.0.0.1:" + port;
    }

    /** A change made by hand on the server (see OaServer.admin). */
    public void admin(String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address() + "/Admin?" + query).openConnection();
        assertTrue(connection.getResponseCode() == 200);
        connection.disconnect();
    }

    /** What another employee does on the server: signs in, then calls the flag with the form parameters. */
    public String call(String empCode, String password, String flag, String form) throws Exception {
        // The reply to Login is its session cookie, which is passed to the call. Values are not
        // URL-encoded, so they must not contain & or =.
        String login = post("flag=Login&username=" + empCode + "&password=" + password, null);
        return post("flag=" + flag + "&" + form, login);
    }

    private String post(String form, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address() + "/Webservice/AppGetData.aspx").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        // Reading a header sends the request and waits for the reply.
        String setCookie = connection.getHeaderField("Set-Cookie");
        String body = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        connection.disconnect();
        // Only the name=value pair before the first ';' is kept. Without Set-Cookie, the body is
        // returned.
        return setCookie != null ? setCookie.split(";")[0] : body;
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The main looper is run between checks because Volley delivers replies there, and
        // Robolectric does not run it by itself.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
