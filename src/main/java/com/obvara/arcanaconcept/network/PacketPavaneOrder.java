/*
 * Client-to-server order that sends a single target point to the sender's PavaneManager. The point
 * travels as its three coordinate fields written as doubles, and decode passes them to the Vec3
 * constructor in the order they were written. handle does nothing when there is no sender or no
 * manager for that player.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class PacketPavaneOrder {
    private final Vec3 target;

    public PacketPavaneOrder(Vec3 target) {
        this.target = target;
    }

    public static void encode(PacketPavaneOrder msg, FriendlyByteBuf buffer) {
        buffer.writeDouble(msg.target.f_82479_);
        buffer.writeDouble(msg.target.f_82480_);
        buffer.writeDouble(msg.target.f_82481_);
    }

    public static PacketPavaneOrder decode(FriendlyByteBuf buffer) {
        Vec3 target = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        return new PacketPavaneOrder(target);
    }

    public static void handle(PacketPavaneOrder msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued so the manager is used on the main server thread, not the network
        // thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                PavaneManager manager = PavaneRegistry.getManager(player);
                if (manager != null) {
                    manager.giveOrderFromPacket(msg.target);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
