// Stand-in for Minecraft/Forge class net.minecraft.world.item.Item, written for this mod (not the real thing).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    public Item(Properties properties) {
    }

    /** getId: the item's number in the item registry (registration order), -1 if unregistered. */
    public static int m_41393_(Item item) {
        return ForgeRegistries.ITEMS.getID(item);
    }

    public static int getId(Item item) {
        return m_41393_(item);
    }

    /** byId: the item with that number, or null. */
    public static Item m_41445_(int id) {
        return ForgeRegistries.ITEMS.getValue(id);
    }

    /** getDescriptionId, e.g. item.arcanaconcept.rune_feu */
    public String m_5524_() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_();
    }

    /** getUseDuration: how many ticks the item can be used (held) at most. */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /** The registry path, e.g. rune_feu. */
    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "unregistered_item" : key.m_135815_();
    }

    public static class Properties {
    }
}
