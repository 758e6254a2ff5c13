// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.ModelEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ModelEvent extends Event {
    public static class ModifyBakingResult extends ModelEvent {
    }
}
