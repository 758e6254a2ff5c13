/*
 * Server-to-client signal with an empty body: encode writes nothing and decode builds a fresh
 * instance, so the registered id alone carries the meaning. On arrival, handle queues openGui on
 * the main thread, which sets a new WeatherControlScreen as the current screen.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.gui.WeatherControlScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent Server -> Client to open the Weather Control screen.
 * Simple packet with no payload.
 */
public class OpenWeatherGuiPacket {

    public static void encode(OpenWeatherGuiPacket msg, FriendlyByteBuf buffer) {
        // No payload needed
    }

    public static OpenWeatherGuiPacket decode(FriendlyByteBuf buffer) {
        return new OpenWeatherGuiPacket();
    }

    /**
     * The packet is marked handled right away, while the screen switch happens later when the
     * queued task runs.
     */
    public static void handle(OpenWeatherGuiPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> openGui());
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void openGui() {
        Minecraft.m_91087_().m_91152_(new WeatherControlScreen());
    }
}
