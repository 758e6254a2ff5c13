// Stand-in for Minecraft/Forge class net.minecraft.server.level.TicketType, written for this mod (not the real thing).
package net.minecraft.server.level;

public class TicketType<T> {
}
