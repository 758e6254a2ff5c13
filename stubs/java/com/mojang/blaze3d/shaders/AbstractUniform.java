// Stand-in for Minecraft/Forge class com.mojang.blaze3d.shaders.AbstractUniform, written for this mod (not the real thing).
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

/** A shader uniform: keeps the last value set (nothing is uploaded). */
public class AbstractUniform {
    private final String name;
    private float[] values = new float[0];
    private final Matrix4f matrix = new Matrix4f();

    public AbstractUniform(String name) {
        this.name = name;
    }

    /** set(float) */
    public void m_5985_(float x) {
        values = new float[] {x};
    }

    /** set(x, y, z) */
    public void m_5889_(float x, float y, float z) {
        values = new float[] {x, y, z};
    }

    /** set(Matrix4f) */
    public void m_5679_(Matrix4f m) {
        matrix.set(m);
    }

    @Override
    public String toString() {
        return name + java.util.Arrays.toString(values);
    }
}
