// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.texture.TextureAtlasSprite, written for this mod (not the real thing).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** One texture in the block atlas, known by its name only. */
public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "sprite " + name;
    }
}
