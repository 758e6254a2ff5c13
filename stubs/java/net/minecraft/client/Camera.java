// Stand-in for Minecraft/Forge class net.minecraft.client.Camera, written for this mod (not the real thing).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** The viewpoint: an entity's eye position and look angles (first person). */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    /** Host: place the camera at the entity's eyes, looking where it looks. */
    public void setup(Entity entity) {
        position = entity.m_146892_();
        xRot = entity.m_146909_();
        yRot = entity.m_146908_();
        // Turning (0, 0, 1) by this gives the look direction: pitch about X, then yaw about Y.
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0f);
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** getXRot (pitch, degrees) */
    public float m_90589_() {
        return xRot;
    }

    /** getYRot (yaw, degrees) */
    public float m_90590_() {
        return yRot;
    }

    /** rotation */
    public Quaternionf m_253121_() {
        return rotation;
    }
}
