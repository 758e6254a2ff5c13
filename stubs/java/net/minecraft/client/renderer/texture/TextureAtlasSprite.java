// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.texture.TextureAtlasSprite, written for this mod (not the real thing).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
