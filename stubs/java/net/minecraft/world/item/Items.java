// Stand-in for Minecraft/Forge class net.minecraft.world.item.Items, written for this mod (not the real thing).
package net.minecraft.world.item;

public class Items {
}
