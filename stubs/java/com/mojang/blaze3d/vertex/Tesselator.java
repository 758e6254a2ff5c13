// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.Tesselator, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

/** The shared immediate-mode buffer: end() hands the batch to the current drawing target. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder(VertexFormat.Mode.QUADS);

    /** getInstance */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder m_85915_() {
        return builder;
    }

    /** end: draws the batch, then empties the builder. */
    public void m_85914_() {
        RenderSystem.drawBuffer(builder);
        builder.clear();
    }
}
