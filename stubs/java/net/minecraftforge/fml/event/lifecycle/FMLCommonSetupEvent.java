// Stand-in for Minecraft/Forge class net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent, written for this mod (not the real thing).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
