// Stand-in for Minecraft/Forge class net.minecraftforge.client.model.data.ModelData, written for this mod (not the real thing).
package net.minecraftforge.client.model.data;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/** Values a block entity hands to its baked model, keyed by ModelProperty. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData(Collections.emptyMap());

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) {
        return (T) properties.get(property);
    }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties = new IdentityHashMap<>();

        private Builder() {
        }

        public <T> Builder with(ModelProperty<T> property, T value) {
            properties.put(property, value);
            return this;
        }

        public ModelData build() {
            return new ModelData(new IdentityHashMap<>(properties));
        }
    }
}
