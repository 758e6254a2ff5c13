// Stand-in for Minecraft/Forge class net.minecraft.commands.CommandSourceStack, written for this mod (not the real thing).
package net.minecraft.commands;

public class CommandSourceStack {
}
