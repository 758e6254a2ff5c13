// Stand-in for Minecraft/Forge class net.minecraft.world.level.saveddata.SavedData, written for this mod (not the real thing).
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** Data kept with a level, written to its file by DimensionDataStorage when dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { m_77760_(true); }

    public void setDirty() { m_77762_(); }

    /** setDirty(flag) */
    public void m_77760_(boolean dirty) { this.dirty = dirty; }

    /** save(file): {data: ...} in the file, when dirty. */
    public void m_77757_(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            NbtIo.m_128944_(root, file);
            dirty = false;
        } catch (IOException e) {
            System.err.println("Could not save data " + this + ": " + e);
        }
    }
}
