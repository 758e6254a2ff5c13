// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.LivingHurtEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent extends LivingEvent {
}
