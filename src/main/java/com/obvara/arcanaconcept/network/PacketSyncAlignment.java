/*
 * Tells the client whether it is an alignment night by copying one boolean into
 * ClientSkyHandler.isAlignmentNight.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.ClientSkyHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncAlignment {
    private final boolean isAlignment;

    public PacketSyncAlignment(boolean isAlignment) { this.isAlignment = isAlignment; }

    public static void encode(PacketSyncAlignment msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.isAlignment); }
    public static PacketSyncAlignment decode(FriendlyByteBuf buf) { return new PacketSyncAlignment(buf.readBoolean()); }

    public static void handle(PacketSyncAlignment msg, Supplier<NetworkEvent.Context> ctx) {
        // The flag is written on the main thread through enqueueWork, not on the thread that
        // decoded the packet.
        ctx.get().enqueueWork(() -> ClientSkyHandler.isAlignmentNight = msg.isAlignment);
        ctx.get().setPacketHandled(true);
    }
}
