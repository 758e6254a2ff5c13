// Stand-in for Minecraft/Forge class net.minecraftforge.common.MinecraftForge, written for this mod (not the real thing).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game's event bus: ticks, players, levels, commands, client input and rendering. */
    public static final IEventBus EVENT_BUS = new EventBus("forge");
}
