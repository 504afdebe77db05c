/*
 * Checks JoyChat's commands end to end: enabling writes its three YAML files, /jc reload rereads
 * them, and /jc, /mutechat and /clearchat either act for ops or answer plain players with the
 * permission message. The console can run reload without any permission, and the mute test relies
 * on ServerTest resetting the static mute flag.
 */
package me.reverse.joychat.joychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.reverse.joychat.joychat.commands.MuteChat;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    @Test
    void enableWritesTheFilesAndAnOpGetsTheHelpMenu() {
        // The plugins folder is emptied before each test, so these files can only come from
        // enabling.
        for (String file : List.of("config.yml", "filterwords.yml", "deathmessages.yml")) {
            assertTrue(new File("plugins/JoyChat", file).isFile(), file);
        }
        run("op Alex", "join Alex", "chat Alex /jc help");
        // The § codes show that the help text went through colour translation.
        assertGot("Alex", "§6/clearchat §fTo clear all the servers chat!");
    }

    @Test
    void reloadRereadsTheEditedFiles() throws IOException {
        run("join Bob");
        Path config = Path.of("plugins/JoyChat/config.yml");
        // Both files are edited on disk first; [x] replacing banana proves that jc reload reread
        // config.yml and filterwords.yml.
        Files.writeString(config, Files.readString(config).replace("Censor: \"***\"", "Censor: \"[x]\""));
        Files.writeString(Path.of("plugins/JoyChat/filterwords.yml"), "Blocked-Words:\n  - \"banana\"\n");
        run("jc reload", "chat Bob i like banana");
        assertGot("Bob", "<Bob> i like [x]");
    }

    @Test
    void plainPlayersAreRefusedAndUnknownArgumentsAnswered() {
        run("op Alex", "join Alex", "join Bob", "chat Bob /jc", "chat Alex /jc nonsense");
        // Waiting out the command cooldown lets /mutechat reach its own permission check, so Bob
        // collects exactly two refusals.
        seconds(3);
        run("chat Bob /mutechat");
        assertGot("Alex", "That is not a valid command!");
        assertNotGot("Bob", "help menu");
        assertEquals(2, received("Bob").stream().filter(message -> message.contains("You do not have permission")).count());
        // Bob's refused /mutechat must leave the static mute flag off.
        assertFalse(MuteChat.isChatMuted);
    }

    @Test
    void muteChatStopsPlainChatAndDeathMessagesUntilUnmuted() {
        // While muted, Bob's line is withheld and ops are told, op Alex still speaks, and Bob's
        // lava death sends no message; the second /mutechat unmutes.
        run("op Alex", "join Alex", "join Bob", "chat Alex /mutechat", "chat Bob hello", "chat Alex still here",
                "death Bob LAVA", "chat Alex /mutechat");
        assertGot("Bob", "The chat has been muted by Alex.");
        assertGot("Bob", "The chat is muted right now.");
        assertGot("Alex", "Bob tried to talk while the chat is muted.");
        assertGot("Bob", "<Alex> still here");
        assertNotGot("Alex", "<Bob> hello");
        assertNotGot("Alex", "Bob died");
        assertNotGot("Alex", "lava");
        assertGot("Bob", "The chat has been unmuted by Alex.");
    }

    @Test
    void clearChatFromAnOpBlanksEveryChatThenAnnounces() {
        run("op Alex", "join Alex", "join Bob", "chat Alex /clearchat");
        for (String name : List.of("Alex", "Bob")) {
            List<String> chat = received(name);
            // ClearChat sends each online player 100 empty lines before broadcasting, so with the
            // announcement at, say, index 102, entries 2 to 101 must all be empty.
            int announced = chat.indexOf("§e§lJoyChat §8» §aThe chat has been cleared by Alex.");
            assertTrue(announced >= 100 && chat.subList(announced - 100, announced).stream().allMatch(String::isEmpty), name);
        }
    }

    @Test
    void clearChatFromAPlainPlayerIsRefused() {
        run("op Alex", "join Alex", "join Bob", "chat Bob /clearchat");
        assertGot("Bob", "You do not have permission");
        // No empty line at all shows that the refusal sent no blank lines to anyone.
        assertFalse(received("Alex").contains(""));
        assertNotGot("Alex", "cleared");
    }
}
