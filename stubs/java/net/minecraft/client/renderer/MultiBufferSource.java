// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.MultiBufferSource, written for this mod (not the real thing).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
