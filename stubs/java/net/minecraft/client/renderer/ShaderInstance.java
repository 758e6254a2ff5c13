// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.ShaderInstance, written for this mod (not the real thing).
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * A core shader. The stand-in compiles nothing (no GL), but reads the program's
 * shaders/core/&lt;name&gt;.json as the game does (missing: FileNotFoundException) and declares
 * exactly the uniforms listed there.
 */
public class ShaderInstance {
    /** MODEL_VIEW_MATRIX ("ModelViewMat"), null when not declared */
    public final AbstractUniform f_173308_;
    /** PROJECTION_MATRIX ("ProjMat"), null when not declared */
    public final AbstractUniform f_173309_;
    private final ResourceLocation name;
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
        ResourceLocation file = new ResourceLocation(name.getNamespace(), "shaders/core/" + name.getPath() + ".json");
        Optional<Resource> resource = provider.m_213713_(file);
        if (resource.isEmpty()) throw new FileNotFoundException(file.toString());
        try (Reader reader = resource.get().m_215508_()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("uniforms")) {
                for (JsonElement uniform : json.getAsJsonArray("uniforms")) {
                    String uniformName = uniform.getAsJsonObject().get("name").getAsString();
                    uniforms.put(uniformName, new AbstractUniform(uniformName));
                }
            }
        }
        f_173308_ = uniforms.get("ModelViewMat");
        f_173309_ = uniforms.get("ProjMat");
    }

    /** getUniform: null when the shader does not declare it. */
    public AbstractUniform m_173356_(String uniformName) {
        return uniforms.get(uniformName);
    }

    @Override
    public String toString() {
        return "shader " + name;
    }
}
