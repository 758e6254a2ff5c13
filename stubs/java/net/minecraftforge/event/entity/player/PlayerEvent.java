// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.player.PlayerEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.player;

import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    public static class PlayerLoggedInEvent extends PlayerEvent {
    }
    public static class Clone extends PlayerEvent {
    }
}
