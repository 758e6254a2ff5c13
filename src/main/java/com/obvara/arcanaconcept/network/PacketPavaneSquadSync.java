/*
 * Server-to-client snapshot of squads, where each entry is an entity type with a unit count and a
 * selected flag. Encode writes the entry count as an int, then the registry key, count and flag
 * for each entry, and decode repeats that loop. On the client, the entries are copied into
 * PavaneScreen.SquadInfo objects and passed as one list to PavaneClientState.receiveSquads.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.PavaneClientState;
import com.obvara.arcanaconcept.client.PavaneScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Packet S2C: Syncs the squad counts of all summoned mobs to the client.
 * Contains the full squad state so PavaneScreen can display and select them.
 */
public record PacketPavaneSquadSync(List<SquadEntry> squads) {

    public record SquadEntry(EntityType<?> type, int count, boolean selected) {}

    public static void encode(PacketPavaneSquadSync msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.squads.size());
        for (SquadEntry entry : msg.squads) {
            buf.m_130085_(Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(entry.type())));
            buf.writeInt(entry.count());
            buf.writeBoolean(entry.selected());
        }
    }

    public static PacketPavaneSquadSync decode(FriendlyByteBuf buf) {
        // This size presizes the list. A size of zero gives an empty list, which is still passed
        // on to the client state.
        int size = buf.readInt();
        List<SquadEntry> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(buf.m_130281_());
            int count = buf.readInt();
            boolean selected = buf.readBoolean();
            list.add(new SquadEntry(type, count, selected));
        }
        return new PacketPavaneSquadSync(list);
    }

    public static void handle(PacketPavaneSquadSync msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // DistExecutor keeps the client-only screen and state classes from running on a
            // dedicated server. The nested lambda delays touching them until the client side is
            // confirmed.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                List<PavaneScreen.SquadInfo> infos = new ArrayList<>();
                for (var e : msg.squads) {
                    infos.add(new PavaneScreen.SquadInfo(e.type(), e.count(), e.selected()));
                }
                PavaneClientState.receiveSquads(infos);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
