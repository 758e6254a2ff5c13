// Stand-in for Minecraft/Forge class net.minecraftforge.event.level.ChunkEvent, written for this mod (not the real thing).
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    public static class Load extends ChunkEvent {
    }
}
