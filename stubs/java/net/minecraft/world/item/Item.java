// Stand-in for Minecraft/Forge class net.minecraft.world.item.Item, written for this mod (not the real thing).
package net.minecraft.world.item;

public class Item {
    public static class Properties {
    }
}
