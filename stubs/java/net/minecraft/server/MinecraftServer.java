// Stand-in for Minecraft/Forge class net.minecraft.server.MinecraftServer, written for this mod (not the real thing).
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * The single-player server: the overworld (flat: bedrock at -64, stone to 60, dirt to 63, grass at 64) and one
 * level per data/<ns>/dimension/<name>.json on the classpath, the players, the task queue and the tick.
 * The game folder holds level.dat (seed, clocks, weather, spawn), one folder per level and playerdata/.
 */
public class MinecraftServer {
    private final File gameDir;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Deque<TickTask> tasks = new ArrayDeque<>();
    private int tickCount;

    /** A server playing in gameDir; a saved level.dat keeps its own seed, else the given one is used. */
    public MinecraftServer(File gameDir, long seed) {
        this.gameDir = gameDir;
        CompoundTag levelDat = readLevelDat();
        this.seed = levelDat != null && levelDat.m_128441_("Seed") ? levelDat.m_128454_("Seed") : seed;

        List<BlockState> overworld = new ArrayList<>();
        overworld.add(Blocks.f_50752_.m_49966_());
        for (int y = -63; y <= 60; y++) overworld.add(Blocks.f_50069_.m_49966_());
        for (int y = 61; y <= 63; y++) overworld.add(Blocks.f_50493_.m_49966_());
        overworld.add(Blocks.f_50440_.m_49966_());
        addLevel(Level.f_46428_, new FlatLevelGeneratorSettings(overworld, -64, biome("minecraft:plains")), -64, 384);
        for (ResourceLocation id : findDimensions()) readDimension(id);

        if (levelDat != null) {
            // Each level keeps its own clock, weather and spawn here, whereas in Minecraft the
            // other dimensions share those of the overworld.
            CompoundTag dims = levelDat.m_128469_("Dimensions");
            for (ServerLevel level : levels.values()) {
                String key = level.m_46472_().m_135782_().toString();
                if (dims.m_128441_(key)) level.loadLevelData(dims.m_128469_(key));
            }
            // The tick counter is restored from level.dat here, whereas Minecraft does not save it
            // and starts it at zero on each launch.
            this.tickCount = levelDat.m_128451_("TickCount");
        }
    }

    private void addLevel(ResourceKey<Level> key, FlatLevelGeneratorSettings generator, int minY, int height) {
        ResourceLocation id = key.m_135782_();
        File folder = id.getNamespace().equals("minecraft") ? new File(gameDir, id.getPath())
                : new File(new File(gameDir, id.getNamespace()), id.getPath());
        levels.put(key, new ServerLevel(this, key, generator, minY, height, folder));
    }

    // --- dimensions shipped as data/<ns>/dimension/<name>.json ---

    private static List<ResourceLocation> findDimensions() {
        TreeSet<ResourceLocation> found = new TreeSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] namespaces = new File(url.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces) {
                        File[] files = new File(ns, "dimension").listFiles((d, n) -> n.endsWith(".json"));
                        if (files == null) continue;
                        for (File f : files) found.add(new ResourceLocation(ns.getName(), f.getName().replace(".json", "")));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String[] parts = e.nextElement().getName().split("/");
                        if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("dimension") && parts[3].endsWith(".json")) {
                            found.add(new ResourceLocation(parts[1], parts[3].replace(".json", "")));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            System.err.println("Could not list the dimensions: " + e);
        }
        return new ArrayList<>(found);
    }

    @Nullable
    private static JsonObject readJson(String path) {
        try (var in = MinecraftServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Could not read " + path + ": " + e);
            return null;
        }
    }

    /** A flat level: the generator's layers from the dimension type's min_y; any other generator gives an empty level. */
    private void readDimension(ResourceLocation id) {
        JsonObject dim = readJson("data/" + id.getNamespace() + "/dimension/" + id.getPath() + ".json");
        if (dim == null) return;
        // A missing or unreadable dimension type falls back to a bottom of -64 and a height of 384
        // here, whereas Minecraft fails to load such a dimension.
        int minY = -64, height = 384;
        if (dim.has("type")) {
            ResourceLocation type = new ResourceLocation(dim.get("type").getAsString());
            JsonObject dimType = readJson("data/" + type.getNamespace() + "/dimension_type/" + type.getPath() + ".json");
            if (dimType != null && dimType.has("min_y") && dimType.has("height")) {
                minY = dimType.get("min_y").getAsInt();
                height = dimType.get("height").getAsInt();
            }
        }
        List<BlockState> layers = new ArrayList<>();
        String biome = "minecraft:plains";
        JsonObject generator = dim.getAsJsonObject("generator");
        if (generator != null && generator.has("settings") && generator.getAsJsonObject("settings").has("biome")) {
            biome = generator.getAsJsonObject("settings").get("biome").getAsString();
        }
        if (generator != null && generator.has("settings") && generator.getAsJsonObject("settings").has("layers")) {
            for (JsonElement e : generator.getAsJsonObject("settings").getAsJsonArray("layers")) {
                JsonObject layer = e.getAsJsonObject();
                Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(layer.get("block").getAsString()));
                int n = layer.has("height") ? layer.get("height").getAsInt() : 1;
                for (int i = 0; i < n; i++) layers.add((block != null ? block : Blocks.f_50016_).m_49966_());
            }
        }
        addLevel(ResourceKey.m_135785_(Registries.f_256858_, id), new FlatLevelGeneratorSettings(layers, minY, biome(biome)), minY, height);
    }

    /** The tints of the biomes flat levels name (plains otherwise). */
    private static Biome biome(String id) {
        // Only the_void gets tints of its own here; every other id, modded ones included, gets the
        // plains tints, whereas Minecraft reads each biome's colours from its data.
        return switch (id) {
            case "minecraft:the_void" -> new Biome(id, 0x8EB971, 0x71A74D);
            default -> new Biome(id, 0x91BD59, 0x77AB2F);
        };
    }

    // --- levels and folders ---

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return Collections.unmodifiableCollection(levels.values()); }

    /** getLevel */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) { return m_129880_(key); }

    /** getWorldPath: a place in the game folder (ROOT is the folder itself). */
    public Path m_129843_(LevelResource resource) { return gameDir.toPath().resolve(resource.m_78187_()).normalize(); }

    /** getServerDirectory: the game folder. */
    public File getServerDirectory() { return gameDir; }

    public long getWorldSeed() { return seed; }

    public ServerScoreboard getScoreboard() { return scoreboard; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    public PlayerList getPlayerList() { return m_6846_(); }

    /** sendSystemMessage: a line in the server console (the launcher's output), which the player does not see. */
    public void m_213846_(Component message) {
        System.out.println("[console] " + message.getString());
    }

    // --- tasks and ticks ---

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /**
     * tell: queues the task. As a server with spare tick time does, the next task phase runs it
     * whatever its tick: the tick is when the task was made, not when it is due.
     */
    public void m_6937_(TickTask task) { tasks.add(task); }

    private void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }

    /**
     * One game tick: ServerTickEvent START; each level (LevelTickEvent START, its tick, END); each player
     * (PlayerTickEvent START, tickCount + 1, tick, END); the queued tasks; ServerTickEvent END.
     */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.f_19797_++;
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    // --- saving ---

    @Nullable
    private CompoundTag readLevelDat() {
        File file = new File(gameDir, "level.dat");
        if (!file.exists()) return null;
        try {
            return NbtIo.m_128937_(file);
        } catch (IOException e) {
            System.err.println("Could not read " + file + ": " + e);
            return null;
        }
    }

    /** Saves level.dat, every level (blocks and SavedData) and the players. */
    public void saveAll() {
        CompoundTag levelDat = new CompoundTag();
        levelDat.m_128356_("Seed", seed);
        levelDat.m_128405_("TickCount", tickCount);
        CompoundTag dims = new CompoundTag();
        for (ServerLevel level : levels.values()) {
            dims.m_128365_(level.m_46472_().m_135782_().toString(), level.saveLevelData());
            level.save();
        }
        levelDat.m_128365_("Dimensions", dims);
        try {
            NbtIo.m_128944_(levelDat, new File(gameDir, "level.dat"));
        } catch (IOException e) {
            System.err.println("Could not save level.dat: " + e);
        }
        playerList.m_11302_();
    }

    /** stopServer: ServerStoppingEvent (the mod saves its own files), then everything is saved. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        saveAll();
    }
}
