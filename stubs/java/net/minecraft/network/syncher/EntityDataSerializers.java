// Stand-in for Minecraft/Forge class net.minecraft.network.syncher.EntityDataSerializers, written for this mod (not the real thing).
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
