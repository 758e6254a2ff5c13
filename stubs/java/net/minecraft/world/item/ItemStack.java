// Stand-in for Minecraft/Forge class net.minecraft.world.item.ItemStack, written for this mod (not the real thing).
package net.minecraft.world.item;

public final class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return item == other;
    }

    /** getUseDuration */
    public int m_41779_() {
        return item == null ? 0 : item.m_8105_(this);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
