/*
 * Carries no data: encode writes nothing and decode returns a fresh instance, so the packet's type
 * is the whole message. The handler finds the sender's Pavane manager on the server thread and
 * calls stop.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent when the player ends the Pavane from its screen. The manager cleans up on its next tick.
 */
public class PacketPavaneStop {
    public static void encode(PacketPavaneStop msg, FriendlyByteBuf buf) {}
    public static PacketPavaneStop decode(FriendlyByteBuf buf) { return new PacketPavaneStop(); }

    public static void handle(PacketPavaneStop msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // A player without a registered manager gets null here, and the packet then does
                // nothing.
                PavaneManager manager = PavaneRegistry.getManager(player);
                if (manager != null) {
                    manager.stop();
                }
            }
        });
        // Marked handled right away, while the stop itself waits in the queued work.
        ctx.get().setPacketHandled(true);
    }
}
