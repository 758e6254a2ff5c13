// Stand-in for Minecraft/Forge class net.minecraft.advancements.Advancement, written for this mod (not the real thing).
package net.minecraft.advancements;

/** An advancement; none are loaded by the stand-in. */
public class Advancement {
}
