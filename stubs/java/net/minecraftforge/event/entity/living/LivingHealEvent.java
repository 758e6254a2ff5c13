// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.LivingHealEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

public class LivingHealEvent extends LivingEvent {
}
