// Stand-in for Minecraft/Forge class net.minecraft.sounds.SoundSource, written for this mod (not the real thing).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    PLAYERS
}
