// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.LivingEntityUseItemEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

public class LivingEntityUseItemEvent extends LivingEvent {
    public static class Stop extends LivingEntityUseItemEvent {
    }
    public static class Finish extends LivingEntityUseItemEvent {
    }
}
