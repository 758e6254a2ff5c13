// Stand-in for Minecraft/Forge class net.minecraft.world.level.ClipContext, written for this mod (not the real thing).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    /** getFrom */
    public Vec3 m_45702_() { return from; }
    /** getTo */
    public Vec3 m_45693_() { return to; }

    public Block block() { return block; }

    public Fluid fluid() { return fluid; }

    /** Which block shape stops the ray: COLLIDER passes through blocks without collision (plants, fire). */
    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL
    }

    /** Whether fluids stop the ray. */
    public enum Fluid {
        NONE,
        ANY
    }
}
