/*
 * JUnit rule that, around each test, runs a firebase-server Node process on a free port, seeded
 * from a temporary JSON file and optionally given security rules, and points f_link.link at it so
 * the app's Firebase calls reach it. The process is killed after the test. get reads one value
 * over the server's REST interface, and await pumps Robolectric's main looper until a condition
 * holds.
 */
package com.melbenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;

// The database stand-in (firebase-server) on a free port, seeded with a test's data and, where given,
// security rules; f_link points at it.
class LocalDatabase extends ExternalResource {
    private final String seed;
    private final String rules;
    private Process server;
    private int port;

    LocalDatabase(String seed) {
        this(seed, null);
    }

    LocalDatabase(String seed, String rules) {
        this.seed = seed;
        this.rules = rules;
    }

    /**
     * Writes the text to a temporary file, deleted when the JVM exits, and returns its path for
     * the server's command line.
     */
    private static String file(String text) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }

    @Override
    protected void before() throws Exception {
        // Binding port 0 makes the OS pick a free port; the socket is closed again so the server
        // can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of("node", "stubs/firebase-server/node_modules/.bin/firebase-server",
                "-p", String.valueOf(port), "-f", file(seed), "-e"));
        if (rules != null) {
            command.addAll(List.of("-r", file(rules)));
        }
        server = new ProcessBuilder(command).inheritIO().start();
        // The link is set before the server answers, so tests must touch Firebase only after
        // before() returns.
        f_link.link = "http://localhost:" + port + "/";
        // Probes up to 100 times, 100 ms apart (about 10 s); a connection succeeds only once the
        // server listens, and then before() returns.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("firebase-server did not start");
    }

    @Override
    protected void after() {
        // f_link.link still names this port afterwards; the next test's before() sets it again.
        server.destroyForcibly();
    }

    /** The value at a path, as the server's REST interface gives it: "\"110\"", or "null". */
    String get(String path) throws IOException {
        try (InputStream in = new URL(f_link.link + path + ".json").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, where Firebase posts its callbacks, until done holds (20 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps, then runs the looper's queued tasks on the test thread; after 200
        // rounds the assertion below fails if done is still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
