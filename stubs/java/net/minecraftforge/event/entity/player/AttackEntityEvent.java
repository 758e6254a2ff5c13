// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.player.AttackEntityEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Posted when a player attacks an entity. */
public class AttackEntityEvent extends PlayerEvent {
    public AttackEntityEvent(Player player) {
        super(player);
    }
}
