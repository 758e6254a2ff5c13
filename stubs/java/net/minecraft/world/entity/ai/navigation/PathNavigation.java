// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.navigation.PathNavigation, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Walks the mob in a straight line toward the last target, ignoring terrain. */
public class PathNavigation {
    private static final double BLOCKS_PER_TICK_AT_SPEED_1 = 0.2;

    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    /** stop */
    public void m_26573_() {
        this.target = null;
    }

    /** isDone */
    public boolean m_26571_() {
        return target == null;
    }

    public void tick() {
        if (target == null) {
            return;
        }
        double dx = target.f_82479_ - mob.m_20185_();
        double dy = target.f_82480_ - mob.m_20186_();
        double dz = target.f_82481_ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = BLOCKS_PER_TICK_AT_SPEED_1 * speed;
        if (distance <= step) {
            mob.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
            target = null;
        } else {
            mob.m_6034_(mob.m_20185_() + dx / distance * step, mob.m_20186_() + dy / distance * step,
                    mob.m_20189_() + dz / distance * step);
        }
    }
}
