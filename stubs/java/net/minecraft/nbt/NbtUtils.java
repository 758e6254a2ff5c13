// Stand-in for Minecraft/Forge class net.minecraft.nbt.NbtUtils, written for this mod (not the real thing).
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {
    /** writeBlockState: {Name: "ns:path", Properties: {name: value}}. */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        tag.m_128359_("Name", id != null ? id.toString() : "minecraft:air");
        if (!state.getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            state.getValues().forEach(props::m_128359_);
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    /** readBlockState: the block named in the tag (air when unknown) with the saved property values. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        Block block = null;
        // A HolderGetter is only looked up here when it is also a Registry, so any other getter
        // always gives air, unlike Minecraft, which looks the block up through any HolderGetter.
        if (tag.m_128425_("Name", Tag.TAG_STRING) && blocks instanceof Registry<Block> registry) {
            block = registry.m_7745_(new ResourceLocation(tag.m_128461_("Name")));
        }
        if (block == null) return Blocks.f_50016_.m_49966_();
        Map<String, String> values = new TreeMap<>(block.m_49966_().getValues());
        CompoundTag props = tag.m_128469_("Properties");
        for (String key : props.m_128431_()) {
            if (values.containsKey(key)) values.put(key, props.m_128461_(key));
        }
        return BlockState.of(block, values);
    }
}
