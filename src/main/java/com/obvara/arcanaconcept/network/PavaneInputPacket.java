/*
 * Packs six movement flags into six booleans, read back in the same order, and forwards them on
 * the server thread to the sender's Pavane manager. Input from a player with no manager is
 * dropped.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Movement keys held while the Pavane view is open, sent every client tick to steer the drone.
 */
public class PavaneInputPacket {
    private final boolean forward, back, left, right, up, down;

    /**
     * The parameter order is the order decode reads the booleans in, so the constructor, encode
     * and decode must stay aligned.
     */
    public PavaneInputPacket(boolean forward, boolean back, boolean left, boolean right, boolean up, boolean down) {
        this.forward = forward;
        this.back = back;
        this.left = left;
        this.right = right;
        this.up = up;
        this.down = down;
    }

    /**
     * The write order here must match the read order in decode; swapping two lines would, for
     * example, turn forward into back.
     */
    public static void encode(PavaneInputPacket msg, FriendlyByteBuf buffer) {
        buffer.writeBoolean(msg.forward);
        buffer.writeBoolean(msg.back);
        buffer.writeBoolean(msg.left);
        buffer.writeBoolean(msg.right);
        buffer.writeBoolean(msg.up);
        buffer.writeBoolean(msg.down);
    }

    /**
     * Java evaluates the arguments left to right, so the six reads fill forward, back, left,
     * right, up, down in that order.
     */
    public static PavaneInputPacket decode(FriendlyByteBuf buffer) {
        return new PavaneInputPacket(buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(PavaneInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                PavaneManager manager = PavaneRegistry.getManager(player);
                // updateInputs gets the flags in the same forward-to-down order in which they were
                // sent.
                if (manager != null) {
                    manager.updateInputs(msg.forward, msg.back, msg.left, msg.right, msg.up, msg.down);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
