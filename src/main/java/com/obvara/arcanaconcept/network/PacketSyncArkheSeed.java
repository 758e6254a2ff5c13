/*
 * Sends a single long seed to the client, where ArkheClientManager.init receives it on the main
 * thread. encode and decode write and read exactly that one long.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.grimoire.ArkheClientManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncArkheSeed {
    private final long seed;

    public PacketSyncArkheSeed(long seed) { this.seed = seed; }

    public static PacketSyncArkheSeed decode(FriendlyByteBuf buf) { return new PacketSyncArkheSeed(buf.readLong()); }
    public void encode(FriendlyByteBuf buf) { buf.writeLong(seed); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ArkheClientManager.init(seed));
        ctx.get().setPacketHandled(true);
    }
}
