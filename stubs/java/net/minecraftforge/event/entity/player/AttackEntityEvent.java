// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.player.AttackEntityEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.player;

public class AttackEntityEvent extends PlayerEvent {
}
