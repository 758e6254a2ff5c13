// Stand-in for Minecraft/Forge class net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, written for this mod (not the real thing).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus at load, after common setup. */
public class FMLClientSetupEvent extends Event {
}
