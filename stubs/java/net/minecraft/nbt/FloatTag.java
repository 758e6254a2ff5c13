// Stand-in for Minecraft/Forge class net.minecraft.nbt.FloatTag, written for this mod (not the real thing).
package net.minecraft.nbt;

public class FloatTag implements Tag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }

    /** getAsFloat */
    public float m_7057_() { return value; }

    @Override
    public byte m_7060_() { return TAG_FLOAT; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return value + "f"; }
}
