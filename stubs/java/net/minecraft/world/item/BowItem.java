// Stand-in for Minecraft/Forge class net.minecraft.world.item.BowItem, written for this mod (not the real thing).
package net.minecraft.world.item;

public class BowItem extends Item {
}
