/*
 * Keeps one persisted day counter per server world: get looks up the instance by the key
 * arcanaconcept_data, using load when a stored tag exists or the constructor otherwise, and the
 * save override writes the counter back.
 */
package com.obvara.arcanaconcept.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ArcanaWorldData extends SavedData {

    public int daysSinceLastAlignment = 0;
    public static final int CYCLE_DAYS = 30;

    /**
     * Charge les données depuis le stockage du monde.
     */
    public static ArcanaWorldData load(CompoundTag nbt) {
        ArcanaWorldData data = new ArcanaWorldData();
        // The tag name must match the one used in the save method, or the counter is not carried
        // across reloads.
        data.daysSinceLastAlignment = nbt.m_128451_("daysSinceLastAlignment");
        return data;
    }

    /**
     * Sauvegarde les données dans le stockage du monde.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        nbt.m_128405_("daysSinceLastAlignment", daysSinceLastAlignment);
        return nbt;
    }

    /**
     * Récupère l’instance unique liée au monde serveur.
     */
    public static ArcanaWorldData get(LevelAccessor level) {
        // Client-side levels are rejected here so that the cast to ServerLevel below only ever
        // sees a server level.
        if (level.m_5776_()) {
            throw new RuntimeException("Données accessibles uniquement côté SERVEUR");
        }
        ServerLevel serverLevel = (ServerLevel) level;
        DimensionDataStorage storage = serverLevel.m_7654_().m_129783_().m_8895_();
        return storage.m_164861_(ArcanaWorldData::load, ArcanaWorldData::new, "arcanaconcept_data");
    }
}
