// Stand-in for Minecraft/Forge class net.minecraft.client.resources.model.BakedModel, written for this mod (not the real thing).
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/** A block or item model ready to draw: its quads per face (side null: the unculled ones). */
public interface BakedModel {

    /** Forge's getQuads with model data and render type. */
    List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType);

    /** useAmbientOcclusion */
    boolean m_7541_();

    /** isGui3d */
    boolean m_7539_();

    /** usesBlockLight */
    boolean m_7547_();

    /** isCustomRenderer */
    boolean m_7521_();

    /** getParticleIcon */
    TextureAtlasSprite m_6160_();

    /** getOverrides */
    ItemOverrides m_7343_();
}
