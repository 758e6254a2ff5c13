// Stand-in for Minecraft/Forge class net.minecraft.world.item.BowItem, written for this mod (not the real thing).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** A bow can be drawn for up to an hour. */
    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }
}
