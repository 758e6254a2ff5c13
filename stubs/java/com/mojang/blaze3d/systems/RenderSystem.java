// Stand-in for Minecraft/Forge class com.mojang.blaze3d.systems.RenderSystem, written for this mod (not the real thing).
package com.mojang.blaze3d.systems;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * No GL: blend, cull and depth switches are no-ops. The shader and the shader colour are kept (the GUI painter
 * multiplies textures and immediate-mode batches by it), and immediate-mode batches go to the
 * current drawing target, the image a GUI frame is painted into (none outside a frame).
 */
public class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static Consumer<BufferBuilder> drawTarget;
    private static Supplier<ShaderInstance> shader = () -> null;

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    /** getShaderColor */
    public static float[] m_157197_() {
        return shaderColor;
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
        RenderSystem.shader = shader;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean write) {
    }

    /** Host: where immediate-mode batches are drawn (null: dropped). */
    public static void setDrawTarget(Consumer<BufferBuilder> target) {
        drawTarget = target;
    }

    /** Host: draw a finished immediate-mode batch (Tesselator.end). */
    public static void drawBuffer(BufferBuilder buffer) {
        if (drawTarget != null) drawTarget.accept(buffer);
    }
}
