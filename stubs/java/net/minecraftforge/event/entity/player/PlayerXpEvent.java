// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.player.PlayerXpEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerXpEvent extends PlayerEvent {
    public PlayerXpEvent(Player player) {
        super(player);
    }

    /** Posted when the player's experience level changes. */
    public static class LevelChange extends PlayerXpEvent {
        public LevelChange(Player player) {
            super(player);
        }
    }
}
