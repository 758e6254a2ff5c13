// Stand-in for Minecraft/Forge class net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent, written for this mod (not the real thing).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus at load; the work handed to enqueueWork runs once the listeners are done. */
public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Called by the loader after posting the event. */
    public void runEnqueuedWork() {
        for (Runnable task : work) task.run();
        work.clear();
    }
}
