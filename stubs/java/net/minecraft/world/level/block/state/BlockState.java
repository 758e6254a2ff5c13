// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.state.BlockState, written for this mod (not the real thing).
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block plus the values of the few properties the mod reads (crop "age", plant "half", sapling "stage"),
 * kept as strings. States are interned: one object per block and property values, so states compare with ==.
 */
public class BlockState {
    private static final Map<Block, Map<Map<String, String>, BlockState>> INTERNED = new IdentityHashMap<>();

    private final Block block;
    private final Map<String, String> values;

    private BlockState(Block block, Map<String, String> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new TreeMap<>(values));
    }

    /** The one state of that block with those property values. */
    public static synchronized BlockState of(Block block, Map<String, String> values) {
        Map<Map<String, String>, BlockState> states = INTERNED.computeIfAbsent(block, b -> new HashMap<>());
        Map<String, String> key = new TreeMap<>(values);
        return states.computeIfAbsent(key, k -> new BlockState(block, k));
    }

    /** The property values, by name. */
    public Map<String, String> getValues() { return values; }

    /** A property value, or null when the state has no such property. */
    public String getValue(String property) { return values.get(property); }

    /** The state of the same block with one property changed. */
    public BlockState setValue(String property, String value) {
        Map<String, String> changed = new TreeMap<>(values);
        changed.put(property, value);
        return of(block, changed);
    }

    /** setValue(property, value) */
    public BlockState m_61124_(IntegerProperty property, int value) {
        return setValue(property.getName(), String.valueOf(value));
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    public boolean isAir() { return block instanceof AirBlock; }

    /** isAir */
    public boolean m_60795_() { return isAir(); }

    /** is(block) */
    public boolean m_60713_(Block other) { return block == other; }

    /** is(tag) */
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }

    /** getFluidState */
    public FluidState m_60819_() {
        return block instanceof LiquidBlock liquid ? liquid.getFluid().m_76145_() : Fluids.f_76191_.m_76145_();
    }

    /** canBeReplaced */
    public boolean m_247087_() { return block.properties.replaceable; }

    /** getShape: a full cube for every block but air. */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return isAir() || block instanceof LiquidBlock ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    /** getLightEmission */
    public int m_60791_() { return block.properties.lightEmission.applyAsInt(this); }

    /** getCollisionShape: a full cube for blocks with collision. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.properties.hasCollision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        String name = id != null ? id.toString() : block.getClass().getSimpleName();
        return values.isEmpty() ? name : name + values;
    }
}
