// Stand-in for Minecraft/Forge class net.minecraftforge.network.simple.SimpleChannel, written for this mod (not the real thing).
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
