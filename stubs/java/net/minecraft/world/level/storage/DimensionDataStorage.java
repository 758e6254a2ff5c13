// Stand-in for Minecraft/Forge class net.minecraft.world.level.storage.DimensionDataStorage, written for this mod (not the real thing).
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** One SavedData per name, read from <folder>/<name>.dat on first use and written back by save(). */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File file(String name) { return new File(dataFolder, name + ".dat"); }

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File f = file(name);
            if (f.exists()) {
                try {
                    data = load.apply(NbtIo.m_128937_(f).m_128469_("data"));
                } catch (IOException e) {
                    System.err.println("Could not read data " + name + ": " + e);
                }
            }
            if (data == null) data = create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty data to its file. */
    public void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            e.getValue().m_77757_(file(e.getKey()));
        }
    }
}
