package com.obvara.arcanaconcept.magic.registry;

import com.obvara.arcanaconcept.entity.custom.RagnarokReactor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Server-side list of the live Ragnarök reactors. Reactors register when added to a level and
 * unregister when removed.
 */
public class RagnarokRegistry {
    private static final List<RagnarokReactor> REACTORS = new ArrayList<>();

    public static void register(RagnarokReactor reactor) {
        if (!REACTORS.contains(reactor)) REACTORS.add(reactor);
    }

    public static void unregister(RagnarokReactor reactor) {
        REACTORS.remove(reactor);
    }

    /**
     * The closest live reactor within radius of pos, or null. The level is not checked, so a
     * reactor in another dimension at the same coordinates also counts.
     */
    public static RagnarokReactor getNearestReactor(Vec3 pos, double radius) {
        RagnarokReactor nearest = null;
        double bestDist = radius;
        for (RagnarokReactor reactor : REACTORS) {
            if (!reactor.m_6084_()) continue;
            double dist = reactor.m_20182_().m_82554_(pos);
            if (dist <= bestDist) {
                bestDist = dist;
                nearest = reactor;
            }
        }
        return nearest;
    }
}
