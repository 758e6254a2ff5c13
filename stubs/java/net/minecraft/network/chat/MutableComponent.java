// Stand-in for Minecraft/Forge class net.minecraft.network.chat.MutableComponent, written for this mod (not the real thing).
package net.minecraft.network.chat;

public class MutableComponent implements Component {
}
