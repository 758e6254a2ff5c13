// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.targeting.TargetingConditions, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

/** Which entities a mob may pick as a target. */
public class TargetingConditions {
    private final boolean combat;
    private double range = -1.0;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    /** forCombat: living, not invulnerable, not on the source's team. */
    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    /** range: the largest distance from the source. */
    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /** selector: only targets that pass it. */
    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** test */
    public boolean m_26885_(LivingEntity source, LivingEntity target) {
        if (source == target || !target.m_6084_() || (selector != null && !selector.test(target))) {
            return false;
        }
        if (combat && (target.m_20147_() || (source != null && source.m_7307_(target)))) {
            return false;
        }
        return source == null || range < 0 || source.m_20280_(target) <= range * range;
    }
}
