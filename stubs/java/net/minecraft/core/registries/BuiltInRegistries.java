// Stand-in for Minecraft/Forge class net.minecraft.core.registries.BuiltInRegistries, written for this mod (not the real thing).
package net.minecraft.core.registries;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/** Views of the Forge registries, which hold the vanilla objects and the mod's alike. */
public class BuiltInRegistries {
    /** BLOCK */
    public static final Registry<Block> f_256975_ = new View<>(ForgeRegistries.BLOCKS);
    /** ITEM */
    public static final Registry<Item> f_257033_ = new View<>(ForgeRegistries.ITEMS);

    static {
        // The vanilla blocks register themselves when Blocks loads: make sure they are there.
        try {
            Class.forName("net.minecraft.world.level.block.Blocks", true, BuiltInRegistries.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class View<T> implements Registry<T> {
        private final IForgeRegistry<T> registry;

        View(IForgeRegistry<T> registry) {
            this.registry = registry;
        }

        @Override
        public ResourceLocation m_7981_(T value) { return registry.getKey(value); }

        @Override
        public T m_7745_(ResourceLocation id) { return registry.getValue(id); }

        @Override
        public int m_7447_(T value) { return registry.getID(value); }

        @Override
        public HolderGetter<T> m_255303_() { return this; }
    }
}
