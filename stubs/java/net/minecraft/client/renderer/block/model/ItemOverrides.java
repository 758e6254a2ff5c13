// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.block.model.ItemOverrides, written for this mod (not the real thing).
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
}
