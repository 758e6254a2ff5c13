// Stand-in for Minecraft/Forge class net.minecraft.network.syncher.SynchedEntityData, written for this mod (not the real thing).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** One entity's synced values by field id; client and server read the same object. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: ids of a class continue after those of its superclasses. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int last = -1;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer defined = LAST_ID_BY_CLASS.get(c);
            if (defined != null) {
                last = defined;
                break;
            }
        }
        int id = last + 1;
        LAST_ID_BY_CLASS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define: the field's starting value; each field is defined once. */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        if (values.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + " in " + entity.getClass().getName());
        }
        values.put(id, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        int id = accessor.m_135015_();
        if (!values.containsKey(id)) {
            throw new IllegalArgumentException("Unknown data id " + id + " in " + entity.getClass().getName());
        }
        return (T) values.get(id);
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        m_135370_(accessor);
        values.put(accessor.m_135015_(), value);
    }
}
