/*
 * Server-side handler for a weather choice sent by a client. It acts only if the sender's UUID is
 * in ALLOWED, and it consumes that entry. It then calls m_8606_ on the sender's level with one of
 * three argument sets chosen by weatherId.
 */
package com.obvara.arcanaconcept.network;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class WeatherChangePacket {
    /** Players the controle_meteo spell opened the weather screen for: each may change the weather once. */
    public static final Set<UUID> ALLOWED = new HashSet<>();

    private final int weatherId;

    public WeatherChangePacket(int weatherId) { this.weatherId = weatherId; }

    public static void encode(WeatherChangePacket msg, FriendlyByteBuf buffer) { buffer.writeInt(msg.weatherId); }
    public static WeatherChangePacket decode(FriendlyByteBuf buffer) { return new WeatherChangePacket(buffer.readInt()); }

    public static void handle(WeatherChangePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // remove returns true only when the UUID was present, so the check and the consumption
            // happen in one step. A repeat packet without a new grant does nothing.
            if (player != null && ALLOWED.remove(player.m_20148_())) {
                ServerLevel level = player.m_284548_();
                // The same 24000 is passed in a different argument position depending on the case.
                int duration = 24000;
                // Any other weatherId matches no case, yet the permission is already spent.
                switch (msg.weatherId) {
                    case 0 -> level.m_8606_(duration, 0, false, false); // Soleil
                    case 1 -> level.m_8606_(0, duration, true, false);  // Pluie
                    case 2 -> level.m_8606_(0, duration, true, true);   // Orage
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
