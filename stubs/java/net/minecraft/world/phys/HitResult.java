// Stand-in for Minecraft/Forge class net.minecraft.world.phys.HitResult, written for this mod (not the real thing).
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
    }
}
