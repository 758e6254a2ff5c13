// Stand-in for Minecraft/Forge class net.minecraftforge.event.level.BlockEvent, written for this mod (not the real thing).
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    public static class BreakEvent extends BlockEvent {
    }
    public static class FluidPlaceBlockEvent extends BlockEvent {
    }
}
