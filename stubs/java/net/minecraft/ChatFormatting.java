// Stand-in for Minecraft/Forge class net.minecraft.ChatFormatting, written for this mod (not the real thing).
package net.minecraft;

/**
 * The sixteen colours (code and RGB) and the styles the mod names. The font reads the colours to
 * draw § codes found in strings.
 */
public enum ChatFormatting {
    BLACK('0', 0x000000),
    DARK_BLUE('1', 0x0000AA),
    DARK_GREEN('2', 0x00AA00),
    DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000),
    DARK_PURPLE('5', 0xAA00AA),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    BLUE('9', 0x5555FF),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    BOLD('l', -1),
    ITALIC('o', -1),
    RESET('r', -1);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    /** RGB of a colour, null for a style. */
    public Integer getColor() { return color < 0 ? null : color; }

    public boolean isColor() { return color >= 0; }

    /** The formatting for a § code letter, or null. */
    public static ChatFormatting getByCode(char c) {
        char lower = Character.toLowerCase(c);
        for (ChatFormatting f : values()) {
            if (f.code == lower) return f;
        }
        return null;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
