/*
 * Carries the rune wheel's chosen runes from client to server as numeric item ids and hands them,
 * rebuilt as items, to CastResolver.cast on the server thread.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.cast.CastResolver;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the rune wheel when it closes: the runes chosen, in order. The server casts them.
 */
public class PacketCastSpell {
    private final List<Item> sequence;

    public PacketCastSpell(List<Item> sequence) {
        this.sequence = sequence;
    }

    public static void encode(PacketCastSpell msg, FriendlyByteBuf buf) {
        // Each rune goes out as its numeric item id in an int, keeping list order, because the
        // order is what makes the RuneSequence that decode rebuilds.
        buf.m_236828_(msg.sequence.stream().map(Item::m_41393_).toList(), (b, id) -> b.writeInt(id));
    }

    public static PacketCastSpell decode(FriendlyByteBuf buf) {
        List<Integer> ids = buf.m_236845_(b -> b.readInt());
        return new PacketCastSpell(ids.stream().map(Item::m_41445_).toList());
    }

    public static void handle(PacketCastSpell msg, Supplier<NetworkEvent.Context> ctx) {
        // The cast runs inside enqueueWork, on the server's main thread rather than the network
        // thread that delivered the packet.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player there is no one to cast for, so the packet is dropped.
            if (player != null) {
                CastResolver.cast(player, RuneSequence.of(msg.sequence));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
