// Stand-in for Minecraft/Forge class net.minecraftforge.event.server.ServerStoppingEvent, written for this mod (not the real thing).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Posted when the game quits, before the world is saved. */
public class ServerStoppingEvent extends Event {
}
