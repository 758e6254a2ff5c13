// Stand-in for Minecraft/Forge class net.minecraft.world.entity.Mob, written for this mod (not the real thing).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/**
 * finalizeSpawn returns the group data untouched here, while Minecraft's Mob rolls a follow-range
 * bonus and left-handedness there.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean skipDropExperience;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    /** setPersistenceRequired: the mob is never despawned (nothing despawns here anyway). */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** skipDropExperience */
    public void m_217045_() {
        this.skipDropExperience = true;
    }

    /** finalizeSpawn: nothing to roll in this stand-in. */
    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        return groupData;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (target != null && !target.m_6084_()) {
            target = null;
        }
        navigation.tick();
    }
}
