// Stand-in for Minecraft/Forge class net.minecraftforge.common.util.LazyOptional, written for this mod (not the real thing).
package net.minecraftforge.common.util;

public class LazyOptional<T> {
}
