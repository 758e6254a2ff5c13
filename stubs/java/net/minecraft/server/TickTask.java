// Stand-in for Minecraft/Forge class net.minecraft.server.TickTask, written for this mod (not the real thing).
package net.minecraft.server;

/** A task for the server queue; tick is the server tick it was made at, no delay (see MinecraftServer.tell). */
public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() { runnable.run(); }
}
