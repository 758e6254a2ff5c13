// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.player.PlayerXpEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.player;

public class PlayerXpEvent extends PlayerEvent {
    public static class LevelChange extends PlayerXpEvent {
    }
}
