/*
 * Spawns a group of mobs of one entity type around a point for a player, pairs each with a marker
 * entity, and steers them as a unit. The constructor fixes a tick cost from the type and requested
 * count, puts the mobs on the owner's scoreboard team when there is one, and strips their
 * wandering, looking and panic goals. setOrder sends each member either at an enemy near the order
 * point or toward that point, and records the latter in moveTargets. updateTick, called
 * repeatedly, then steers only the recorded members according to the current TacticalOrder. The
 * members list is shared with the notOwnSide filter, so pruning in isEmpty or clearing in
 * dissipate changes whom enemy searches skip.
 */
package com.obvara.arcanaconcept.magic;

import com.obvara.arcanaconcept.entity.custom.PavaneMarkerEntity;
import com.obvara.arcanaconcept.init.ModEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

public class PavaneSquad {
    /**
     * Live list of spawned mobs; notOwnSide reads it each time it is tested, so anything added or
     * pruned here changes whom enemy searches skip.
     */
    private final List<Mob> members = new ArrayList<>();
    /**
     * Holds only the markers whose creation returned non-null, so it can be shorter than members
     * and is not index-aligned with it.
     */
    private final List<PavaneMarkerEntity> markers = new ArrayList<>();
    /**
     * Fixed at construction from the requested count, so it does not drop as members die.
     */
    private final float tickCost;
    private final ServerLevel level;
    private final EntityType<?> type;
    /**
     * Order point for each member that took no target when setOrder ran; updateTick acts only on
     * the mobs in this map.
     */
    private final Map<Mob, Vec3> moveTargets = new HashMap<>();
    /** Enemy searches skip the owner and the squad's own members, whatever team they are in. */
    private final Predicate<LivingEntity> notOwnSide;
    private int colorIndex = 0;
    private boolean isSelected = false;

    public enum TacticalOrder {
        NORMAL,
        DEFENSIVE,
        HOLD_POSITION
    }

    private TacticalOrder tacticalOrder = TacticalOrder.NORMAL;

    public TacticalOrder getTacticalOrder() {
        return tacticalOrder;
    }

    /**
     * Must not be null: updateTick switches on this value, and a switch on a null enum throws
     * NullPointerException.
     */
    public void setTacticalOrder(TacticalOrder order) {
        this.tacticalOrder = order;
    }

    /**
     * An instance that is not a Mob is dropped, so members can end up fewer than count while
     * tickCost still uses count; a count of zero or less spawns nothing.
     */
    public PavaneSquad(ServerLevel level, EntityType<?> type, Vec3 pos, int count, ServerPlayer owner) {
        this.level = level;
        this.tickCost = calculateDynamicCost(type, count);
        this.type = type;
        // Built before the loop, yet it still excludes the mobs added below, because it reads
        // members when called instead of copying it.
        this.notOwnSide = e -> e != owner && !members.contains(e);

        // Looked up by the owner's m_6302_ name; when it is null the mobs join no team.
        PlayerTeam team = level.m_6188_().m_83500_(owner.m_6302_());

        for (int i = 0; i < count; i++) {
            Entity e = type.m_20615_(level);
            if (e instanceof Mob m) {
                // Scatters on x and z by m_188501_() * 3 - 1.5 around pos while keeping pos's y; a
                // draw of 0.5 gives offset 0, and a draw of 0.9 gives 1.2.
                m.m_6027_(pos.f_82479_ + (level.f_46441_.m_188501_() * 3.0f - 1.5), pos.f_82480_, pos.f_82481_ + (level.f_46441_.m_188501_() * 3.0f - 1.5));
                m.m_21530_();
                m.m_6518_(level, level.m_6436_(m.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);

                // Empêcher les unités invoquées de lâcher leur équipement
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    m.m_21409_(slot, 0.0f);
                }

                m.m_217045_();

                if (team != null) {
                    level.m_6188_().m_6546_(m.m_6302_(), team);
                }

                // Suppression complète de tous les comportements libres (errance, regard et panique)
                m.f_21345_.m_148105_().removeIf(goal -> goal.m_26015_() instanceof WaterAvoidingRandomStrollGoal
                        || goal.m_26015_() instanceof RandomStrollGoal
                        || goal.m_26015_() instanceof RandomLookAroundGoal
                        || goal.m_26015_() instanceof LookAtPlayerGoal
                        || goal.m_26015_() instanceof PanicGoal);
                m.m_21051_(Attributes.f_22277_).m_22100_(100.0D);
                m.m_6710_(null);

                level.m_7967_(m);
                members.add(m);

                // Spawn Marker
                PavaneMarkerEntity marker = ModEntities.PAVANE_MARKER.get().m_20615_(level);
                if (marker != null) {
                    // The marker gets the mob's m_19879_ value, colorIndex and m_20206_, and
                    // starts at the mob's coordinates; when the marker is null the mob stays in
                    // the squad without one.
                    marker.init(m.m_19879_(), this.colorIndex, m.m_20206_());
                    marker.m_6027_(m.m_20185_(), m.m_20186_(), m.m_20189_());
                    level.m_7967_(marker);
                    markers.add(marker);
                }
            }
        }
    }

    /**
     * A new order replaces every earlier one, because moveTargets is cleared first. A member that
     * finds an entity other than owner or a fellow member near pos attacks it and gets no move
     * target. The others head to pos at speed 1.25 and are recorded.
     */
    public void setOrder(Vec3 pos, LivingEntity owner) {
        this.moveTargets.clear();
        for (Mob m : members) {
            // A null member, or one failing m_6084_, gets neither a target nor a move target, so
            // updateTick skips it until a later order.
            if (m == null || !m.m_6084_()) continue;

            // The search point is pos, while the box is the mob's own m_20191_ grown by 6.
            LivingEntity enemy = level.m_45963_(
                    LivingEntity.class,
                    TargetingConditions.m_148352_().m_26883_(6.0).m_26888_(notOwnSide),
                    m,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    m.m_20191_().m_82400_(6.0)
            );

            // The owner and the squad's members are never found; any other entity found is attacked.
            if (enemy != null && enemy != owner) {
                m.m_6710_(enemy);
            } else {
                m.m_6710_(null);
                // Only members recorded here are handled by updateTick; a member that found an
                // enemy is left to its target until the next order.
                this.moveTargets.put(m, pos);
                // Démarrage explicite de la navigation vers l'ordre stratégique
                m.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 1.25D);
            }
        }
    }

    public void updateTick() {
        // Pruning before the loop keeps the map unchanged while its entries are walked, which
        // would otherwise throw ConcurrentModificationException.
        this.moveTargets.keySet().removeIf(m -> !m.m_6084_());

        for (Map.Entry<Mob, Vec3> entry : this.moveTargets.entrySet()) {
            Mob m = entry.getKey();
            Vec3 target = entry.getValue();

            switch (this.tacticalOrder) {
                // Each tick clears the target and calls m_26573_ on navigation, so the stored
                // order point goes unused in this mode.
                case HOLD_POSITION:
                    // Ignore toutes les cibles, reste sous aucun prétexte à sa position
                    m.m_6710_(null);
                    m.m_21573_().m_26573_();
                    break;

                case DEFENSIVE:
                    // Ne cible que les ennemis entrant dans un rayon de 8 blocs autour d'eux-mêmes
                    if (m.m_5448_() == null || !m.m_5448_().m_6084_()) {
                        LivingEntity nearby = level.m_45963_(
                                LivingEntity.class,
                                TargetingConditions.m_148352_().m_26883_(8.0).m_26888_(notOwnSide),
                                m,
                                m.m_20185_(), m.m_20186_(), m.m_20189_(),
                                m.m_20191_().m_82400_(8.0)
                        );
                        if (nearby != null && !nearby.m_7307_(m)) {
                            m.m_6710_(nearby);
                        }
                    }

                    // With no target, movement restarts at speed 1.0 only when m_26571_ is true
                    // and the squared distance to the order point exceeds 4; at 3 blocks that
                    // gives 9 and restarts, at 1.5 blocks 2.25 and the mob stays.
                    if (m.m_5448_() == null) {
                        // Redémarre le mouvement si arrêté par rapport à sa position d'ordre
                        if (m.m_21573_().m_26571_() && m.m_20182_().m_82557_(target) > 4.0) {
                            m.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.0);
                        }
                    } else {
                        // Abandonne la cible si l'unité s'éloigne de plus de 8 blocs de sa position d'ordre
                        if (m.m_20182_().m_82557_(target) > 64.0) {
                            // 64 is 8 squared; at 10 blocks away the value is 100, so the target
                            // is dropped and the mob is sent back at speed 1.0 in the same tick.
                            m.m_6710_(null);
                            m.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.0);
                        }
                    }
                    break;

                case NORMAL:
                default:
                    // Same search as DEFENSIVE but over 12 blocks, and the return move below uses
                    // speed 1.25.
                    if (m.m_5448_() == null || !m.m_5448_().m_6084_()) {
                        LivingEntity nearbyEnemy = level.m_45963_(
                                LivingEntity.class,
                                TargetingConditions.m_148352_().m_26883_(12.0).m_26888_(notOwnSide),
                                m,
                                m.m_20185_(), m.m_20186_(), m.m_20189_(),
                                m.m_20191_().m_82400_(12.0)
                        );
                        if (nearbyEnemy != null && !nearbyEnemy.m_7307_(m)) {
                            m.m_6710_(nearbyEnemy);
                        }
                    }

                    if (m.m_5448_() == null) {
                        if (m.m_21573_().m_26571_() && m.m_20182_().m_82557_(target) > 4.0) {
                            m.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.25);
                        }
                    } else {
                        // Abandonne la cible si l'unité s'éloigne de plus de 20 blocs de sa position d'ordre
                        if (m.m_20182_().m_82557_(target) > 400.0) {
                            // 400 is 20 squared, so at 25 blocks (625) the target is dropped; no
                            // move is issued here, so the return happens through the branch above
                            // on a later tick.
                            m.m_6710_(null);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Takes the per-unit cost of the first matching type, or 0.05 when none matches, times count;
     * 4 of f_20565_ cost 20, 6 of f_20493_ about 0.9, and a count of 0 costs 0.
     */
    private float calculateDynamicCost(EntityType<?> type, int count) {
        float unitCost;
        if (type == EntityType.f_20565_) unitCost = 5.0f;
        else if (type == EntityType.f_20496_) unitCost = 2.5f;
        else if (type == EntityType.f_217015_) unitCost = 2.0f;
        else if (type == EntityType.f_20568_) unitCost = 0.8f;
        else if (type == EntityType.f_20453_) unitCost = 0.5f;
        else if (type == EntityType.f_20518_) unitCost = 0.4f;
        else if (type == EntityType.f_20495_ || type == EntityType.f_20551_) unitCost = 0.2f;
        else if (type == EntityType.f_20493_ || type == EntityType.f_20512_) unitCost = 0.15f;
        else if (type == EntityType.f_20524_ || type == EntityType.f_20481_ || type == EntityType.f_20513_) unitCost = 0.1f;
        else unitCost = 0.05f;
        return unitCost * count;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Only members passing m_6084_ get 20 particles and m_146870_; both lists are then cleared, so
     * isEmpty afterwards returns true.
     */
    public void dissipate() {
        for (Mob m : members) {
            if (m.m_6084_()) {
                level.m_8767_(ParticleTypes.f_123746_, m.m_20185_(), m.m_20186_() + 1.0, m.m_20189_(), 20, 0.3, 0.5, 0.3, 0.02);
                m.m_146870_();
            }
        }
        members.clear();

        for (PavaneMarkerEntity marker : markers) {
            if (marker.m_6084_()) {
                marker.m_146870_();
            }
        }
        markers.clear();
    }

    public boolean isEmpty() {
        // Pruning here also shrinks the list notOwnSide reads, so removed mobs are no longer
        // excluded from enemy searches.
        members.removeIf(m -> !m.m_6084_());
        return members.isEmpty();
    }

    public float getTickCost() {
        return tickCost;
    }

    public EntityType<?> getType() {
        return type;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns the live list itself, so changes made by a caller affect this squad and its enemy
     * filter.
     */
    public List<Mob> getMembers() {
        return members;
    }

    /**
     * True as soon as one member passing m_6084_ has a squared distance under 9, that is within 3
     * blocks; a member 2.5 blocks away gives 6.25 and counts as hit.
     */
    public boolean isHitByClick(Vec3 clickPos) {
        for (Mob m : members) {
            if (m.m_6084_() && m.m_20182_().m_82557_(clickPos) < 9.0) {
                return true;
            }
        }
        return false;
    }
}
