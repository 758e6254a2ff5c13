/*
 * Server-to-client toggle that turns the Pavane mode on or off on the client and passes along a
 * reserve count for each entity type. The body is the start flag, the number of map entries, then
 * each registry key followed by its count. Decode rebuilds the map as a HashMap. handle hands both
 * values to PavaneClientState.setActive on the client's main thread.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.PavaneClientState;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public record PacketPavaneStart(boolean start, Map<EntityType<?>, Integer> reserve) {

    public static void encode(PacketPavaneStart msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.start);
        buf.writeInt(msg.reserve.size());
        msg.reserve.forEach((type, count) -> {
            buf.m_130085_(ForgeRegistries.ENTITY_TYPES.getKey(type));
            buf.writeInt(count);
        });
    }

    public static PacketPavaneStart decode(FriendlyByteBuf buf) {
        boolean start = buf.readBoolean();
        Map<EntityType<?>, Integer> res = new HashMap<>();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(buf.m_130281_());
            int count = buf.readInt();
            // If two keys resolve to the same type, the later count replaces the earlier one.
            res.put(type, count);
        }
        return new PacketPavaneStart(start, res);
    }

    public static void handle(PacketPavaneStart msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            PavaneClientState.setActive(msg.start, msg.reserve);
        });
        ctx.get().setPacketHandled(true);
    }
}
