// Stand-in for Minecraft/Forge class net.minecraft.sounds.SoundEvents, written for this mod (not the real thing).
package net.minecraft.sounds;

public class SoundEvents {
}
