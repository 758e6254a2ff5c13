// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.RegisterKeyMappingsEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
}
