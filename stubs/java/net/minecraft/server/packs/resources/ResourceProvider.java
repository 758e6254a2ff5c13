// Stand-in for Minecraft/Forge class net.minecraft.server.packs.resources.ResourceProvider, written for this mod (not the real thing).
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Finds a resource by location. */
public interface ResourceProvider {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation location);
}
