// Stand-in for Minecraft/Forge class net.minecraft.nbt.StringTag, written for this mod (not the real thing).
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /** valueOf */
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    /** getAsString */
    public String m_7916_() { return value; }

    @Override
    public byte m_7060_() { return TAG_STRING; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return "\"" + value + "\""; }
}
