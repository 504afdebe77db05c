// Stand-in for Bukkit's ChatColor: the colours JoyChat names, each printing as its § code.
package org.bukkit;

public enum ChatColor {
    /**
     * Only two colours, unlike Bukkit's full enum.
     */
    RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
