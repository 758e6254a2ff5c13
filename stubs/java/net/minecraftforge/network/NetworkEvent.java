// Stand-in for Minecraft/Forge class net.minecraftforge.network.NetworkEvent, written for this mod (not the real thing).
package net.minecraftforge.network;

import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
    }
}
