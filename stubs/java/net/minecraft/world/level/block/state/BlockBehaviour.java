// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.state.BlockBehaviour, written for this mod (not the real thing).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    public static class Properties {
    }
}
