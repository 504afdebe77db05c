/*
 * Checks JoyChat's chat filters by typing console lines at a fresh server: the syntax blocker,
 * capitals limit, swear censor, repeat blocker and chat and command cooldowns. Each test asserts
 * on what named players received, including which players (ops, bypass holders) get through.
 */
package me.reverse.joychat.joychat;

import org.junit.jupiter.api.Test;

class ChatFiltersTest extends ServerTest {

    @Test
    void syntaxBlockerStopsPrefixedCommandsOfPlainPlayersOnly() {
        // Alex is op and so passes every filter; Bob's prefixed command is cancelled before the
        // server handles it, which is why no "Unknown command" reply comes.
        run("op Alex", "join Alex", "join Bob", "chat Bob /bukkit:plugins");
        assertGot("Bob", "Plugin-prefixed commands are not allowed.");
        assertNotGot("Bob", "Unknown command");
        // Sixty ticks pass the three-second command cooldown, so Bob's next command is judged by
        // the blocker and permissions, not the cooldown.
        seconds(3);
        // /jc has no colon in its first word and reaches the permission check, while op Alex's
        // prefixed command gets past the blocker to the server's unknown-command reply.
        run("chat Bob /jc", "chat Alex /minecraft:help");
        assertGot("Bob", "You do not have permission");
        assertGot("Alex", "Unknown command");
        assertNotGot("Alex", "Plugin-prefixed");
    }

    @Test
    void antiCapsRefusesShoutingButNotPlayerNamesOrOps() {
        // HELLO THERE has 10 capitals, over the limit of 5; hi NoobMASTER has 7, yet passes,
        // because the capitals of a player's name are left out of the count.
        run("op Alex", "join Alex", "join Bob", "join NoobMASTER", "chat Bob HELLO THERE",
                "chat NoobMASTER hi NoobMASTER", "chat Alex HELLO EVERYONE");
        assertGot("Bob", "Please use no more than 5 capitals.");
        assertGot("Alex", "Bob used more than 5 capitals.");
        assertNotGot("Alex", "<Bob> HELLO THERE");
        assertGot("Alex", "<NoobMASTER> hi NoobMASTER");
        assertGot("Alex", "<Alex> HELLO EVERYONE");
    }

    @Test
    void antiSwearCensorsBlockedWordsUnlessBypassed() {
        // Idiot with a capital is still caught, and both blocked words become the Censor text;
        // Carl holds the bypass permission, so his line is unchanged.
        run("op Alex", "join Alex", "join Bob", "join Carl", "perm Carl jc.antiswear.bypass",
                "chat Bob you Idiot stupid", "chat Carl you idiot");
        assertGot("Bob", "The word idiot is not allowed here.");
        assertGot("Alex", "Bob used the word idiot.");
        assertGot("Alex", "<Bob> you *** ***");
        assertGot("Alex", "<Carl> you idiot");
    }

    @Test
    void antiSpamRefusesRepeatsButNotAfterAWhitelistedCommand() {
        // hello and then HELLO three seconds later count as a repeat, so the comparison ignores
        // case.
        run("join Bob", "chat Bob hello");
        seconds(3);
        run("chat Bob HELLO", "chat Bob /jc");
        assertGot("Bob", "Please do not repeat yourself.");
        seconds(3);
        run("chat Bob /jc");
        assertGot("Bob", "Please do not repeat that command.");
        seconds(3);
        run("chat Bob /msg Alex hi");
        seconds(3);
        // Clearing drops the earlier refusals, so only a refusal of this last /jc would fail the
        // test; the /msg in between means /jc no longer counts as a repeat.
        received("Bob").clear();
        run("chat Bob /jc");
        assertNotGot("Bob", "Please do not repeat");
    }

    @Test
    void cooldownsRefuseUntilTheDelayHasPassed() {
        run("join Bob", "chat Bob one");
        // Twenty ticks after "one" is inside the two-second chat delay; forty more ticks let
        // "three" through.
        seconds(1);
        run("chat Bob two");
        assertGot("Bob", "Please wait 2 seconds before chatting again.");
        seconds(2);
        run("chat Bob three", "chat Bob /msg Alex hi", "chat Bob /jc", "chat Bob /jc help");
        assertGot("Bob", "<Bob> three");
        assertGot("Bob", "You do not have permission");
        assertGot("Bob", "Please wait 3 seconds before using a command again.");
        seconds(3);
        // After the wait the list is emptied, so the permission reply checked next comes from /jc
        // reload alone.
        received("Bob").clear();
        run("chat Bob /jc reload");
        assertGot("Bob", "You do not have permission");
    }
}
