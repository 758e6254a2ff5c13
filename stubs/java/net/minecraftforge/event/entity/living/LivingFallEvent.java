// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.LivingFallEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

public class LivingFallEvent extends LivingEvent {
}
