// Stand-in for Minecraft/Forge class net.minecraft.advancements.Advancement, written for this mod (not the real thing).
package net.minecraft.advancements;

public class Advancement {
}
