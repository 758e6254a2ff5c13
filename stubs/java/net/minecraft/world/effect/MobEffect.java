// Stand-in for Minecraft/Forge class net.minecraft.world.effect.MobEffect, written for this mod (not the real thing).
package net.minecraft.world.effect;

/** A kind of effect, known by its name (levitation, speed, ...). */
public class MobEffect {
    private final String name;

    MobEffect(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
