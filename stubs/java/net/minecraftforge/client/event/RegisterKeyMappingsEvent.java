// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.RegisterKeyMappingsEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus at load; each mapping goes into the given list (ModLoader.KEY_MAPPINGS). */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
        this.mappings = mappings;
    }

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }
}
