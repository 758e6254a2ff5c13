// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.state.BlockBehaviour, written for this mod (not the real thing).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;

/** The hooks a block may override, and its properties. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** onPlace: called by Level.setBlock after the new state is stored. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    /** tick: a scheduled block tick that came due. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean replaceable = false;
        float destroyTime = 0.0f;
        float explosionResistance = 0.0f;
        boolean noLootTable = false;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** copy: the same properties as another block. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties;
            Properties p = new Properties();
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.replaceable = from.replaceable;
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            p.noLootTable = from.noLootTable;
            p.lightEmission = from.lightEmission;
            return p;
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** noCollission: walk-through blocks (plants, fire). */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** replaceable: placing a block here replaces this one (grass, snow, fire, fluids). */
        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }
    }
}
