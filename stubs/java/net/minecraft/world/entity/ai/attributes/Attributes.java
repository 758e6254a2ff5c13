// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.attributes.Attributes, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
