/* Stand-in for Bukkit's ChatColor: the sixteen colours and the italic format, each written as the section sign
 * and its code. */
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), ITALIC('o');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The colour whose code is the first character of code, e.g. "c[Admin]" gives RED; null for none. An empty
     * code has no first character: it throws, as the server's does. */
    public static ChatColor getByChar(String code) {
        for (ChatColor color : values()) {
            if (code.charAt(0) == color.code) {
                return color;
            }
        }
        return null;
    }

    /** Turns each altColorChar that stands before a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // An upper-case code stays as typed. Bukkit lowers it, so &C gives §c there.
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
