// Stand-in for Minecraft/Forge class net.minecraftforge.network.simple.SimpleChannel, written for this mod (not the real thing).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Messages between the client and the server of this JVM: each send encodes the message (its id
 * byte, then the encoder's data) into a FriendlyByteBuf, decodes a new message from those bytes
 * and calls the receiving side's handler at once.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(id, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        if (id < 0 || id > 255) throw new IllegalArgumentException("Message id out of range: " + id);
        if (byId.containsKey(id)) throw new IllegalArgumentException("Message id " + id + " used twice on " + name);
        Message<M> message = new Message<>(id, encoder, decoder, handler, direction.orElse(null));
        byId.put(id, message);
        byType.put(type, message);
    }

    /** Client to server: the handler runs with the server's player as the sender. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> players = server == null ? List.of() : server.getPlayerList().getPlayers();
        // Forge reports the player on whose connection the message arrived; this stub takes the
        // first player in the server's list, and gives null when there is no server or no player.
        ServerPlayer sender = players.isEmpty() ? null : players.get(0);
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /**
     * Server to client, once per target player; the handler runs with no sender. Only the player
     * the host's client plays has a client here: messages to other players are dropped.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.getPlayers()) {
            if (player != null && hasClient(player)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    private static boolean hasClient(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_());
    }

    /**
     * The receiving handler runs on the sending thread before send or sendToServer returns; in
     * Forge it runs later, on the receiving side's network thread.
     */
    private void deliver(Object message, NetworkDirection direction, ServerPlayer sender) {
        Message<?> sent = byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (sent.direction != null && sent.direction != direction) {
            System.err.println("[" + name + "] " + message.getClass().getSimpleName() + " is " + sent.direction + ", dropped as " + direction);
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(sent.id);
        sent.encode(message, buf);

        Message<?> received = byId.get((int) buf.readUnsignedByte());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.decodeAndHandle(buf, context);
        if (buf.readableBytes() > 0) {
            System.err.println("[" + name + "] " + message.getClass().getSimpleName() + ": " + buf.readableBytes() + " bytes left unread");
        }
    }

    private static final class Message<M> {
        final int id;
        final BiConsumer<M, FriendlyByteBuf> encoder;
        final Function<FriendlyByteBuf, M> decoder;
        final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;
        final NetworkDirection direction;

        Message(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                BiConsumer<M, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {
            this.id = id;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
            this.direction = direction;
        }

        @SuppressWarnings("unchecked")
        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept((M) message, buf);
        }

        void decodeAndHandle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M decoded = decoder.apply(buf);
            handler.accept(decoded, () -> context);
        }
    }
}
