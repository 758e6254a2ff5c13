// Stand-in for Minecraft/Forge class net.minecraft.core.Vec3i, written for this mod (not the real thing).
package net.minecraft.core;

/**
 * Unlike Minecraft's Vec3i, which implements Comparable, this stub does not, so positions cannot
 * be sorted by their natural order.
 */
public class Vec3i {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public int m_123341_() { return getX(); }
    public int m_123342_() { return getY(); }
    public int m_123343_() { return getZ(); }

    /** distSqr */
    public double m_123331_(Vec3i other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distToCenterSqr */
    public double m_203202_(double px, double py, double pz) {
        double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** toShortString */
    public String m_123344_() { return x + ", " + y + ", " + z; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
