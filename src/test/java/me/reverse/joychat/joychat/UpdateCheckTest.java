/*
 * Runs UpdateApi on a free local port and points the joychat.updateUrl property at it, so
 * UpdateChecker queries it instead of SpigotMC. A handler on the JoyChat logger collects log
 * messages, and the test polls until both the log and a joining op show the update notice.
 */
package me.reverse.joychat.joychat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.UpdateApi;

class UpdateCheckTest extends ServerTest {

    private static final Logger LOGGER = Logger.getLogger("JoyChat");
    /**
     * A copy-on-write list, because UpdateChecker logs from an async task thread while the test
     * thread reads.
     */
    private static final List<String> LOGGED = new CopyOnWriteArrayList<>();
    private static String previousUrl;

    @BeforeAll
    static void startUpdateApi() throws IOException {
        int port;
        // Binding port 0 gets a free port, which is released at once so UpdateApi can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The API answers 99.0 for resource 82755, and the test expects that version to count as
        // newer.
        UpdateApi.main(new String[] {String.valueOf(port), "82755=99.0"});
        // setProperty returns the former value, which restoreUpdateUrl puts back after all tests.
        previousUrl = System.setProperty("joychat.updateUrl", "http://localhost:" + port + "/legacy/update.php?resource=");
        LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                LOGGED.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @AfterAll
    static void restoreUpdateUrl() {
        System.setProperty("joychat.updateUrl", previousUrl);
    }

    @Test
    void aNewerVersionIsLoggedAndToldToJoiningAdmins() throws InterruptedException {
        run("op Alex", "join Alex");
        BooleanSupplier told = () -> LOGGED.contains("There is a new update available.")
                && received("Alex").contains("§e§lJoyChat §8» §aThere is a new update available");
        // getVersion runs on an async task, so this waits up to 50 polls of 100 ms, five seconds
        // in all.
        for (int wait = 0; wait < 50 && !told.getAsBoolean(); wait++) {
            Thread.sleep(100);
        }
        assertTrue(told.getAsBoolean(), LOGGED + " " + received("Alex"));
    }
}
