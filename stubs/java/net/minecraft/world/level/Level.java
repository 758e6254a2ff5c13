// Stand-in for Minecraft/Forge class net.minecraft.world.level.Level, written for this mod (not the real thing).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import standin.Host;

/**
 * A dimension: its chunks (blocks that differ from the flat terrain, block entities), entities, clock,
 * weather, scheduled block ticks and spawn point. All of that lives in one Data object, which a client
 * level shares with the server level it shows (see the Level(Level) constructor).
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> OVERWORLD = f_46428_;

    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** isClientSide */
    public final boolean f_46443_;
    protected final Data data;
    private LevelChunk lastChunk;

    /** Everything a level holds; shared between a server level and the client level showing it. */
    protected static final class Data {
        final ResourceKey<Level> dimension;
        final MinecraftServer server;
        final FlatLevelGeneratorSettings generator;
        final BiomeManager biomes;
        final int minY;
        final int height;
        final Map<Long, LevelChunk> chunks = new HashMap<>();
        final Set<Long> forcedChunks = new HashSet<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
        final List<ScheduledTick> scheduledTicks = new ArrayList<>();
        long scheduledTickCounter;
        Level owner;
        long gameTime;
        long dayTime;
        boolean raining;
        boolean thundering;
        int weatherTime;
        int clearWeatherTime;
        BlockPos spawnPos;
        float spawnAngle;
        int changedBlocks;
        String changeExample;

        Data(ResourceKey<Level> dimension, MinecraftServer server, FlatLevelGeneratorSettings generator, int minY, int height) {
            this.dimension = dimension;
            this.server = server;
            this.generator = generator;
            this.biomes = new BiomeManager(generator.biome());
            this.minY = minY;
            this.height = height;
        }
    }

    /** A block tick waiting for its game time. */
    protected record ScheduledTick(BlockPos pos, Block block, long dueTime, long order) {
    }

    /** A new server-side level. */
    protected Level(ResourceKey<Level> dimension, MinecraftServer server, FlatLevelGeneratorSettings generator, int minY, int height) {
        this.f_46443_ = false;
        this.data = new Data(dimension, server, generator, minY, height);
        this.data.owner = this;
    }

    /** A client-side level showing another level: same blocks, entities, clock and weather. */
    protected Level(Level shown) {
        this.f_46443_ = true;
        this.data = shown.data;
    }

    // --- identity ---

    /** dimension */
    public ResourceKey<Level> m_46472_() { return data.dimension; }

    public ResourceKey<Level> dimension() { return m_46472_(); }

    @Override
    public boolean m_5776_() { return f_46443_; }

    public boolean isClientSide() { return f_46443_; }

    /** getServer */
    @Nullable
    public MinecraftServer m_7654_() { return data.server; }

    @Nullable
    public MinecraftServer getServer() { return m_7654_(); }

    /** getRandom */
    public RandomSource m_213780_() { return f_46441_; }

    @Override
    public int m_141937_() { return data.minY; }

    @Override
    public int m_151558_() { return data.minY + data.height; }

    /** getBiomeManager */
    public BiomeManager m_7062_() { return data.biomes; }

    // --- chunks ---

    /** getChunk(x, z): the chunk, generated and announced on first use. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        // The last chunk asked for is kept at hand: column-by-column work asks for the same one many times.
        LevelChunk last = lastChunk;
        if (last != null && last.m_7697_().f_45578_ == chunkX && last.m_7697_().f_45579_ == chunkZ) return last;
        LevelChunk chunk = data.chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
        lastChunk = chunk != null ? chunk : data.owner.loadChunk(chunkX, chunkZ);
        return lastChunk;
    }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** The chunk if it is loaded, else null. */
    @Nullable
    protected LevelChunk loadedChunk(int chunkX, int chunkZ) {
        return data.chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
    }

    /** Makes a new chunk of flat terrain and keeps it (the server level also reads saved changes and posts ChunkEvent.Load). */
    protected LevelChunk loadChunk(int chunkX, int chunkZ) {
        LevelChunk chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ), data.generator);
        data.chunks.put(ChunkPos.m_45589_(chunkX, chunkZ), chunk);
        return chunk;
    }

    /** isLoaded: inside the height range and in a loaded chunk. */
    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && loadedChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4) != null;
    }

    // --- blocks ---

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return Blocks.f_50016_.m_49966_();
        return m_46745_(pos).m_8055_(pos);
    }

    /** setBlock: stores the state (block entity and onPlace handled by the chunk); flag 64 = moved by a piston. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        return m_46745_(pos).m_6978_(pos, state, (flags & 64) != 0) != null;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** removeBlock: air in place of the block. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        if (pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()) m_46745_(pos).removeBlockEntity(pos);
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return null;
        return m_46745_(pos).m_7702_(pos);
    }

    /** sendBlockUpdated: the client shares the block entities and blocks, so there is nothing to send. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Counts a changed block for the per-tick report (called by the chunk). */
    public void blockChanged(BlockPos pos, BlockState state) {
        data.changedBlocks++;
        if (data.changeExample == null) data.changeExample = state + " at " + pos.m_123344_();
    }

    /** scheduleTick: the block's tick hook runs after that many game ticks if the block is still there. */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos key = pos.m_7949_();
        for (ScheduledTick t : data.scheduledTicks) {
            if (t.pos().equals(key) && t.block() == block) return;
        }
        data.scheduledTicks.add(new ScheduledTick(key, block, data.gameTime + delay, data.scheduledTickCounter++));
    }

    // --- heights ---

    /** getHeight(type, x, z): one above the highest block counted by the heightmap. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return m_6325_(x >> 4, z >> 4).m_5885_(type, x & 15, z & 15) + 1;
    }

    public int getHeight(Heightmap.Types type, int x, int z) { return m_6924_(type, x, z); }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** canSeeSky: nothing that blocks motion above the position. */
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /**
     * getMaxLocalRawBrightness: the larger of the sky light (15 under open sky, 4 at night) and the light of
     * glowing blocks nearby (their light minus the distance in blocks).
     */
    public int m_46803_(BlockPos pos) {
        int light = m_45527_(pos) ? (isNight() ? 4 : 15) : 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -14; dx <= 14 && light < 15; dx++) {
            for (int dy = -14 + Math.abs(dx); dy <= 14 - Math.abs(dx); dy++) {
                int rest = 14 - Math.abs(dx) - Math.abs(dy);
                for (int dz = -rest; dz <= rest; dz++) {
                    int dist = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    p.m_122178_(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
                    if (p.m_123342_() < m_141937_() || p.m_123342_() >= m_151558_()) continue;
                    BlockState state = m_8055_(p);
                    if (!state.m_60795_()) light = Math.max(light, state.m_60791_() - dist);
                }
            }
        }
        return light;
    }

    // --- time and weather ---

    /** getGameTime */
    public long m_46467_() { return data.gameTime; }

    public long getGameTime() { return m_46467_(); }

    /** getDayTime */
    public long m_46468_() { return data.dayTime; }

    public long getDayTime() { return m_46468_(); }

    /** isDay: outside the night window 13000..23000 of the day. */
    public boolean m_46461_() { return !isNight(); }

    public boolean isNight() {
        long time = data.dayTime % 24000;
        return time >= 13000 && time < 23000;
    }

    /** isRaining */
    public boolean m_46471_() { return data.raining; }

    /** isThundering */
    public boolean m_46470_() { return data.raining && data.thundering; }

    /** getSharedSpawnPos: set by setDefaultSpawnPos, else the top of column 0, 0. */
    public BlockPos m_220360_() {
        if (data.spawnPos == null) data.spawnPos = m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(0, 0, 0));
        return data.spawnPos;
    }

    // --- for the server level: clock, weather, spawn, forced chunks, block ticks, change report ---

    /** One game tick: game time and day time advance. */
    protected void advanceClock() {
        data.gameTime++;
        data.dayTime++;
    }

    protected void setClock(long gameTime, long dayTime) {
        data.gameTime = gameTime;
        data.dayTime = dayTime;
    }

    /** Clear weather for clearTime ticks, or rain (and thunder) for weatherTime ticks. */
    protected void setWeather(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        data.clearWeatherTime = clearTime;
        data.weatherTime = weatherTime;
        data.raining = raining;
        data.thundering = raining && thundering;
    }

    /** Counts the weather down; rain ends when its time is over. */
    protected void tickWeather() {
        if (data.clearWeatherTime > 0) {
            data.clearWeatherTime--;
        } else if (data.raining && data.weatherTime > 0 && --data.weatherTime == 0) {
            data.raining = false;
            data.thundering = false;
        }
    }

    protected int[] weatherTimes() { return new int[] {data.clearWeatherTime, data.weatherTime}; }

    protected void setSpawn(BlockPos pos, float angle) {
        data.spawnPos = pos;
        data.spawnAngle = angle;
    }

    protected float spawnAngle() { return data.spawnAngle; }

    /** Adds or removes a forced chunk; true when that changed the set. */
    protected boolean setForced(long chunkKey, boolean forced) {
        return forced ? data.forcedChunks.add(chunkKey) : data.forcedChunks.remove(chunkKey);
    }

    /** The block ticks whose time has come, in order, taken off the schedule. */
    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : data.scheduledTicks) if (t.dueTime() <= data.gameTime) due.add(t);
        data.scheduledTicks.removeAll(due);
        due.sort((a, b) -> a.dueTime() != b.dueTime() ? Long.compare(a.dueTime(), b.dueTime()) : Long.compare(a.order(), b.order()));
        return due;
    }

    /** "N blocks changed (e.g. ...)" since the last call, or null; the count starts again. */
    @Nullable
    protected String takeChangeReport() {
        if (data.changedBlocks == 0) return null;
        String report = data.changedBlocks + (data.changedBlocks == 1 ? " block changed" : " blocks changed")
                + " in " + data.dimension.m_135782_() + " (e.g. " + data.changeExample + ")";
        data.changedBlocks = 0;
        data.changeExample = null;
        return report;
    }

    protected List<LevelChunk> loadedChunks() { return new ArrayList<>(data.chunks.values()); }

    // --- entities ---

    /** addFreshEntity: adds the entity, calls its onAddedToWorld and reports it. */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_() || data.entitiesByUuid.containsKey(entity.m_20148_())) return false;
        data.entities.put(entity.m_19879_(), entity);
        data.entitiesByUuid.put(entity.m_20148_(), entity);
        entity.onAddedToWorld();
        if (!(entity instanceof Player)) report("added", entity);
        return true;
    }

    public boolean addFreshEntity(Entity entity) { return m_7967_(entity); }

    /** The entity leaves this level (it was removed, or it moves to another level). */
    public void removeEntity(Entity entity) {
        if (data.entities.remove(entity.m_19879_()) == null) return;
        data.entitiesByUuid.remove(entity.m_20148_());
        if (!(entity instanceof Player) && entity.m_213877_()) report("removed", entity);
    }

    /** Prints an entity change when a player of this level is within 64 blocks of it. */
    private void report(String what, Entity entity) {
        for (Entity e : data.entities.values()) {
            if (e instanceof Player p && !p.m_213877_() && p.m_20280_(entity) <= 64 * 64) {
                Host.print("[entity] " + what + " " + entity.m_6095_() + " #" + entity.m_19879_()
                        + String.format(Locale.ROOT, " at %.1f %.1f %.1f", entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
                return;
            }
        }
    }

    /** Entities of the level still present (removed ones are dropped on the way). */
    protected List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(data.entities.values())) {
            if (e.m_213877_()) removeEntity(e);
            else out.add(e);
        }
        return out;
    }

    /** getEntities(except, box, predicate) */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e != except && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** getEntity(id) */
    @Nullable
    public Entity m_6815_(int id) {
        Entity e = data.entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    /** getPlayerByUUID: the id is compared with each player's, so a null id fails once a player is there. */
    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (id.equals(p.m_20148_())) return p;
        return null;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Override
    @Nullable
    public Player m_45924_(double x, double y, double z, double maxDistance, boolean creativePlayers) {
        Player best = null;
        double bestSqr = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double d = new Vec3(x, y, z).m_82557_(p.m_20182_());
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestSqr) {
                best = p;
                bestSqr = d;
            }
        }
        return best;
    }

    /** getNearestEntity(class, conditions, source, x, y, z, box): the closest one in the box that passes the conditions. */
    @Nullable
    public <T extends LivingEntity> T m_45963_(Class<? extends T> type, TargetingConditions conditions, @Nullable LivingEntity source,
                                               double x, double y, double z, AABB box) {
        T best = null;
        double bestSqr = Double.MAX_VALUE;
        for (T e : m_6443_(type, box, e -> true)) {
            if (!conditions.m_26885_(source, e)) continue;
            double d = new Vec3(x, y, z).m_82557_(e.m_20182_());
            if (d < bestSqr) {
                best = e;
                bestSqr = d;
            }
        }
        return best;
    }

    // --- effects without a lasting result ---

    /** addParticle: drawn by nobody in the stand-in. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** playSound at a block (not played). */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playSound at a point (not played). */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, x, y, z, sound, source, volume, pitch);
    }

    /**
     * explode(source, damageSource, calculator, x, y, z, radius, fire, interaction): living entities within twice
     * the radius, other than the source, take damage falling off with distance; blocks are left alone.
     */
    public Explosion m_254877_(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
                               double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (f_46443_) return explosion;
        double reach = radius * 2.0;
        Vec3 center = new Vec3(x, y, z);
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (LivingEntity e : m_6443_(LivingEntity.class, box, e -> e != source)) {
            double dist = Math.sqrt(e.m_20182_().m_82557_(center)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            DamageSource ds = damageSource != null ? damageSource : e.m_269291_().source(DamageTypes.f_268565_);
            e.m_6469_(ds, damage);
        }
        return explosion;
    }

    /** explode(source, x, y, z, radius, fire, interaction) */
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return m_254877_(source, null, null, x, y, z, radius, fire, interaction);
    }

    /** getScoreboard: the server's (a client level shares it). */
    public Scoreboard m_6188_() { return data.server.getScoreboard(); }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public enum ExplosionInteraction {
        NONE
    }
}
