// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.RegisterShadersEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus at load; a registered shader is kept (ModLoader.SHADERS) and handed to its callback. */
public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;
    private final List<ShaderInstance> shaders;

    public RegisterShadersEvent(ResourceProvider resourceProvider, List<ShaderInstance> shaders) {
        this.resourceProvider = resourceProvider;
        this.shaders = shaders;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        shaders.add(shader);
        onLoaded.accept(shader);
    }
}
