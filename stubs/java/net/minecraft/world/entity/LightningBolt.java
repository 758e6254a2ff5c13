// Stand-in for Minecraft/Forge class net.minecraft.world.entity.LightningBolt, written for this mod (not the real thing).
package net.minecraft.world.entity;

public class LightningBolt extends Entity {
}
