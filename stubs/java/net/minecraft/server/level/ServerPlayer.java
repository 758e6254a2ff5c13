// Stand-in for Minecraft/Forge class net.minecraft.server.level.ServerPlayer, written for this mod (not the real thing).
package net.minecraft.server.level;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import standin.Host;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private Entity camera = this;
    private boolean disconnected;

    /** The host's player: created in a level, not yet added to it. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    public MinecraftServer getServer() {
        return m_20194_();
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public ServerLevel serverLevel() {
        return m_284548_();
    }

    // --- stats ---

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    public ServerStatsCounter getStats() {
        return m_8951_();
    }

    @Override
    public void awardStat(Stat<?> stat, int amount) {
        stats.m_13023_(this, stat, amount);
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** tick: play time counts up once per tick. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        awardStat(Stats.CUSTOM.get(Stats.PLAY_TIME), 1);
    }

    // --- camera and connection ---

    /** setCamera: the entity the player looks through (itself when null). */
    public void m_9213_(Entity entity) {
        this.camera = entity == null ? this : entity;
    }

    /** getCamera */
    public Entity m_8954_() {
        return camera;
    }

    public boolean m_9232_() {
        return disconnected;
    }

    /** The host calls this when the player leaves (quit). */
    public void disconnect() {
        this.disconnected = true;
    }

    /** sendSystemMessage(message, overlay): overlay goes to the action bar. */
    public void m_240418_(Component message, boolean overlay) {
        m_5661_(message, overlay);
    }

    // --- teleports ---

    /** teleportTo(level, x, y, z, yaw, pitch): another level fires EntityTravelToDimensionEvent first. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (level == from) {
            teleportInLevel(x, y, z, yRot, xRot);
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this))) {
            return;
        }
        from.removeEntity(this);
        m_7678_(x, y, z, yRot, xRot);
        setLevel(level);
        level.m_7967_(this);
        Host.print("[teleport] " + m_6302_() + " -> " + level.dimension().m_135782_() + " " + where(x, y, z));
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8999_(level, x, y, z, yRot, xRot);
    }

    /** Moves the player inside its level; a real move is printed. */
    public void teleportInLevel(double x, double y, double z, float yRot, float xRot) {
        boolean moved = Math.abs(x - m_20185_()) > 1.0E-3 || Math.abs(y - m_20186_()) > 1.0E-3 || Math.abs(z - m_20189_()) > 1.0E-3;
        m_7678_(x, y, z, yRot, xRot);
        if (moved) {
            Host.print("[teleport] " + m_6302_() + " -> " + where(x, y, z));
        }
    }

    private static String where(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
    }

    // --- respawn, save and load ---

    /**
     * restoreFrom: the new player of a respawn takes over the old one's stats (and, when
     * keepEverything, its experience), then PlayerEvent.Clone lets the mod copy its data.
     */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        this.stats = old.stats;
        if (keepEverything) {
            this.f_36078_ = old.f_36078_;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Stats", stats.save());
        tag.m_128359_("Dimension", m_284548_().dimension().m_135782_().toString());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        stats.load(tag.m_128469_("Stats"));
        // A saved player joins again in the level it left (loaded before it is added to a level).
        if (tag.m_128441_("Dimension")) {
            ServerLevel saved = f_8924_.getLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("Dimension"))));
            if (saved != null) setLevel(saved);
        }
    }
}
