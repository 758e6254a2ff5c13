// Stand-in for Minecraft/Forge class net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager, written for this mod (not the real thing).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/** Structure templates read from data/<namespace>/structures/<path>.nbt on the classpath (the mod's resources). */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new HashMap<>();

    /** get: the template with that id, or empty when no such file is shipped. */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return cache.computeIfAbsent(id, this::load);
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/structures/" + id.getPath() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate();
            template.m_248939_(NbtIo.m_128939_(in));
            return Optional.of(template);
        } catch (IOException e) {
            System.err.println("Could not read structure " + id + ": " + e);
            return Optional.empty();
        }
    }
}
