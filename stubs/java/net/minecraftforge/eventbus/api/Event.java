// Stand-in for Minecraft/Forge class net.minecraftforge.eventbus.api.Event, written for this mod (not the real thing).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
