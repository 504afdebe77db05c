/*
 * Rewrites colour codes in two passes: each &#rrggbb becomes the § form that BungeeCord's
 * ChatColor.of gives, then the & codes are translated. For example, &#ffaa00Hi becomes
 * §x§f§f§a§a§0§0Hi, as the first-join test expects.
 */
package me.reverse.joychat.joychat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns the config's colour codes into Minecraft colours: &#rrggbb hex colours first, then & codes.
 */
public final class HexUtil {

    private static final Pattern HEX_PATTERN = Pattern.compile("&#([0-9a-fA-F]{6})");

    private HexUtil() {
    }

    public static String chat(String message) {
        Matcher matcher = HEX_PATTERN.matcher(message);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            // Only exactly six hex digits after &# match, so &#fff is left as it is for the &
            // pass.
            matcher.appendReplacement(builder, ChatColor.of("#" + matcher.group(1)).toString());
        }
        matcher.appendTail(builder);
        return ChatColor.translateAlternateColorCodes('&', builder.toString());
    }
}
