// Stand-in for Minecraft/Forge class net.minecraft.world.level.storage.LevelResource, written for this mod (not the real thing).
package net.minecraft.world.level.storage;

/** A named place inside the world folder. */
public class LevelResource {
    /** ROOT: the world folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    /** getId: the path relative to the world folder. */
    public String m_78187_() { return id; }
}
