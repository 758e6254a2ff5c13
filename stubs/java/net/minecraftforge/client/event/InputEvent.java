// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.InputEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
    }
}
