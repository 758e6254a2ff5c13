/*
 * Holds the client-side Pavane session: an active flag, the entity reserve map and a queue of
 * squads. setActive opens a PavaneScreen built from the reserve, or closes it, and clears the
 * queue either way. receiveSquads copies the squads into the queue and forwards them to the
 * screen.
 */
package com.obvara.arcanaconcept.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;

public class PavaneClientState {

    private static boolean active = false;
    private static Map<EntityType<?>, Integer> currentReserve;
    private static List<PavaneScreen.SquadInfo> pendingSquads = new ArrayList<>();

    public static void setActive(boolean isActive, Map<EntityType<?>, Integer> reserve) {
        active = isActive;
        currentReserve = reserve;

        if (active) {
            pendingSquads.clear(); // On vide l'ancienne queue
            // The deferred task reads currentReserve when it runs, not when setActive is called.
            Minecraft.m_91087_().m_6937_(() ->
                    Minecraft.m_91087_().m_91152_(new PavaneScreen(currentReserve))
            );
        } else {
            // Only a PavaneScreen is closed; any other open screen stays.
            if (Minecraft.m_91087_().f_91080_ instanceof PavaneScreen) {
                Minecraft.m_91087_().m_91152_(null);
            }
            pendingSquads.clear();
        }
    }

    // On stocke la queue ici
    public static void receiveSquads(List<PavaneScreen.SquadInfo> squads) {
        // The copy keeps later changes to the caller's list out of the queue.
        pendingSquads = new ArrayList<>(squads);
        // On met à jour l'écran immédiatement si possible (pour la sélection)
        PavaneScreen.updateSquads(squads);
    }

    public static List<PavaneScreen.SquadInfo> getPendingSquads() {
        return pendingSquads;
    }

    public static boolean isActive() { return active; }
}
