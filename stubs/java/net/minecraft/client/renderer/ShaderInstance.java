// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.ShaderInstance, written for this mod (not the real thing).
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * A core shader: its JSON (assets/ns/shaders/core/name.json) is read for the uniforms it
 * declares. Nothing is compiled. A missing or unreadable file throws IOException.
 */
public class ShaderInstance {
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();
    /** MODEL_VIEW_MATRIX ("ModelViewMat"), null when not declared */
    public final AbstractUniform f_173308_;
    /** PROJECTION_MATRIX ("ProjMat"), null when not declared */
    public final AbstractUniform f_173309_;

    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        ResourceLocation file = new ResourceLocation(name.getNamespace(), "shaders/core/" + name.getPath() + ".json");
        Resource resource = provider.m_213713_(file).orElseThrow(() -> new FileNotFoundException(file.toString()));
        try (Reader reader = resource.m_215508_()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("uniforms")) {
                for (JsonElement e : json.getAsJsonArray("uniforms")) {
                    String uniformName = e.getAsJsonObject().get("name").getAsString();
                    uniforms.put(uniformName, new AbstractUniform(uniformName));
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader " + file + ": " + e.getMessage(), e);
        }
        this.f_173308_ = uniforms.get("ModelViewMat");
        this.f_173309_ = uniforms.get("ProjMat");
    }

    /** getUniform: null when the shader does not declare it. */
    public AbstractUniform m_173356_(String name) {
        return uniforms.get(name);
    }
}
