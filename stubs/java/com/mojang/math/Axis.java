// Stand-in for Minecraft/Forge class com.mojang.math.Axis, written for this mod (not the real thing).
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that makes JOML quaternions. */
@FunctionalInterface
public interface Axis {
    /** YP: about +Y. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    /** ZP: about +Z. */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    /** rotation(radians) */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
