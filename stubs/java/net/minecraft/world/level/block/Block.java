// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.Block, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    /** The block tags this block belongs to (filled by Blocks for the vanilla blocks). */
    public final Set<TagKey<Block>> tags = new HashSet<>();
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = BlockState.of(this, Map.of());
    }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return "Block{" + (id != null ? id : getClass().getSimpleName()) + "}";
    }
}
