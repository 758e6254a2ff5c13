// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.ViewportEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    public static class RenderFog extends ViewportEvent {
    }
    public static class ComputeFogColor extends ViewportEvent {
    }
    public static class ComputeCameraAngles extends ViewportEvent {
    }
}
