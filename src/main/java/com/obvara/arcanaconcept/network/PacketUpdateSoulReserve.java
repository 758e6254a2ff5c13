/*
 * Tells the client the new count for one entity type's soul reserve, keyed by the type's registry
 * name as a string. The client applies it through ClientPacketHandler.handleSoulReserve on the
 * main thread.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketUpdateSoulReserve(String entityTypeRegistryName, int newCount) {

    public static void encode(PacketUpdateSoulReserve msg, FriendlyByteBuf buffer) {
        // The string goes first, then the int; decode calls m_130277_ before readInt to match.
        buffer.m_130070_(msg.entityTypeRegistryName);
        buffer.writeInt(msg.newCount);
    }

    public static PacketUpdateSoulReserve decode(FriendlyByteBuf buffer) {
        return new PacketUpdateSoulReserve(buffer.m_130277_(), buffer.readInt());
    }

    public static void handle(PacketUpdateSoulReserve msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleSoulReserve(msg)));
        ctx.get().setPacketHandled(true);
    }
}
