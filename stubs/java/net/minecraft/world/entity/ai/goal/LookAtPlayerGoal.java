// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float distance) {
    }
}
