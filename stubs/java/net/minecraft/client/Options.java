// Stand-in for Minecraft/Forge class net.minecraft.client.Options, written for this mod (not the real thing).
package net.minecraft.client;

/** The client options the mod reads: the field of view (degrees, default 70). */
public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    /** fov */
    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}
