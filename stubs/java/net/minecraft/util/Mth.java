// Stand-in for Minecraft/Forge class net.minecraft.util.Mth, written for this mod (not the real thing).
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    /** cos */
    public static float m_14089_(float a) { return (float) Math.cos(a); }

    /** clamp */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
}
