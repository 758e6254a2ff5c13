// Stand-in for Minecraft/Forge class net.minecraft.server.TickTask, written for this mod (not the real thing).
package net.minecraft.server;

/** A task for the server queue: it runs during the first server tick whose count reaches its tick. */
public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    /** getTick */
    public int m_136254_() { return tick; }

    @Override
    public void run() { runnable.run(); }
}
