// Stand-in for Minecraft/Forge class net.minecraftforge.event.AttachCapabilitiesEvent, written for this mod (not the real thing).
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {
}
