// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.LivingFallEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent {
    private final float distance;

    public LivingFallEvent(LivingEntity entity, float distance) {
        super(entity);
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
