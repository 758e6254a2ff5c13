// Stand-in mod loader, written for this mod (not part of Minecraft/Forge): what FML does to load one @Mod class.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mod as Forge does on a client (which also runs the single-player server):
 * registers the @Mod.EventBusSubscriber classes found next to the @Mod class, constructs the mod,
 * fills the registries, reads the configs and fires the setup events on the mod bus.
 * What the client-side events registered is kept in the static collections below.
 */
public final class ModLoader {
    /** Key mappings from RegisterKeyMappingsEvent. */
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    /** Entity renderer factories from EntityRenderersEvent.RegisterRenderers. */
    public static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
    /** Baked models by model location: every block's model, as changed by ModifyBakingResult listeners. */
    public static final Map<ResourceLocation, BakedModel> MODELS = new HashMap<>();
    /** Shaders from RegisterShadersEvent. */
    public static final List<ShaderInstance> SHADERS = new ArrayList<>();

    /** Vanilla holders initialised before the mod's registries are filled, so vanilla ids come first. */
    private static final String[] VANILLA_HOLDERS = {
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.level.block.entity.BlockEntityType",
    };

    private ModLoader() {
    }

    public static Object load(String modClassName) {
        try {
            return load(Class.forName(modClassName));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Mod class not found: " + modClassName, e);
        }
    }

    /**
     * Loads the mod whose @Mod class is given and returns the mod object. The client (Minecraft)
     * must exist already: its game folder holds config/, its resources serve the shaders, its
     * block models are the ones baked, and the mod's key registration asks for it.
     */
    public static Object load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass.getName() + " has no @Mod annotation");
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) throw new IllegalStateException("Create the Minecraft client before loading the mod");
        String modId = mod.value();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 1. @Mod.EventBusSubscriber classes: the host is a client, so CLIENT subscribers are included.
        for (Class<?> subscriber : findSubscribers(modClass, modId)) {
            Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(info.value()).contains(Dist.CLIENT)) continue;
            IEventBus bus = info.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
            bus.register(subscriber);
        }

        // 2. The mod object.
        Object instance;
        try {
            instance = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException r) throw r;
            throw new IllegalStateException("Could not construct " + modClass.getName(), cause);
        }

        // 3. Registries: vanilla objects first, then the mod's DeferredRegisters, blocks before items.
        for (String holder : VANILLA_HOLDERS) {
            try {
                Class.forName(holder, true, modClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                // no such holder in the stand-in: nothing to register
            }
        }
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));

        // 4. Configs: <game folder>/config/<modid>-<type>.toml, created with the defaults when missing.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            String fileName = modId + "-" + config.getType().name().toLowerCase() + ".toml";
            config.getSpec().load(new File(new File(mc.f_91069_, "config"), fileName));
        }

        // 5. Common setup, then its queued work.
        FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
        modBus.post(commonSetup);
        commonSetup.runEnqueuedWork();

        // 6. Client setup and the client registration events.
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(ENTITY_RENDERERS));
        bakeBlockModels(mc);
        modBus.post(new ModelEvent.ModifyBakingResult(MODELS));
        modBus.post(new RegisterShadersEvent(mc.m_91098_(), SHADERS));
        return instance;
    }

    /** Each registered block's model, under <namespace>:<path>#"" as the model baker names it. */
    private static void bakeBlockModels(Minecraft mc) {
        for (int id = 0; ForgeRegistries.BLOCKS.getValue(id) != null; id++) {
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
            MODELS.put(new ModelResourceLocation(key.getNamespace(), key.getPath(), ""),
                    mc.m_91289_().m_110910_(block.m_49966_()));
        }
    }

    /** Classes in the @Mod class's package (and below), from its classes folder or jar, that carry @Mod.EventBusSubscriber for this mod. */
    private static List<Class<?>> findSubscribers(Class<?> modClass, String modId) {
        String packagePath = modClass.getPackageName().replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Path location = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(location)) {
                Path root = location.resolve(packagePath);
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(location.relativize(p).toString().replace(File.separatorChar, '/')));
                }
            } else {
                try (JarFile jar = new JarFile(location.toFile())) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(packagePath + "/") && name.endsWith(".class")) names.add(name);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes of " + modClass.getName(), e);
        }
        names.sort(null);

        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : names) {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            try {
                Class<?> c = Class.forName(className, false, modClass.getClassLoader());
                Mod.EventBusSubscriber info = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (info != null && (info.modid().isEmpty() || info.modid().equals(modId))) subscribers.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("ModLoader: skipped " + className + ": " + e);
            }
        }
        return subscribers;
    }
}
