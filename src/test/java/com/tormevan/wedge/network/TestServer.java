package com.tormevan.wedge.network;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.WedgeServer;

/**
 * The server stand-in for tests: one per JVM on a free loopback port, set as the app's base URL
 * before ApiService is first built. Its log (System.out) is copied aside so a test can read the
 * access code it "e-mails".
 */
public final class TestServer {

    private static final String LOG_KEY = "wedge.server.log";

    private TestServer() {
    }

    /** Starts the server once per JVM; later calls find it by the system property. */
    public static synchronized void start() throws IOException {
        if (System.getProperty("wedge.server.url") != null) {
            return;
        }
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true));
        // Kept in the system properties, which every class loader of the JVM shares.
        System.getProperties().put(LOG_KEY, log);
        try (Reader config = new FileReader("stubs/server/wedge-server.json")) {
            WedgeServer server = new WedgeServer(config);
            server.start(0);
            System.setProperty("wedge.server.url", "http://127.0.0.1:" + server.getPort() + WedgeServer.BASE_PATH);
        }
    }

    /** Whether the server's log holds the text. */
    public static boolean logged(String text) {
        return log().contains(text);
    }

    /** The last access code the server logged for the e-mail, or null. */
    public static String accessCode(String email) {
        String text = log();
        Matcher matcher = Pattern.compile("access code for " + Pattern.quote(email) + ": (\\d+)").matcher(text);
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    private static String log() {
        ByteArrayOutputStream log = (ByteArrayOutputStream) System.getProperties().get(LOG_KEY);
        synchronized (log) {
            return log.toString();
        }
    }
}
