// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.ShaderInstance, written for this mod (not the real thing).
package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * A core shader. The stand-in compiles nothing and reads no shader file (shaders are no-ops here),
 * so the shader declares no uniform: every uniform lookup answers null.
 */
public class ShaderInstance {
    /** MODEL_VIEW_MATRIX ("ModelViewMat"), null: not declared */
    public final AbstractUniform f_173308_ = null;
    /** PROJECTION_MATRIX ("ProjMat"), null: not declared */
    public final AbstractUniform f_173309_ = null;
    private final ResourceLocation name;

    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
    }

    /** getUniform: null when the shader does not declare it. */
    public AbstractUniform m_173356_(String uniformName) {
        return null;
    }

    @Override
    public String toString() {
        return "shader " + name;
    }
}
