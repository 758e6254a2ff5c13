// Stand-in for Minecraft/Forge class net.minecraftforge.network.NetworkEvent, written for this mod (not the real thing).
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a message handler gets: who sent it (the ServerPlayer for client-to-server messages). */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player on the server side; null for a message received by the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Client and server share the caller's thread: the server runs the work right away; the
         * client runs it once its current work (a tick or an input event) is done.
         */
        public void enqueueWork(Runnable work) {
            if (sender == null) Minecraft.m_91087_().receive(work);
            else work.run();
        }

        /** Delivery is synchronous; nothing waits on this flag. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
