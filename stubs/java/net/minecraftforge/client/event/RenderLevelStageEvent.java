// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.RenderLevelStageEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    public static class Stage {
    }
}
