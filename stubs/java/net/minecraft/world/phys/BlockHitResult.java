// Stand-in for Minecraft/Forge class net.minecraft.world.phys.BlockHitResult, written for this mod (not the real thing).
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
