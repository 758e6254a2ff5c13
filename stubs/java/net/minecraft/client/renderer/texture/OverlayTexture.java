// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.texture.OverlayTexture, written for this mod (not the real thing).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
