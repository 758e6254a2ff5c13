// Stand-in for Minecraft/Forge class net.minecraft.world.entity.Entity, written for this mod (not the real thing).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();

    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    // The mod reads the tick counter and writes the fall distance under both names; base tick
    // (m_8119_) carries a change made under either name over to the other.
    public int f_19797_;
    public int tickCount;
    private int syncedTickCount;
    public float f_19789_;
    public float fallDistance;
    private float syncedFallDistance;

    public boolean f_19794_;
    public boolean f_19864_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    private RemovalReason removalReason;
    private boolean invisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private CompoundTag persistentData;

    // Forge capabilities attached at construction, asked in order.
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities.putAll(event.getCapabilities());
    }

    // --- identity ---

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    protected void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** Scoreboard entries of non-players are keyed by their UUID string. */
    public String m_6302_() {
        return uuid.toString();
    }

    /**
     * A fixed false in this stub, so no entity ever reports a custom name, unlike Minecraft, which
     * answers whether a custom name is set.
     */
    public boolean m_8077_() {
        return false;
    }

    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return m_9236_();
    }

    /** Used when the host moves an entity to another level. */
    protected void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    public RandomSource getRandom() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        return DamageSources.INSTANCE;
    }

    // --- position and rotation ---

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public double getX() {
        return m_20185_();
    }

    public double getY() {
        return m_20186_();
    }

    public double getZ() {
        return m_20189_();
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public Vec3 position() {
        return m_20182_();
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_());
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** moveTo(Vec3) */
    public void m_20219_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** moveTo(x, y, z, yaw, pitch) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** absMoveTo(x, y, z, yaw, pitch) */
    public void m_19890_(double x, double y, double z, float yRot, float xRot) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** teleportTo(x, y, z) inside the same level. */
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public float getYRot() {
        return m_146908_();
    }

    public float getXRot() {
        return m_146909_();
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    /** getLookAngle: unit vector of the current yaw and pitch. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDirection: the horizontal direction the entity faces. */
    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    protected float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    /** pick: a ray from the eyes along the look angle against the level's blocks. */
    public HitResult m_19907_(double distance, float partialTicks, boolean hitFluids) {
        // The partialTicks argument is ignored in this stub, and the ray starts from the current
        // eye position and look angle, unlike Minecraft, which interpolates both between the last
        // tick and this one.
        Vec3 from = m_146892_();
        Vec3 look = m_20154_();
        Vec3 to = new Vec3(from.f_82479_ + look.f_82479_ * distance, from.f_82480_ + look.f_82480_ * distance,
                from.f_82481_ + look.f_82481_ * distance);
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- motion and state ---

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** onGround: the block just under the feet is not air. */
    public boolean m_20096_() {
        // Worked out afresh on each call from the block just below the feet, unlike Minecraft,
        // which keeps onGround as a flag set when movement collides with the ground.
        return !level.m_8055_(new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.01), (int) Math.floor(z))).m_60795_();
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean isShiftKeyDown() {
        return m_6144_();
    }

    /** setShiftKeyDown, set by the host when the player sneaks. */
    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isEyeInFluid: the fluid in the block at eye height carries the tag. */
    public boolean m_204029_(TagKey<Fluid> tag) {
        Vec3 eye = m_146892_();
        BlockPos pos = new BlockPos((int) Math.floor(eye.f_82479_), (int) Math.floor(eye.f_82480_), (int) Math.floor(eye.f_82481_));
        return level.m_6425_(pos).m_205070_(tag);
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    /** setSecondsOnFire; the fire only counts down here. */
    public void m_20254_(int seconds) {
        this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** isOnFire: fire ticks left. */
    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public float m_20206_() {
        return type.getHeight();
    }

    public AABB m_20191_() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Sounds are not played by the stand-in.
    }

    // --- teams ---

    public PlayerTeam m_5647_() {
        return level.m_6188_().m_83500_(m_6302_());
    }

    /** isAlliedTo: both on the same scoreboard team. */
    public boolean m_7307_(Entity other) {
        PlayerTeam team = m_5647_();
        return team != null && other != null && team == other.m_5647_();
    }

    // --- ticking and removal ---

    /** tick: the base update; the mod's entities call it first through super. */
    public void m_8119_() {
        if (f_19797_ != syncedTickCount) {
            tickCount = f_19797_;
        } else if (tickCount != syncedTickCount) {
            f_19797_ = tickCount;
        }
        syncedTickCount = f_19797_;
        if (f_19789_ != syncedFallDistance) {
            fallDistance = f_19789_;
        } else if (fallDistance != syncedFallDistance) {
            f_19789_ = fallDistance;
        }
        syncedFallDistance = f_19789_;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    /** Moves by the current motion and lets it die down (no gravity or collisions here). */
    protected void applyMotion() {
        double lengthSqr = deltaMovement.f_82479_ * deltaMovement.f_82479_ + deltaMovement.f_82480_ * deltaMovement.f_82480_
                + deltaMovement.f_82481_ * deltaMovement.f_82481_;
        if (lengthSqr < 1.0E-6) {
            return;
        }
        m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
        double damping = 0.6;
        deltaMovement = lengthSqr < 1.0E-4 ? new Vec3(0, 0, 0)
                : new Vec3(deltaMovement.f_82479_ * damping, deltaMovement.f_82480_ * damping, deltaMovement.f_82481_ * damping);
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** remove: marks the entity removed; the level drops removed entities. */
    public void m_142687_(RemovalReason reason) {
        // This stub only records the first reason and drops capabilities, and does not tell the
        // level or stop riding, unlike Minecraft, where setting the removal reason also notifies
        // the level's entity callback.
        if (removalReason == null) {
            removalReason = reason;
        }
        invalidateCaps();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    /** Forge: called by the level once the entity has been added to it. */
    public void onAddedToWorld() {
    }

    // --- what the mod's entities declare ---

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public abstract Packet<ClientGamePacketListener> m_5654_();

    public boolean m_6783_(double distanceSqr) {
        // This stub sizes the render range from the larger of width and height times 64, unlike
        // Minecraft, which uses the bounding box's average edge length times 64 and a view scale.
        double size = Math.max(type.getWidth(), type.getHeight()) * 64.0;
        return distanceSqr < size * size;
    }

    public boolean m_6000_(double camX, double camY, double camZ) {
        double dx = x - camX;
        double dy = y - camY;
        double dz = z - camZ;
        return m_6783_(dx * dx + dy * dy + dz * dz);
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    // --- capabilities ---

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> answer = provider.getCapability(cap, side);
            if (answer.isPresent()) {
                return answer;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    // --- save and load (called by the host) ---

    /** Writes the entity with its persistent data and serializable capabilities. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The flat PosX/PosY/PosZ and YRot/XRot keys are this stub's own layout, unlike Minecraft,
        // which stores position as a "Pos" list and rotation as a "Rotation" list, so data saved
        // here does not match vanilla saves.
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        CompoundTag caps = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : capabilities.entrySet()) {
            if (entry.getValue() instanceof ICapabilitySerializable<?> serializable) {
                caps.m_128365_(entry.getKey().toString(), serializable.serializeNBT());
            }
        }
        tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** Reads back what saveWithoutId wrote. */
    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        yRot = tag.m_128457_("YRot");
        xRot = tag.m_128457_("XRot");
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData").m_6426_();
        }
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : capabilities.entrySet()) {
            String key = entry.getKey().toString();
            if (caps.m_128441_(key) && entry.getValue() instanceof ICapabilitySerializable<?> serializable) {
                ((ICapabilitySerializable<Tag>) serializable).deserializeNBT(caps.m_128423_(key));
            }
        }
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
