/*
 * Client-to-server record that pairs an entity type with one of three squad policies, which the
 * sender's PavaneManager applies through applySquadOrder. Encoding writes the type's registry key
 * and then the enum value, and decode reads them back in that order. The handler returns early
 * when the sender or the manager is missing.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Packet C2S: Applies a strategic order/policy to an entire squad of the given type.
 */
public record PacketPavaneSquadOrder(EntityType<?> type, Order order) {

    public enum Order {
        ABANDON,
        DEFENSIVE,
        HOLD_POSITION
    }

    public static void encode(PacketPavaneSquadOrder msg, FriendlyByteBuf buf) {
        // Throws a NullPointerException when the type is unregistered, so a packet is never
        // written with a missing key.
        buf.m_130085_(Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(msg.type())));
        buf.m_130068_(msg.order());
    }

    public static PacketPavaneSquadOrder decode(FriendlyByteBuf buf) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(buf.m_130281_());
        // Read second, after the type key, matching the order in encode.
        Order order = buf.m_130066_(Order.class);
        return new PacketPavaneSquadOrder(type, order);
    }

    public static void handle(PacketPavaneSquadOrder msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            PavaneManager manager = PavaneRegistry.getManager(player);
            if (manager == null) return;
            manager.applySquadOrder(msg.type(), msg.order());
        });
        ctx.get().setPacketHandled(true);
    }
}
