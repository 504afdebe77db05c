/*
 * Checks join, quit and death messages as players see them. Joins and quits pick their text by
 * first visit and by permission, with a title and subtitle; deaths pick theirs by damage cause,
 * damager and shooter. The server's player records a title as one "title: … | subtitle: …" line.
 */
package me.reverse.joychat.joychat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;

class PlayerEventsTest extends ServerTest {

    @Test
    void firstJoinIsBroadcastWithItsTitleAndSubtitle() {
        run("join Bob");
        // The §x§f§f§a§a§0§0 run is HexUtil's output for &#ffaa00, showing that the message went
        // through the hex pass.
        assertGot("Bob", "§x§f§f§a§a§0§0Welcome Bob to the server for the first time!");
        assertGot("Bob", "title: §6Welcome! | subtitle: §eEnjoy your first stay!");
    }

    @Test
    void laterJoinsAndLeavesUseThePermissionMessages() {
        // Carl joins first only to watch; op Alex gets the bold gold messages and plain Bob the
        // grey ones, and rejoining sends the "Welcome back" title.
        run("op Alex", "join Carl", "join Alex", "join Bob", "quit Alex", "quit Bob", "join Alex", "join Bob");
        List<String> seen = received("Carl");
        assertEquals(List.of("§6§lAlex §ehas left the server!", "§7Bob left the server.",
                "§6§lAlex §ehas joined the server!", "§7Bob joined the server."), seen.subList(seen.size() - 4, seen.size()));
        assertGot("Bob", "title: §6Welcome back! | subtitle: §eGood to see you again.");
    }

    @Test
    void deathsByNatureMobsDispensersWitchesAndFangs() {
        // Anything logged at SEVERE on the Server logger, such as a handler throwing during a
        // death, lands in errors; lower levels are dropped.
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        StreamHandler handlerErrors = new StreamHandler(errors, new SimpleFormatter());
        handlerErrors.setLevel(Level.SEVERE);
        Logger.getLogger("Server").addHandler(handlerErrors);
        run("join Bob", "death Bob LAVA", "death Bob ENTITY_ATTACK ZOMBIE", "death Bob PROJECTILE ARROW",
                "death Bob MAGIC SPLASH_POTION WITCH", "death Bob MAGIC EVOKER_FANGS");
        Logger.getLogger("Server").removeHandler(handlerErrors);
        // StreamHandler buffers, so without flush the text could still be missing from errors when
        // it is checked.
        handlerErrors.flush();
        assertEquals("", errors.toString());
        List<String> seen = received("Bob");
        // The arrow has no shooter, so it is a dispenser's shot; evoker fangs match no case, so
        // the death message passed in, Bob died, stays.
        assertEquals(List.of("§cBob tried to swim in lava.", "§cBob was eaten by a zombie.", "§cBob was shot by a dispenser.",
                "§cBob was killed by a witch.", "Bob died"), seen.subList(seen.size() - 5, seen.size()));
    }

    @Test
    void arrowAndPotionDeathsNameTheShooterOrTheVictimsOwnShot() {
        // The same arrow or potion names the shooter when Alex fired it and becomes a
        // self-inflicted message when Bob fired it.
        run("join Alex", "join Bob", "death Bob PROJECTILE ARROW Alex", "death Bob PROJECTILE ARROW Bob",
                "death Bob MAGIC SPLASH_POTION Alex", "death Bob MAGIC SPLASH_POTION Bob");
        List<String> seen = received("Alex");
        assertEquals(List.of("§cBob was shot by Alex.", "§cBob shot themselves.", "§cBob was killed by Alex using magic.",
                "§cBob poisoned themselves."), seen.subList(seen.size() - 4, seen.size()));
    }
}
