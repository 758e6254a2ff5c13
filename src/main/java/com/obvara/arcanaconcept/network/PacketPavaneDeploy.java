/*
 * Client-to-server request to deploy units of one entity type, optionally at a given world
 * position. The wire format is the type's registry key, a boolean presence flag, then three
 * doubles only when the flag is true. Decode reads in the same order and picks the matching
 * constructor. On the server, handle passes the type and the optional position to the sender's
 * PavaneManager.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PacketPavaneDeploy {

    private final EntityType<?> entityType;
    /**
     * Empty when no position was given. Both constructors set it, so the Optional itself is never
     * null.
     */
    private final Optional<Vec3> explicitPos;

    public PacketPavaneDeploy(EntityType<?> type) {
        this.entityType = type;
        this.explicitPos = Optional.empty();
    }

    public PacketPavaneDeploy(EntityType<?> type, Vec3 pos) {
        this.entityType = type;
        // With ofNullable, a null position behaves the same as the single-argument constructor.
        this.explicitPos = Optional.ofNullable(pos);
    }

    public static void encode(PacketPavaneDeploy msg, FriendlyByteBuf buffer) {
        buffer.m_130085_(ForgeRegistries.ENTITY_TYPES.getKey(msg.entityType));
        boolean hasPos = msg.explicitPos.isPresent();
        buffer.writeBoolean(hasPos);
        if (hasPos) {
            Vec3 pos = msg.explicitPos.get();
            buffer.writeDouble(pos.f_82479_);
            buffer.writeDouble(pos.f_82480_);
            buffer.writeDouble(pos.f_82481_);
        }
    }

    public static PacketPavaneDeploy decode(FriendlyByteBuf buffer) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(buffer.m_130281_());
        // Must be read after the key and before the coordinates, matching the order in encode.
        boolean hasPos = buffer.readBoolean();
        if (hasPos) {
            Vec3 pos = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            return new PacketPavaneDeploy(type, pos);
        }
        return new PacketPavaneDeploy(type);
    }

    public static void handle(PacketPavaneDeploy msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // If the player has no manager, the request is dropped without any reply.
                PavaneManager manager = PavaneRegistry.getManager(player);
                if (manager != null) {
                    manager.deployFromPacket(msg.entityType, msg.explicitPos);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
