/*
 * Holds a static map from player UUID to that player's active PavaneManager. It is keyed by UUID,
 * so a lookup works with any ServerPlayer object for the same player. register replaces an earlier
 * entry, and PavaneManager.cleanup removes its own.
 */
package com.obvara.arcanaconcept.magic;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PavaneRegistry {
    private static final Map<UUID, PavaneManager> ACTIVE_MANAGERS = new HashMap<>();

    public static void register(ServerPlayer player, PavaneManager manager) {
        ACTIVE_MANAGERS.put(player.m_20148_(), manager);
    }

    public static void unregister(ServerPlayer player) {
        ACTIVE_MANAGERS.remove(player.m_20148_());
    }

    public static PavaneManager getManager(ServerPlayer player) {
        return ACTIVE_MANAGERS.get(player.m_20148_());
    }

    public static Collection<PavaneManager> getActiveManagers() {
        // Returns the map's live values view, so entries removed by unregister vanish from it.
        return ACTIVE_MANAGERS.values();
    }
    
    public static boolean isRegistered(ServerPlayer player) {
        return ACTIVE_MANAGERS.containsKey(player.m_20148_());
    }
}
