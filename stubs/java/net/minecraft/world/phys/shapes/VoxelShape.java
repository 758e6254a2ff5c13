// Stand-in for Minecraft/Forge class net.minecraft.world.phys.shapes.VoxelShape, written for this mod (not the real thing).
package net.minecraft.world.phys.shapes;

/** Only "is there any shape" is kept: a full block cube or nothing. */
public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);

    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty */
    public boolean m_83281_() { return empty; }
}
