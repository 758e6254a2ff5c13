/*
 * Client-to-server selection click that carries a world position and whether shift was held. The
 * server hands both to the sender's PavaneManager as a left click. The body is three doubles
 * followed by one boolean. Decode reads them in that same order, relying on Java's left-to-right
 * evaluation of the constructor arguments.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class PacketPavaneSelect {
    private final Vec3 pos;
    /**
     * Written after the coordinates, so it is the last value that decode reads.
     */
    private final boolean isShiftDown;

    public PacketPavaneSelect(Vec3 pos, boolean isShiftDown) {
        this.pos = pos;
        this.isShiftDown = isShiftDown;
    }

    public static void encode(PacketPavaneSelect msg, FriendlyByteBuf buffer) {
        buffer.writeDouble(msg.pos.f_82479_);
        buffer.writeDouble(msg.pos.f_82480_);
        buffer.writeDouble(msg.pos.f_82481_);
        buffer.writeBoolean(msg.isShiftDown);
    }

    public static PacketPavaneSelect decode(FriendlyByteBuf buffer) {
        return new PacketPavaneSelect(
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                buffer.readBoolean()
        );
    }

    public static void handle(PacketPavaneSelect msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                PavaneManager manager = PavaneRegistry.getManager(player);
                if (manager != null) {
                    manager.handleLeftClick(msg.pos, msg.isShiftDown);
                }
            }
        });
        // This is set outside the queued task, so the packet counts as handled even when no
        // manager is found.
        ctx.get().setPacketHandled(true);
    }
}
