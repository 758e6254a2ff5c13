// Stand-in for Minecraft/Forge class net.minecraftforge.fml.DistExecutor, written for this mod (not the real thing).
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** The host runs the client and the integrated server in one JVM: the dist is CLIENT. */
    private static final Dist DIST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == DIST) {
            toRun.get().run();
        }
    }
}
