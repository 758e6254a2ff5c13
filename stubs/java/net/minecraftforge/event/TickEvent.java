// Stand-in for Minecraft/Forge class net.minecraftforge.event.TickEvent, written for this mod (not the real thing).
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public enum Phase {
    }
    public static class LevelTickEvent extends TickEvent {
    }
    public static class ServerTickEvent extends TickEvent {
    }
    public static class PlayerTickEvent extends TickEvent {
    }
    public static class ClientTickEvent extends TickEvent {
    }
}
