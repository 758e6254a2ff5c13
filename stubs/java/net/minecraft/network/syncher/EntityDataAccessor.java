// Stand-in for Minecraft/Forge class net.minecraft.network.syncher.EntityDataAccessor, written for this mod (not the real thing).
package net.minecraft.network.syncher;

/** The id of one synced field, made once per field by SynchedEntityData.defineId. */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** getId */
    public int m_135015_() {
        return id;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
