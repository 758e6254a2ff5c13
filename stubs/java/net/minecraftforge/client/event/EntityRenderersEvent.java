// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.EntityRenderersEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
    }
}
