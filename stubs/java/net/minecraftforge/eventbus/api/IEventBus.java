// Stand-in for Minecraft/Forge class net.minecraftforge.eventbus.api.IEventBus, written for this mod (not the real thing).
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
