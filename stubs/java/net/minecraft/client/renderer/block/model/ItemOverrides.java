// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.block.model.ItemOverrides, written for this mod (not the real thing).
package net.minecraft.client.renderer.block.model;

/** Per-item model overrides; the stand-in only has the empty set. */
public class ItemOverrides {
    /** EMPTY */
    public static final ItemOverrides f_111734_ = new ItemOverrides();
}
