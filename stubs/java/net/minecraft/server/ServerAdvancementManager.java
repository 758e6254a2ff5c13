// Stand-in for Minecraft/Forge class net.minecraft.server.ServerAdvancementManager, written for this mod (not the real thing).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The loaded advancements by id; the mod ships none, so lookups answer null. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** getAdvancement */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
