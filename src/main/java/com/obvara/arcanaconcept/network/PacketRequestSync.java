/*
 * Answers a client's empty sync request on the server. It marks the sender's magic data as having
 * opened the grimoire and passes the arcanaconcept:root advancement to player.m_8960_(). It then
 * sends the full magic state back to that same player as a PacketSyncFullMagicData.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.MagicDataProvider;

import java.util.function.Supplier;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class PacketRequestSync {
    /**
     * There is no payload: the request itself is the signal, so encode writes nothing and decode
     * just builds a new instance.
     */
    public static void encode(PacketRequestSync msg, FriendlyByteBuf buf) {}
    public static PacketRequestSync decode(FriendlyByteBuf buf) { return new PacketRequestSync(); }

    public static void handle(PacketRequestSync msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sender there is no player to answer, so the packet is ignored.
            if (player != null) {
                player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {

                    if (!data.hasOpenedGrimoire) {
                        // This is set before the reply is built, so the reply always carries
                        // hasOpenedGrimoire as true.
                        data.hasOpenedGrimoire = true;
                    }
                    Advancement rootAdv = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("arcanaconcept", "root"));
                    // A missing root advancement only skips this step; the sync is still sent.
                    if (rootAdv != null) {
                        player.m_8960_().m_135988_(rootAdv, "opened_via_code");
                    }
                    PacketSyncFullMagicData packet = new PacketSyncFullMagicData(
                            data.getMana(),
                            data.getMaxMana(),
                            data.getMental(),
                            data.getMaxMental(),
                            data.getUnlockedRunes().stream().map(Item::m_41393_).toList(),
                            data.getDiscoveredSpells(),
                            data.hasOpenedGrimoire,
                            data.isArkheRoot
                    );
                    // If the capability is absent, ifPresent skips this whole block and the client
                    // gets no reply.
                    ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
                });
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
