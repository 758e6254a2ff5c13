// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.VertexFormat, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

/** A named vertex layout; the stand-in keeps only the name. */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** How vertices group into primitives. */
    public enum Mode {
        LINES,
        TRIANGLE_STRIP,
        TRIANGLE_FAN,
        QUADS
    }
}
