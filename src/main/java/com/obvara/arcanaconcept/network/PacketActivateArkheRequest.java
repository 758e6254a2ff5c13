/*
 * Client-to-server request with no payload that flags the sending player as an Arkhé root. On the
 * server thread, handle sets isArkheRoot on the player's magic capability, then sends that same
 * player a PacketSyncFullMagicData snapshot so the client copy matches at once. Nothing happens if
 * there is no sender or the capability is absent.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.MagicDataProvider;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class PacketActivateArkheRequest {

    public static PacketActivateArkheRequest decode(FriendlyByteBuf buf) {
        return new PacketActivateArkheRequest();
    }

    public static void encode(PacketActivateArkheRequest msg, FriendlyByteBuf buf) {
    }

    public static void handle(PacketActivateArkheRequest msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {

                data.isArkheRoot = true;

                // The snapshot is built after the flag is set, so its last argument already
                // carries true. Each unlocked rune is mapped through the built-in registry call
                // before being collected into the list.
                ArcanaNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new PacketSyncFullMagicData(
                                data.getMana(),
                                data.getMaxMana(),
                                data.getMental(),
                                data.getMaxMental(),
                                data.getUnlockedRunes().stream()
                                        .map(BuiltInRegistries.f_257033_::m_7447_)
                                        .toList(),
                                data.getDiscoveredSpells(),
                                data.hasOpenedGrimoire,
                                data.isArkheRoot
                        )
                );
            });
        });
        ctx.setPacketHandled(true);
    }
}
