// Stand-in for Minecraft/Forge class net.minecraft.client.OptionInstance, written for this mod (not the real thing).
package net.minecraft.client;

/** One game option and its current value. */
public class OptionInstance<T> {
    private final T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    /** get */
    public T m_231551_() {
        return value;
    }
}
