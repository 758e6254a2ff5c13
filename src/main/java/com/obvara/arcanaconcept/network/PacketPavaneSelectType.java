/*
 * Client-to-server request to select every unit of one entity type. The only payload is the type's
 * registry key, and the server calls selectAllOfType on the sender's PavaneManager with the type
 * looked up from that key.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PacketPavaneSelectType {
    private final EntityType<?> type;

    public PacketPavaneSelectType(EntityType<?> type) {
        this.type = type;
    }

    public static void encode(PacketPavaneSelectType msg, FriendlyByteBuf buffer) {
        // If the type has no registry key, requireNonNull makes encoding fail with a
        // NullPointerException instead of writing a null key.
        buffer.m_130085_(Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(msg.type)));
    }

    public static PacketPavaneSelectType decode(FriendlyByteBuf buffer) {
        // The key is turned back into a type through the same Forge entity registry that encode
        // used.
        return new PacketPavaneSelectType(ForgeRegistries.ENTITY_TYPES.getValue(buffer.m_130281_()));
    }

    public static void handle(PacketPavaneSelectType msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                PavaneManager manager = PavaneRegistry.getManager(player);
                if (manager != null) {
                    manager.selectAllOfType(msg.type);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
