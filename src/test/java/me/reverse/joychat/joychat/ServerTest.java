/*
 * Before each test, deletes the plugins folder on disk and resets the static MuteChat.isChatMuted
 * flag, since both outlive a test in the same JVM. Tests drive the server through run and seconds
 * and read each player's received list through the assert helpers.
 */
package me.reverse.joychat.joychat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import me.reverse.joychat.joychat.commands.MuteChat;

import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/**
 * Enables JoyChat on a new stand-in server, as its console main does, with a fresh plugins folder;
 * tests then type the console's lines.
 */
abstract class ServerTest {

    protected StandInServer server;

    @BeforeEach
    void enable() throws Exception {
        File plugins = new File("plugins");
        if (plugins.exists()) {
            try (Stream<Path> paths = Files.walk(plugins.toPath())) {
                // Reverse order deletes files before their folders, since File.delete does not
                // remove a folder that still has entries.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        MuteChat.isChatMuted = false;
        server = new StandInServer();
        server.enable(getClass().getClassLoader());
    }

    protected void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    protected void seconds(int seconds) {
        // Twenty ticks make a second, so seconds(3) runs 60 ticks.
        for (int tick = 0; tick < seconds * 20; tick++) {
            server.tick();
        }
    }

    protected List<String> received(String name) {
        // This is the player's own list, so tests can clear it to ignore earlier messages.
        return server.player(name).received;
    }

    protected void assertGot(String name, String text) {
        // Matching is by substring, so part of a message passes; on failure, the assert prints
        // everything the player got.
        assertTrue(received(name).stream().anyMatch(message -> message.contains(text)),
                () -> name + " did not get '" + text + "' in " + received(name));
    }

    protected void assertNotGot(String name, String text) {
        assertFalse(received(name).stream().anyMatch(message -> message.contains(text)),
                () -> name + " got '" + text + "'");
    }
}
