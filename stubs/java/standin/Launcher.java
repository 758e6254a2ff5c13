// Stand-in host launcher, written for this mod (not part of Minecraft/Forge): plays the game program that loads the mod.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.lwjgl.glfw.GLFW;

/**
 * Does what Forge and Minecraft do for this mod: loads it, starts a single-player game with the
 * player "Dev" (op level 4), then runs one command a line (see the README).
 * Usage: {@code Launcher [--dir <game folder>] [commands file]}; without a file, standard input.
 */
public final class Launcher {
    public static final String MOD_CLASS = "com.obvara.arcanaconcept.ArcanaConcept";
    private static final long SEED = 12345L;

    private final Minecraft mc;
    private final MinecraftServer server;
    private final Commands commands;
    private ServerPlayer player;

    /** Loads the mod and starts the game in the given folder, with the player logged in. */
    public Launcher(File gameDir) {
        gameDir.mkdirs();
        mc = new Minecraft(gameDir, 854, 480, 2);
        ModLoader.load(MOD_CLASS);
        ModLoader.ENTITY_RENDERERS.forEach(mc.m_91290_()::register);
        server = new MinecraftServer(gameDir, SEED);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        // As the game prepares the spawn area at start, the overworld's 21 x 21 spawn chunks are loaded.
        server.m_129783_().loadAround(new ChunkPos(server.m_129783_().m_220360_()), 10);
        commands = new Commands();
        player = new ServerPlayer(server, server.m_129783_(), "Dev");
        // A new player stands at the world spawn; a saved one is put back where it was.
        BlockPos spawn = server.m_129783_().m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        // The client has its player before the join packets arrive, as after the game's login packet.
        mc.f_91073_ = new ClientLevel(player.serverLevel());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, "Dev");
        server.getPlayerList().placeNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public static void main(String[] args) throws IOException {
        File dir = new File("run");
        Reader input = new InputStreamReader(System.in);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) dir = new File(args[++i]);
            else input = new FileReader(args[i]);
        }
        Launcher launcher = new Launcher(dir);
        BufferedReader reader = new BufferedReader(input);
        String line;
        while ((line = reader.readLine()) != null) {
            if (!launcher.run(line)) return;
        }
        launcher.run("quit");
    }

    public ServerPlayer player() {
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    public Minecraft client() {
        return mc;
    }

    /** Runs one line; answers false once the game has stopped. */
    public boolean run(String line) {
        int hash = line.indexOf('#');
        String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
        if (text.isEmpty()) return true;
        if (text.startsWith("/")) {
            commands.performPrefixedCommand(new CommandSourceStack(player, 4, server), text);
            return true;
        }
        String[] w = text.split("\\s+");
        try {
            switch (w[0]) {
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "key" -> key(w[1], w.length < 3 || !w[2].equals("up"));
                case "click" -> mouse(w, true);
                case "release" -> mouse(w, false);
                case "move" -> mc.f_91067_.move(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                case "scroll" -> mc.f_91067_.scroll(Double.parseDouble(w[1]));
                case "type" -> text.substring(4).trim().chars().forEach(c -> mc.f_91068_.charTyped((char) c));
                case "tp" -> teleport(w);
                case "screen" -> Host.print("[screen] " + (mc.f_91080_ == null ? "none" : mc.f_91080_.getClass().getSimpleName()));
                case "shot" -> {
                    mc.saveScreenshot(new File(w[1]));
                    Host.print("[shot] " + w[1]);
                }
                case "view" -> Host.print("[view] " + w[1] + ": " + mc.saveTopView(new File(w[1])));
                case "entities" -> listEntities();
                case "do" -> action(w);
                case "quit" -> {
                    server.stopServer();
                    Host.print("[game] stopped and saved");
                    return false;
                }
                default -> Host.print("[host] unknown line: " + text);
            }
        } catch (IOException | RuntimeException e) {
            Host.print("[host] " + text + ": " + e);
        }
        return true;
    }

    /** One game tick each: the server (levels, entities, tasks, players), then the client. */
    public void tick(int count) {
        // The server tick and the client tick run one after the other on one thread, the server's
        // always first, whereas the real integrated server ticks on its own thread alongside the
        // client.
        for (int i = 0; i < count; i++) {
            server.tickServer();
            for (ServerLevel level : server.m_129785_()) {
                String report = level.takeBlockChangeReport();
                if (report != null) Host.print("[blocks] " + report);
            }
            mc.tick();
        }
    }

    private void key(String name, boolean down) {
        int key = GLFW.keyByName(name.toUpperCase());
        if (key < 0) throw new IllegalArgumentException("unknown key " + name);
        mc.f_91068_.keyPress(key, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE);
    }

    private void mouse(String[] w, boolean down) {
        mc.f_91067_.move(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
        String button = w.length > 3 ? w[3] : "left";
        int b = switch (button) {
            case "right" -> GLFW.GLFW_MOUSE_BUTTON_RIGHT;
            case "middle" -> GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
            default -> GLFW.GLFW_MOUSE_BUTTON_LEFT;
        };
        mc.f_91067_.press(b, down);
    }

    private void teleport(String[] w) {
        int i = 1;
        ServerLevel level = player.serverLevel();
        if (!isNumber(w[1])) {
            ResourceLocation id = new ResourceLocation(w[1].contains(":") ? w[1] : "minecraft:" + w[1]);
            level = server.getLevel(ResourceKey.m_135785_(Registries.f_256858_, id));
            if (level == null) throw new IllegalArgumentException("no dimension " + id);
            i = 2;
        }
        double x = Double.parseDouble(w[i]), y = Double.parseDouble(w[i + 1]), z = Double.parseDouble(w[i + 2]);
        float yaw = w.length > i + 4 ? Float.parseFloat(w[i + 3]) : player.getYRot();
        float pitch = w.length > i + 4 ? Float.parseFloat(w[i + 4]) : player.getXRot();
        player.teleportTo(level, x, y, z, yaw, pitch);
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The player does what the game reports to the mod through a Forge event or a stat. */
    private void action(String[] w) {
        ServerLevel level = player.serverLevel();
        switch (w[1]) {
            case "sneak" -> player.setShiftKeyDown(w[2].equals("on"));
            // The event is posted with no target, unlike Forge's AttackEntityEvent, which carries
            // the entity being attacked; here nothing follows, whether or not a listener cancels
            // it.
            case "attack" -> MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player));
            // Only the event is posted and no fall damage follows, whereas in Forge a fall whose
            // event is not cancelled goes on to hurt the entity using the event's distance and
            // damage multiplier.
            case "fall" -> MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player, Float.parseFloat(w[2])));
            case "hurt" -> player.m_6469_(player.m_269291_().source(DamageTypes.key(w[2])), Float.parseFloat(w[3]));
            case "heal" -> player.m_5634_(Float.parseFloat(w[2]));
            case "effect" -> {
                MobEffect effect = MobEffects.byName(w[2]);
                if (effect == null) throw new IllegalArgumentException("unknown effect " + w[2]);
                player.m_7292_(new MobEffectInstance(effect, w.length > 3 ? Integer.parseInt(w[3]) : 200));
            }
            case "xp" -> {
                player.f_36078_ = Integer.parseInt(w[2]);
                MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.LevelChange(player));
            }
            case "break" -> {
                BlockPos pos = pos(w, 2);
                BlockState state = level.m_8055_(pos);
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
                    level.m_7471_(pos, false);
                    player.awardStat(Stats.f_12949_.m_12902_(state.m_60734_()), 1);
                }
            }
            case "place" -> level.m_46597_(pos(w, 2), block(w[5]).m_49966_());
            case "fluid" -> {
                BlockPos pos = pos(w, 2);
                BlockState state = block(w[5]).m_49966_();
                MinecraftForge.EVENT_BUS.post(new BlockEvent.FluidPlaceBlockEvent(level, pos, level.m_8055_(pos), state));
                // The block placed is always the state parsed from the line, so a listener's
                // change to the event's new state has no effect, unlike Forge, which places the
                // event's new state.
                level.m_46597_(pos, state);
            }
            case "bow" -> {
                ItemStack bow = new ItemStack(Items.f_42411_);
                int used = Integer.parseInt(w[2]);
                MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(player, bow, bow.m_41779_() - used));
            }
            case "drink" -> MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, new ItemStack(Items.f_42455_), 0));
            case "kill" -> {
                EntityType<?> type = entityType(w[2]);
                int n = w.length > 3 ? Integer.parseInt(w[3]) : 1;
                player.awardStat(Stats.f_12986_.m_12902_(type), n);
                player.awardStat(Stats.CUSTOM.get(Stats.f_12936_), n);
                Host.print("[stat] killed " + n + " " + w[2]);
            }
            case "respawn" -> respawn();
            case "spawn" -> {
                // As the summon command: the type's new entity, moved there, added to the level.
                Entity entity = entityType(w[2]).m_20615_(level);
                if (entity == null) throw new IllegalArgumentException("cannot spawn " + w[2]);
                entity.m_7678_(Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]), 0f, 0f);
                level.m_7967_(entity);
            }
            default -> Host.print("[host] unknown action " + w[1]);
        }
    }

    /** The living entities within 32 blocks of the player, one a line (as the debug screen shows them). */
    private void listEntities() {
        List<LivingEntity> near = player.serverLevel().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(32), e -> e != player);
        if (near.isEmpty()) Host.print("[entities] none near the player");
        for (LivingEntity e : near) {
            Host.print(String.format(Locale.ROOT, "[entities] %s #%d at %.2f %.2f %.2f, health %.1f/%.1f%s", e.m_6095_(), e.m_19879_(),
                    e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_21223_(), e.m_21233_(), e.m_6060_() ? ", burning" : ""));
        }
    }

    /** A respawn: the old player is removed, a new one takes over its data (PlayerEvent.Clone). */
    private void respawn() {
        ServerPlayer old = player;
        ServerLevel level = old.serverLevel();
        old.m_142687_(Entity.RemovalReason.KILLED);
        level.removeEntity(old);
        // The new player comes back at the world spawn, in the overworld.
        ServerLevel overworld = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, overworld, "Dev");
        BlockPos spawn = overworld.m_220360_();
        // The respawn point is always the centre of the overworld's spawn block, unlike vanilla,
        // which uses the player's set bed or respawn anchor when there is one.
        fresh.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        fresh.restoreFrom(old, false);
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), fresh);
        overworld.m_7967_(fresh);
        // No PlayerRespawnEvent is posted here, unlike Forge, which posts one once the new player
        // is in place.
        player = fresh;
        Host.print("[game] Dev respawned");
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private static ResourceLocation id(String name) {
        return new ResourceLocation(name.contains(":") ? name : "minecraft:" + name);
    }

    private static EntityType<?> entityType(String name) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(name));
        if (type == null) throw new IllegalArgumentException("unknown entity type " + name);
        return type;
    }

    private static Block block(String name) {
        Block block = ForgeRegistries.BLOCKS.getValue(id(name));
        if (block == null) throw new IllegalArgumentException("unknown block " + name);
        return block;
    }
}
