// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.block.model.BakedQuad, written for this mod (not the real thing).
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/**
 * One baked face: 4 vertices of 8 ints each (x, y, z as float bits, colour ABGR, u, v as float
 * bits, light, packed normal), a tint index (-1: none), the face direction and its sprite.
 */
public class BakedQuad {
    private final int[] vertices;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final boolean shade;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
    }

    /** getVertices */
    public int[] m_111303_() { return vertices; }

    /** isTinted */
    public boolean m_111304_() { return tintIndex != -1; }

    /** getTintIndex */
    public int m_111305_() { return tintIndex; }

    /** getDirection */
    public Direction m_111306_() { return direction; }

    /** getSprite */
    public TextureAtlasSprite m_173410_() { return sprite; }

    /** isShade */
    public boolean m_111307_() { return shade; }
}
