// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.BufferBuilder, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records the vertices it receives (position and colour) and the mode they are drawn in. */
public class BufferBuilder implements VertexConsumer {

    /** One recorded vertex: its transformed position and its colour as ARGB. */
    public record Vertex(float x, float y, float z, int argb) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat.Mode mode;
    private double x, y, z;
    private int argb = 0xFFFFFFFF;

    public BufferBuilder(VertexFormat.Mode mode) {
        this.mode = mode;
    }

    /** begin: starts a new batch in that mode. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        vertices.clear();
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.argb = 0xFFFFFFFF;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        argb = (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
        return this;
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    @Override
    public VertexConsumer m_5601_(float nx, float ny, float nz) {
        // Normals play no part in the stand-in's drawings.
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex((float) x, (float) y, (float) z, argb));
    }

    /** Host: what was recorded since begin. */
    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }

    /** Host: how the vertices group into primitives. */
    public VertexFormat.Mode mode() {
        return mode;
    }

    /** Host: forget the recorded vertices. */
    public void clear() {
        vertices.clear();
    }
}
