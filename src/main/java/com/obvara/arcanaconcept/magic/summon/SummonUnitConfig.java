package com.obvara.arcanaconcept.magic.summon;

import net.minecraft.world.entity.EntityType;

/**
 * Central configuration for all summoning-related magical unit parameters.
 */
public final class SummonUnitConfig {

    private SummonUnitConfig() {}  // Utility class — no instantiation

    /**
     * Immutable configuration record holding summoning parameters for a given mob type.
     *
     * @param ratio          Summoning cost ratio for this mob type
     * @param unitsPerSquad  Maximum number of units per squad
     * @param maxSquads      Maximum number of squads allowed per mob type
     */
    public record UnitConfig(int ratio, int unitsPerSquad, int maxSquads) {
        /** Returns the total maximum number of mobs allowed per type. */
        public int getTotalMaxMobs() {
            return unitsPerSquad * maxSquads;
        }
    }

    /**
     * Returns the configuration for a given entity type.
     */
    public static UnitConfig getConfigFor(EntityType<?> type) {
        if (type == EntityType.f_20501_)          return new UnitConfig(50, 10, 10);
        if (type == EntityType.f_20562_)          return new UnitConfig(20, 10, 10);
        if (type == EntityType.f_20458_)          return new UnitConfig(20, 10, 10);
        if (type == EntityType.f_20524_)          return new UnitConfig(50, 10, 10);
        if (type == EntityType.f_20481_)          return new UnitConfig(15, 10, 10);
        if (type == EntityType.f_20513_)          return new UnitConfig(20, 10, 10);
        if (type == EntityType.f_20493_)          return new UnitConfig(15, 10, 10);
        if (type == EntityType.f_20497_)          return new UnitConfig(20, 5,  10);
        if (type == EntityType.f_20512_)          return new UnitConfig(15, 10, 10);
        if (type == EntityType.f_20495_)          return new UnitConfig(10, 4,  10);
        if (type == EntityType.f_20551_)          return new UnitConfig(10, 4,  10);
        if (type == EntityType.f_20518_)          return new UnitConfig(30, 2,  10);
        if (type == EntityType.f_20453_)          return new UnitConfig(20, 1,  10);
        if (type == EntityType.f_20568_)          return new UnitConfig(30, 5,  6);
        if (type == EntityType.f_217015_)         return new UnitConfig(1, 1, 5);
        if (type == EntityType.f_20565_)          return new UnitConfig(1, 1, 2);
        if (type == EntityType.f_20496_)          return new UnitConfig(1, 1, 3);
        return new UnitConfig(10, 5, 10);  // Default fallback
    }
}
