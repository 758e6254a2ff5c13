// Stand-in for Minecraft/Forge class net.minecraft.server.level.ServerLevel, written for this mod (not the real thing).
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import standin.Host;

/**
 * A server dimension. Its folder holds blocks.dat (the blocks that differ from the flat terrain, and the
 * block entities) and data/ (its SavedData); chunks within VIEW_DISTANCE of a player are loaded every tick.
 */
public class ServerLevel extends Level {
    private static final int VIEW_DISTANCE = 3;

    private final File folder;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    /** Saved chunk changes not yet put back into a loaded chunk. */
    private final Map<Long, CompoundTag> savedChunks = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, FlatLevelGeneratorSettings generator,
                       int minY, int height, File folder) {
        super(dimension, server, generator, minY, height);
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
        readBlocks();
    }

    // --- chunks ---

    @Nullable
    LevelChunk chunkIfLoaded(int chunkX, int chunkZ) { return loadedChunk(chunkX, chunkZ); }

    /** A new chunk gets its saved changes back, then ChunkEvent.Load is posted. */
    @Override
    protected LevelChunk loadChunk(int chunkX, int chunkZ) {
        LevelChunk chunk = super.loadChunk(chunkX, chunkZ);
        CompoundTag saved = savedChunks.remove(ChunkPos.m_45589_(chunkX, chunkZ));
        if (saved != null) chunk.loadChanges(saved);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        return chunk;
    }

    /** Host: the chunks within radius (in chunks) of center, loaded (ChunkEvent.Load for new ones). */
    public void loadAround(ChunkPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                m_6325_(center.f_45578_ + dx, center.f_45579_ + dz);
            }
        }
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    public ServerChunkCache getChunkSource() { return m_7726_(); }

    /** setChunkForced: records the forced chunk (loading it); true when the forced state changed. */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        if (forced) m_6325_(chunkX, chunkZ);
        return setForced(key, forced);
    }

    // --- level data ---

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getSeed */
    public long getSeed() { return m_7654_().getWorldSeed(); }

    @Override
    public ServerScoreboard m_6188_() { return m_7654_().getScoreboard(); }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() { return m_7654_().getStructureManager(); }

    /** isVillage: the flat world has no villages. */
    public boolean m_8802_(BlockPos pos) { return false; }

    /** setDefaultSpawnPos */
    public void m_8733_(BlockPos pos, float angle) { setSpawn(pos.m_7949_(), angle); }

    /** setWeatherParameters(clearTime, weatherTime, raining, thundering); the change is printed. */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        String before = describeWeather();
        setWeather(clearTime, weatherTime, raining, thundering);
        // Only a change of weather is shown: renewing the same weather prints nothing.
        if (before.equals(describeWeather())) return;
        Host.print("[weather] " + describeWeather() + " in " + dimension().m_135782_()
                + (raining ? " for " + weatherTime + " ticks" : clearTime > 0 ? " for " + clearTime + " ticks" : ""));
    }

    private String describeWeather() {
        return m_46470_() ? "thunderstorm" : m_46471_() ? "rain" : "clear";
    }

    // --- entities ---

    /** addFreshEntity: EntityJoinLevelEvent first (a cancelled event keeps the entity out). */
    @Override
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        return super.m_7967_(entity);
    }

    /** getEntity(uuid) */
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : allEntities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** getEntities(typeTest, predicate) */
    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            T t = test.m_141992_(e);
            if (t != null && predicate.test(t)) out.add(t);
        }
        return out;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    // --- particles (not drawn; the answer is how many players are close enough to see them) ---

    /** sendParticles(options, x, y, z, count, dx, dy, dz, speed) */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int players = 0;
        for (ServerPlayer p : m_6907_()) {
            if (m_8624_(p, particle, false, x, y, z, count, dx, dy, dz, speed)) players++;
        }
        return players;
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }

    /** sendParticles(player, options, force, ...): whether the player is within 32 blocks (512 when forced). */
    public boolean m_8624_(ServerPlayer player, ParticleOptions particle, boolean force, double x, double y, double z,
                           int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this) return false;
        double range = force ? 512.0 : 32.0;
        double ddx = player.m_20185_() - x, ddy = player.m_20186_() - y, ddz = player.m_20189_() - z;
        return ddx * ddx + ddy * ddy + ddz * ddz < range * range;
    }

    // --- ticking ---

    /**
     * tick: clock and weather, chunks around the players, scheduled block ticks that are due, then every
     * entity but the players (tickCount + 1, then tick). The server ticks the players.
     */
    public void tick() {
        advanceClock();
        String weatherBefore = describeWeather();
        tickWeather();
        if (!weatherBefore.equals(describeWeather())) Host.print("[weather] " + describeWeather() + " in " + dimension().m_135782_());

        for (ServerPlayer p : m_6907_()) loadAround(p.m_146902_(), VIEW_DISTANCE);

        for (ScheduledTick t : takeDueTicks()) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60734_() == t.block()) state.m_60734_().m_213897_(state, this, t.pos(), f_46441_);
        }

        for (Entity e : allEntities()) {
            if (e instanceof Player || e.m_213877_() || e.m_9236_() != this) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        allEntities();
    }

    /** "N blocks changed (e.g. ...)" for the blocks changed since the last call, or null when none. */
    @Nullable
    public String takeBlockChangeReport() {
        return takeChangeReport();
    }

    // --- saving ---

    /** Writes blocks.dat (changed chunks and block entities) and the dirty SavedData. */
    public void save() {
        CompoundTag root = new CompoundTag();
        ListTag chunks = new ListTag();
        for (Map.Entry<Long, CompoundTag> e : savedChunks.entrySet()) {
            CompoundTag c = e.getValue().m_6426_();
            c.m_128356_("Pos", e.getKey());
            chunks.add(c);
        }
        for (LevelChunk chunk : loadedChunks()) {
            if (!chunk.hasChanges()) continue;
            CompoundTag c = chunk.saveChanges();
            c.m_128356_("Pos", chunk.m_7697_().m_45588_());
            chunks.add(c);
        }
        root.m_128365_("Chunks", chunks);
        try {
            NbtIo.m_128944_(root, new File(folder, "blocks.dat"));
        } catch (IOException e) {
            System.err.println("Could not save the blocks of " + dimension().m_135782_() + ": " + e);
        }
        dataStorage.m_78151_();
    }

    /** Clock, weather and spawn, for the server's level.dat. */
    public CompoundTag saveLevelData() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", m_46467_());
        tag.m_128356_("DayTime", m_46468_());
        tag.m_128379_("Raining", m_46471_());
        tag.m_128379_("Thundering", m_46470_());
        int[] weather = weatherTimes();
        tag.m_128405_("ClearWeatherTime", weather[0]);
        tag.m_128405_("RainTime", weather[1]);
        BlockPos spawn = m_220360_();
        tag.m_128385_("Spawn", new int[] {spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_()});
        tag.m_128350_("SpawnAngle", spawnAngle());
        return tag;
    }

    public void loadLevelData(CompoundTag tag) {
        setClock(tag.m_128454_("Time"), tag.m_128454_("DayTime"));
        setWeather(tag.m_128451_("ClearWeatherTime"), tag.m_128451_("RainTime"), tag.m_128471_("Raining"), tag.m_128471_("Thundering"));
        int[] spawn = tag.m_128465_("Spawn");
        if (spawn.length == 3) setSpawn(new BlockPos(spawn[0], spawn[1], spawn[2]), tag.m_128457_("SpawnAngle"));
    }

    private void readBlocks() {
        File file = new File(folder, "blocks.dat");
        if (!file.exists()) return;
        try {
            ListTag chunks = NbtIo.m_128937_(file).m_128437_("Chunks", 10);
            for (int i = 0; i < chunks.size(); i++) {
                CompoundTag c = chunks.m_128728_(i);
                savedChunks.put(c.m_128454_("Pos"), c);
            }
        } catch (IOException e) {
            System.err.println("Could not read the blocks of " + dimension().m_135782_() + ": " + e);
        }
    }

    @Override
    public String toString() { return "ServerLevel[" + dimension().m_135782_() + "]"; }
}
