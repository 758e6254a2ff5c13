// Stand-in for Minecraft/Forge class net.minecraft.server.packs.resources.ResourceManager, written for this mod (not the real thing).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
