// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.state.BlockState, written for this mod (not the real thing).
package net.minecraft.world.level.block.state;

public class BlockState {
}
