// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.MobEffectEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

public class MobEffectEvent extends LivingEvent {
    public static class Added extends MobEffectEvent {
    }
}
