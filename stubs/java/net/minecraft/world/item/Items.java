// Stand-in for Minecraft/Forge class net.minecraft.world.item.Items, written for this mod (not the real thing).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod and the host's actions use, each registered under its minecraft: id. */
public class Items {
    /** AIR: what the item registry answers for a name it does not hold. */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** MILK_BUCKET */
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties()));
    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties()));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
