// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.block.BlockRenderDispatcher, written for this mod (not the real thing).
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.registries.ForgeRegistries;

import standin.ModLoader;

/**
 * Block models, as baked at load (standin.ModLoader.MODELS, which mods may change). There are no
 * model files, so the model baked for every block that is not air is a full cube: one
 * white quad per face, culled by that face's direction. Grass (top face) and leaves (all faces)
 * are tinted (tint index 0), as their colour comes from the biome.
 */
public class BlockRenderDispatcher {
    private final Map<BlockState, BakedModel> models = new HashMap<>();

    /** getBlockModel: the baked model of the block (<namespace>:<path>#""), else its cube. */
    public BakedModel m_110910_(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        BakedModel baked = key == null ? null : ModLoader.MODELS.get(new ModelResourceLocation(key.getNamespace(), key.getPath(), ""));
        return baked != null ? baked : models.computeIfAbsent(state, CubeModel::new);
    }

    private static final class CubeModel implements BakedModel {
        private static final TextureAtlasSprite SPRITE = new TextureAtlasSprite(new ResourceLocation("minecraft", "block/cube"));
        private final Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);

        CubeModel(BlockState state) {
            if (state.m_60795_()) return;
            boolean leaves = state.m_60734_() instanceof LeavesBlock;
            boolean grass = state.m_60734_() instanceof GrassBlock;
            for (Direction dir : Direction.values()) {
                int tint = leaves || (grass && dir == Direction.UP) ? 0 : -1;
                faces.put(dir, List.of(new BakedQuad(faceVertices(dir), tint, dir, SPRITE, true)));
            }
        }

        /** The four corners of a face of the unit cube, seen from outside counter-clockwise. */
        private static int[] faceVertices(Direction dir) {
            float[][] c = switch (dir) {
                case DOWN -> new float[][] {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}};
                case UP -> new float[][] {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}};
                case NORTH -> new float[][] {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}};
                case SOUTH -> new float[][] {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}};
                case WEST -> new float[][] {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}};
                case EAST -> new float[][] {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}};
            };
            float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
            int[] data = new int[32];
            for (int v = 0; v < 4; v++) {
                int o = v * 8;
                data[o] = Float.floatToRawIntBits(c[v][0]);
                data[o + 1] = Float.floatToRawIntBits(c[v][1]);
                data[o + 2] = Float.floatToRawIntBits(c[v][2]);
                data[o + 3] = -1; // white, ABGR
                data[o + 4] = Float.floatToRawIntBits(uv[v][0]);
                data[o + 5] = Float.floatToRawIntBits(uv[v][1]);
                data[o + 6] = 0; // light
                data[o + 7] = 0; // normal, not used here
            }
            return data;
        }

        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
            if (side == null) return new ArrayList<>();
            return faces.getOrDefault(side, List.of());
        }

        @Override public boolean m_7541_() { return true; }
        @Override public boolean m_7539_() { return true; }
        @Override public boolean m_7547_() { return true; }
        @Override public boolean m_7521_() { return false; }
        @Override public TextureAtlasSprite m_6160_() { return SPRITE; }
        @Override public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
    }
}
