// Stand-in for Minecraft/Forge class net.minecraft.network.syncher.EntityDataAccessor, written for this mod (not the real thing).
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
