// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.attributes.AttributeInstance, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
