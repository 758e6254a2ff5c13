// Stand-in for Minecraft/Forge class net.minecraft.server.packs.resources.ResourceManager, written for this mod (not the real thing).
package net.minecraft.server.packs.resources;

/** The loaded resource packs; the client's one reads the classpath (see Minecraft). */
public interface ResourceManager extends ResourceProvider {
}
