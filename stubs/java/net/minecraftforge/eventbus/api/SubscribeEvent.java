// Stand-in for Minecraft/Forge class net.minecraftforge.eventbus.api.SubscribeEvent, written for this mod (not the real thing).
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
