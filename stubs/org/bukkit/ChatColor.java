/** Stand-in for Bukkit's ChatColor (server API): the colour and format codes of chat text. */
package org.bukkit;

/**
 * toString here gives the constant name; in Bukkit it gives the colour code.
 */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public char getChar() {
        return code;
    }

    public static String stripColor(String input) {
        return net.md_5.bungee.api.ChatColor.stripColor(input);
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
