// Stand-in for Minecraft/Forge class net.minecraft.network.chat.Component, written for this mod (not the real thing).
package net.minecraft.network.chat;

public interface Component {
}
