// Stand-in for Bukkit's ChatColor: the section-sign colour codes used in messages.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), GOLD('6'), GRAY('7'), GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Turns altChar followed by a colour or format code into the section-sign form. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altChar)) + "(?=[0-9a-fA-Fk-oK-OrR])", "\u00a7");
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7[0-9a-fA-Fk-oK-OrR]", "");
    }
}
