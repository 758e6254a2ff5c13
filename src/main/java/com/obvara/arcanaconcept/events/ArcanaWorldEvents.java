/*
 * Server-side Forge event handlers that drive each player's magic state and a world-wide alignment
 * cycle. A capability holding mana, mental capacity, runes and timers is attached to every player.
 * It is copied when a player is cloned on respawn, and each change the server makes is pushed to
 * that player's client as a full-data packet. An overworld tick counts days into saved world data,
 * and a counter value of zero marks the alignment day. isAlignmentNight combines that day with
 * night time to gate the sky ritual in the player tick, which also runs regeneration, the
 * consolidation lockout, grimoire hints and the shift-dive out of the Atlas dimension. A server
 * tick advances the active Pavane managers and purges expired cast sessions.
 */
package com.obvara.arcanaconcept.events;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.entity.custom.RagnarokReactor;
import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;
import com.obvara.arcanaconcept.magic.cast.CastSession;
import com.obvara.arcanaconcept.magic.registry.RagnarokRegistry;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketSyncAlignment;
import com.obvara.arcanaconcept.network.PacketSyncArkheSeed;
import com.obvara.arcanaconcept.network.PacketSyncFullMagicData;
import com.obvara.arcanaconcept.world.ArcanaWorldData;

import java.util.ArrayList;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Every handler is static, so the only state kept here is lastDay; everything else lives in the
 * player capability, the entity's persistent data or the world data.
 */
@Mod.EventBusSubscriber(modid = "arcanaconcept")
public class ArcanaWorldEvents {

    /**
     * -1 means no day has been seen yet. The value is static, so it is shared by every overworld
     * tick in this JVM, until the server stops.
     */
    private static long lastDay = -1;

    /**
     * Runs for every entity constructed on either logical side. The presence check keeps the
     * provider from being attached a second time when a capability is already there.
     */
    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            if (!event.getObject().getCapability(MagicDataProvider.PLAYER_MAGIC).isPresent()) {
                event.addCapability(new ResourceLocation("arcanaconcept", "properties"), new MagicDataProvider());
            }
        }
    }

    /**
     * Does two jobs on the server overworld at the END phase. Once every 20 game ticks it sends
     * the night-limited alignment flag to all players. Whenever the day index changes it advances
     * the cycle counter. Other dimensions never advance the counter.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.level.dimension() == Level.OVERWORLD && event.phase == TickEvent.Phase.END) {
            if (!event.level.isClientSide()) {
                // 1. GESTION DE LA LUMIÈRE (Symbiose Astrale)
                if (event.level.getGameTime() % 20 == 0) {
                    ArcanaWorldData data = ArcanaWorldData.get(event.level);
                    // Time of day within the current day. For example, a dayTime of 37000 gives
                    // 13000, the first tick counted as night.
                    long time = event.level.getDayTime() % 24000;
                    // Night is 13000 to 23000 inclusive, the same window that isAlignmentNight
                    // uses; the two must stay in step or the client light and the ritual gate
                    // would disagree.
                    boolean isNight = time >= 13000 && time <= 23000;

                    // Le "vrai" état d'alignement pour la nuit
                    boolean activeNow = (data.daysSinceLastAlignment == 0) && isNight;

                    // Reaches every online player in every dimension once a second, whether or not
                    // the value changed since the last send.
                    for (ServerPlayer player : event.level.getServer().getPlayerList().getPlayers()) {
                        // ON ENVOIE LA LUMIÈRE SEULEMENT
                        ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                                new PacketSyncAlignment(activeNow));
                    }
                }

                // 2. GESTION DU COMPTE À REBOURS
                long currentDay = event.level.getDayTime() / 24000;
                // The first tick after start, or after onServerStopping resets lastDay, only
                // records the day. The return leaves the handler, but by then the light broadcast
                // above has already run.
                if (lastDay == -1) { lastDay = currentDay; return; }

                // The day index is dayTime / 24000. Any change, even a jump of several days
                // forward or backward through a time command, advances the counter by exactly one.
                if (currentDay != lastDay) {
                    ArcanaWorldData data = ArcanaWorldData.get(event.level);
                    data.daysSinceLastAlignment++;
                    // The counter wraps, so it takes values from 0 to CYCLE_DAYS - 1. With a cycle
                    // of 5, successive day changes give 1, 2, 3, 4, then 0 on the fifth.
                    if (data.daysSinceLastAlignment >= ArcanaWorldData.CYCLE_DAYS) {
                        data.daysSinceLastAlignment = 0;
                    }
                    // Marks the saved data for writing with the world; without it the new count
                    // could be lost on restart.
                    data.setDirty();
                    lastDay = currentDay;
                }
            }
        }
    }

    /**
     * Registers the /arcana tree with subcommands atlasdebug, set alignment/mana/mental, mystat,
     * runes and circle. The root requires permission level 2, so every subcommand already needs
     * it. The player-targeted subcommands act on the command's own sender.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("arcana")
                        .requires(source -> source.hasPermission(2)) // Réservé aux OP
                        .then(Commands.literal("atlasdebug")
                                .requires(src -> src.hasPermission(2))
                                .executes(ctx -> {
                                    // Passing false means the report is not echoed to other
                                    // operators.
                                    ctx.getSource().sendSuccess(() -> Component.literal(MapScanner.debugMemoryReport()), false);
                                    return 1;
                                })
                        )
                        .then(Commands.literal("set")
                                .then(Commands.literal("alignment")
                                        .executes(context -> {
                                            ArcanaWorldData data = ArcanaWorldData.get(context.getSource().getLevel());
                                            // Zero makes today the alignment day. onLevelTick then
                                            // counts on from zero at the next day change.
                                            data.daysSinceLastAlignment = 0;
                                            data.setDirty();
                                            // Pushes the day flag to everyone at once.
                                            // syncAlignment sends the flag without the night
                                            // check, so clients show it until the next 20-tick
                                            // broadcast replaces it with the night-limited value.
                                            for (var p : context.getSource().getServer().getPlayerList().getPlayers())
                                                syncAlignment(p);
                                            context.getSource().sendSuccess(() -> Component.translatable("command.arcanaconcept.alignment.success"), true);
                                            return 1;
                                        }))
                                .then(Commands.literal("mana")
                                        .then(Commands.argument("value", FloatArgumentType.floatArg(0))
                                                .executes(context -> {
                                                    // floatArg(0) rejects negative input while parsing,
                                                    // so val is at least 0 here.
                                                    float val = FloatArgumentType.getFloat(context, "value");
                                                    // Throws a command failure when the source is not a
                                                    // player, for example the server console.
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                                                        // The pool is refilled to the new maximum, so the
                                                        // player ends the command full.
                                                        data.setMaxMana(val);
                                                        data.setMana(val);
                                                        // The sync and the stat change only happen when the
                                                        // capability is present. The success message below
                                                        // is sent either way.
                                                        syncData(player, data);
                                                    });
                                                    context.getSource().sendSuccess(() -> Component.translatable("command.arcanaconcept.mana.success", val), true);
                                                    return 1;
                                                })))
                                .then(Commands.literal("mental")
                                        .then(Commands.argument("value", FloatArgumentType.floatArg(0))
                                                .executes(context -> {
                                                    float val = FloatArgumentType.getFloat(context, "value");
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                                                        // Same pattern as mana: the new maximum is set and
                                                        // the current mental capacity is filled to it, then
                                                        // the whole snapshot is sent.
                                                        data.setMaxMentalCapacity(val);
                                                        data.setMentalCapacity(val);
                                                        syncData(player, data);
                                                    });
                                                    context.getSource().sendSuccess(() -> Component.translatable("command.arcanaconcept.mental.success", val), true);
                                                    return 1;
                                                }))))
                        .then(Commands.literal("mystat")
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    // player.getCapability(...) renvoie un LazyOptional, on l'unwrap ici :
                                    player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                                        player.sendSystemMessage(Component.translatable("command.arcanaconcept.mystat.header"));
                                        // Each value is shown with one decimal in the JVM's
                                        // default locale; for example, 12.345 becomes "12.3", or
                                        // "12,3" in a locale that uses a decimal comma.
                                        String manaStr = String.format("%.1f", data.getMana());
                                        String maxManaStr = String.format("%.1f", data.getMaxMana());
                                        String mentalStr = String.format("%.1f", data.getMental());
                                        String maxMentalStr = String.format("%.1f", data.getMaxMental());
                                        player.sendSystemMessage(Component.translatable("command.arcanaconcept.mystat.mana", manaStr, maxManaStr));
                                        player.sendSystemMessage(Component.translatable("command.arcanaconcept.mystat.mental", mentalStr, maxMentalStr));
                                        player.sendSystemMessage(Component.translatable("command.arcanaconcept.mystat.footer"));
                                    });
                                    // Returns 1 even when the capability is absent and nothing was
                                    // printed.
                                    return 1;
                                }))
                        .then(Commands.literal("runes")
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                                        // Unlocks every rune registered in ModRunes; how a rune
                                        // that is already unlocked is handled depends on
                                        // unlockRune.
                                        for (var entry : ModRunes.RUNES.getEntries()) {
                                            data.unlockRune(entry.get());
                                        }
                                        // A single sync after the loop sends all new runes in one
                                        // packet.
                                        syncData(player, data);
                                    });
                                    context.getSource().sendSuccess(() -> Component.translatable("command.arcanaconcept.runes.success"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("circle")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("script", StringArgumentType.string())
                                        .then(Commands.argument("duration", IntegerArgumentType.integer(1))
                                                .executes(context -> {
                                                    String scriptName = StringArgumentType.getString(context, "script");
                                                    int duration = IntegerArgumentType.getInteger(context, "duration");
                                                    ServerPlayer player = context.getSource().getPlayerOrException();

                                                    // The script is named without its ".magic" suffix; a
                                                    // name ending in it is refused with return 0, so
                                                    // Brigadier reports failure.
                                                    if (scriptName.endsWith(".magic")) {
                                                        context.getSource().sendFailure(Component.translatable("command.arcanaconcept.circle.error.extension", scriptName));
                                                        return 0;
                                                    }
                                                    // The circle is created in whatever level the player
                                                    // is standing in, not necessarily the overworld.
                                                    MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), player.level());
                                                    // Placed 0.1 above the player's feet at the player's
                                                    // exact position.
                                                    magic.setPos(player.getX(), player.getY() + 0.1, player.getZ());
                                                    magic.setScriptName(scriptName);
                                                    // integer(1) guarantees the lifetime is at least 1.
                                                    magic.setMaxLifeTime(duration);
                                                    player.level().addFreshEntity(magic);
                                                    context.getSource().sendSuccess(() -> Component.translatable("command.arcanaconcept.circle.success", scriptName, duration), false);
                                                    return 1;
                                                }))))


        );
    }

    /**
     * Builds a full snapshot: mana and mental with their maxima, unlocked rune items turned into
     * numeric ids with Item.getId, discovered spells, and the two flags. The same packet is also
     * built inline in the ritual and the clone handler, so a new field must be added in all three
     * places.
     */
    private static void syncData(ServerPlayer player, MagicData data) {
        ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PacketSyncFullMagicData(
                        data.getMana(), data.getMaxMana(),
                        data.getMental(), data.getMaxMental(),
                        data.getUnlockedRunes().stream()
                                .map(Item::getId)
                                .toList(),
                        data.getDiscoveredSpells(),
                        data.hasOpenedGrimoire,
                        data.isArkheRoot
                )
        );
    }

    /**
     * One of two login handlers in this class; Forge gives no fixed order between them. This one
     * sends the alignment day flag and the grimoire hint.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Synchro Alignement
            syncAlignment(player);

            player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {

                // Si le joueur n'a pas encore le Grimoire, on lui envoie l'indice
                if (!data.hasOpenedGrimoire) {
                    // The true argument shows the hint in the action bar instead of chat.
                    player.displayClientMessage(Component.translatable("message.arcanaconcept.grimoire_hint"), true);
                }
            });
        }
    }

    /**
     * Sends only whether today is the alignment day, without the night check that onLevelTick
     * applies.
     */
    public static void syncAlignment(ServerPlayer player) {
        ArcanaWorldData data = ArcanaWorldData.get(player.level());

        // L'alignement est "vrai" si on est le jour J (0)
        boolean isToday = (data.daysSinceLastAlignment == 0);

        ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PacketSyncAlignment(isToday));
    }

    /**
     * True only when the counter is 0 and the time of day is in 13000 to 23000. For example, with
     * the counter at 0 and dayTime 49000, the time is 1000 and the result is false.
     */
    public static boolean isAlignmentNight(Level level) {
        ArcanaWorldData data = ArcanaWorldData.get(level);
        long time = level.getDayTime() % 24000;

        // L'alignement dure toute la nuit, de 13000 à 23000
        boolean isNightTime = time >= 13000 && time <= 23000;

        return data.daysSinceLastAlignment == 0 && isNightTime;
    }

    /**
     * Runs every tick for every server player. In order, it steps the combat and grace timers and
     * regeneration, then the grimoire hint, then the ritual, then the Atlas dive.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.side.isServer()) {
            // On the server side the player entity is a ServerPlayer, which the reactor lookup,
            // the packets and the teleport need.
            ServerPlayer player = (ServerPlayer) event.player;
            Level level = player.level();

            // On détermine quel multiplicateur appliquer
            event.player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {

                // Gestion des timers de combat et de grâce
                if (data.combatTicks > 0) data.combatTicks--;
                // Both timers count down by one per tick and stop at 0.
                if (data.graceTimer > 0) data.graceTimer--;

                // --- CALCUL DE LA LOGIQUE DE REGEN ---
                if (data.consolidationTicks > 0) {
                    data.consolidationTicks--;
                    // While consolidating, mana and mental are forced to 0 every tick and no
                    // regeneration runs. The 1-in-300 roll averages one nausea every 15 seconds.
                    data.setMana(0);
                    data.setMentalCapacity(0);

                    // Une chance sur 300 par tick d'avoir une nausée temporaire de 5 secondes
                    if (event.player.getRandom().nextInt(300) == 0) {
                        // 100 ticks is 5 seconds at amplifier 0.
                        event.player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0));
                    }
                } else {
                    // Searches for a reactor within 128 blocks; with none, the mental multiplier
                    // is 1. Mana looks up the reactor again on its own inside getManaRegenFor.
                    RagnarokReactor reactor = RagnarokRegistry.getNearestReactor(player.position(), 128);
                    float cmMultiplier = (reactor != null) ? reactor.getCMMultiplier() : 1.0f;

                    // Logique de régénération passive standard (uniquement si pas en délestage)
                    if (data.getMana() < data.getMaxMana()) {
                        float manaRegen = getManaRegenFor(player, data);
                        // The increment is capped at the maximum. For example, a maximum of 100
                        // gives sqrt 10 * 0.01 + 0.01 = 0.11 per tick, about 2.2 per second.
                        data.setMana(Math.min(data.getMaxMana(), data.getMana() + manaRegen));
                    }

                    if (data.getMental() < data.getMaxMental()) {
                        // The ratio is floored at 0.35, so low mental capacity still recovers at a
                        // base rate. With maximum 100 and current 20: 10 * 0.005 * 0.35 + 0.001 =
                        // 0.0185 per tick before cmMultiplier. When the maximum is 0, the guard 0
                        // < 0 fails, so no division by zero happens.
                        float mentalRegen = ((float) (Math.sqrt(data.getMaxMental()) * 0.005f) *
                                Math.max(data.getMental() / data.getMaxMental(), 0.35f)) + 0.001f;
                        data.setMentalCapacity(Math.min(data.getMaxMental(), data.getMental() + mentalRegen * cmMultiplier));
                    }

                    // Régénération de survie uniquement si l'esprit est stable
                    if (player.tickCount % 20 == 0) {
                        // Once a second, a mind below 20% of its maximum gains 0.05 maximum
                        // capacity, or 3 per minute spent below the threshold.
                        float threshold = data.getMaxMental() * 0.2f;
                        if (data.getMental() < threshold && data.consolidationTicks == 0) {
                            data.setMaxMentalCapacity(data.getMaxMental() + 0.05f);
                        }
                        // This once-a-second sync only runs outside consolidation, so the values
                        // pinned to zero during consolidation are not sent from this handler.
                        syncData(player, data);
                    }
                }
            });

            player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                if (!data.hasOpenedGrimoire) {
                    // On vérifie le temps de jeu (en ticks)
                    long playTime = player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME));

                    // Toutes les 10 secondes, on envoie un rappel si le joueur n'a pas ouvert le grimoire
                    if (playTime % 200 == 0 && playTime < 2400) { // Max 2 minutes
                        // PLAY_TIME is the lifetime play statistic in ticks. The hint shows at 0,
                        // 200, ... 2200, twelve times at most, and never again after the first two
                        // minutes of total play.
                        player.displayClientMessage(Component.translatable("message.arcanaconcept.grimoire_hint"), true);
                    }
                }
            });

            // The ritual needs the alignment night and a height of at least 315. Leaving either
            // condition takes the else branch, which resets progress.
            if (isAlignmentNight(level) && player.getY() >= 315) {
                player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                    // Progress and completion are kept in the entity's Forge persistent data
                    // rather than in the capability.
                    int ritualTime = player.getPersistentData().getInt("ArcanaRitualTicks");
                    boolean isDone = player.getPersistentData().getBoolean("ArcanaRitualDone");

                    // Si le rituel est marqué comme terminé, on ne fait plus rien
                    if (isDone) return;

                    // --- PHASE 1 : ÉTAT FIXE (Condition d'entrée) ---
                    if (data.mana >= data.maxMana * 0.9f) {
                        // A 10-tick levitation refreshed every tick keeps the player rising while
                        // mana is at least 90% of its maximum. If mana drops below that, the
                        // counter pauses without resetting.
                        player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 10, 0, false, false));
                        // The stored value is incremented, but the branches below test ritualTime
                        // as it was read before this increment.
                        player.getPersistentData().putInt("ArcanaRitualTicks", ritualTime + 1);

                        // --- PHASE 2 : MONTÉE ET PARTICULES (0 à 400 ticks) ---
                        if (ritualTime < 400) {
                            if (ritualTime % 20 == 0) {
                                player.sendSystemMessage(Component.translatable("ritual.arcanaconcept.accumulation"));
                                // The pitch climbs with progress. At ritualTime 380, for example,
                                // it is 0.5 + 380 / 400 = 1.45.
                                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                        SoundEvents.BEACON_AMBIENT,
                                        SoundSource.PLAYERS,
                                        0.5F, 0.5F + (ritualTime / 400f));
                            }
                            spawnSpinningParticles(player, ritualTime);
                        }

                        // --- PHASE 3 : L'IMPACT (À 400 ticks) ---
                        else if (ritualTime == 400) {
                            // The gain scales with the current maximum. For example, a maximum of
                            // 200 gains 150 + 90 = 240, giving 440, and mana is then emptied.
                            float gain = 150.0f + (data.getMaxMana() * 0.45f);
                            data.setMaxMana(data.getMaxMana() + gain);
                            data.mana = 0;

                            // Once set, isDone makes later ticks return early until daytime clears
                            // the flag, so the gain happens once per alignment night.
                            player.getPersistentData().putBoolean("ArcanaRitualDone", true);

                            // On coupe toutes les forces artificielles
                            player.removeEffect(MobEffects.LEVITATION);

                            // >>> CRUCIAL : On remet l'accélération de chute à 0 <<<
                            player.fallDistance = 0.0f;

                            // Levitation is removed and fall distance cleared before slow falling
                            // is added for 5 seconds, so the player drifts down from high
                            // altitude.
                            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, false, false));
                            player.removeEffect(MobEffects.LEVITATION);

                            // Son et Feedback
                            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                    SoundEvents.GENERIC_EXPLODE,
                                    SoundSource.PLAYERS, 2.0F, 1.0F);
                            player.sendSystemMessage(Component.translatable("ritual.arcanaconcept.success"));
                            ((ServerLevel)level).sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                                    player.getX(), player.getY(), player.getZ(), 20, 1.0, 1.0, 1.0, 0.1);

                            // Sends the same snapshot that syncData builds, so the client sees the
                            // new maximum and the empty mana.
                            ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                                    new PacketSyncFullMagicData(data.getMana(), data.getMaxMana(),
                                            data.getMental(), data.getMaxMental(),
                                            data.getUnlockedRunes().stream().map(Item::getId).toList(),
                                            data.getDiscoveredSpells(), data.hasOpenedGrimoire, data.isArkheRoot));
                        }
                    }
                });
            }
            else {
                // Réinitialisation si le joueur quitte la nuit ou le ciel
                player.getPersistentData().putInt("ArcanaRitualTicks", 0);
                // On ne réinitialise la mémoire "RitualDone" que si l'alignement est totalement fini (jour)
                if (!level.isNight()) {
                    // Progress ticks reset whenever the player is off the ritual path, so leaving
                    // before tick 400 restarts from zero. The done flag is only cleared once the
                    // level is out of night.
                    player.getPersistentData().putBoolean("ArcanaRitualDone", false);
                }
            }

            //PLONGÉE STRATÉGIQUE (ATLAS) - Shift
            if (player.isShiftKeyDown() && player.level().dimension().equals(ModDimensions.ATLAS_KEY)) {
                // Holding shift in the Atlas sends the player to the matching overworld spot. The
                // return is the handler's last step, so it skips nothing else.
                ServerLevel overworld = player.getServer().getLevel(Level.OVERWORLD);
                if (overworld == null) return;

                // L'Atlas est condensé d'un facteur 4 par rapport à l'Overworld
                double realX = player.getX() * 4.0;
                // Atlas coordinates map to overworld coordinates at a scale of 4; for example, an
                // Atlas x of 100.5 becomes 402.0.
                double realZ = player.getZ() * 4.0;

                // The int cast truncates toward zero; for example, -1.3 * 4 = -5.2 gives -5.
                BlockPos targetBase = new BlockPos((int)realX, 0, (int)realZ);
                // Loads or generates the target chunk to FULL status synchronously, so the
                // heightmap read below is valid; this can stall the tick on new terrain.
                overworld.getChunkSource().getChunk(targetBase.getX() >> 4, targetBase.getZ() >> 4, ChunkStatus.FULL, true);
                // The heightmap gives the first Y above the highest motion-blocking block,
                // ignoring leaves.
                int surfaceY = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)realX, (int)realZ);

                BlockPos.MutableBlockPos finalPos = new BlockPos.MutableBlockPos(realX, surfaceY, realZ);
                // Moves up through any non-air block until air is found or Y reaches 310.
                while (!overworld.getBlockState(finalPos).isAir() && finalPos.getY() < 310) {
                    finalPos.move(0, 1, 0);
                }

                // The teleport uses the unrounded scaled coordinates and keeps the player's
                // facing. Once the player is in the overworld, the dimension check stops further
                // dives.
                player.teleportTo(overworld, realX, finalPos.getY() + 0.1, realZ, player.getYRot(), player.getXRot());
                player.displayClientMessage(Component.translatable("message.arcanaconcept.tactical_dive"), true);
            }

        }
    }

    private static void spawnSpinningParticles(ServerPlayer player, int time) {
        // At 0.5 radians per tick, one particle circles the player about once every 12.6 ticks, 2
        // blocks out and 1 block above the feet.
        double angle = time * 0.5; // Vitesse de rotation
        double radius = 2.0;

        double x = Math.cos(angle) * radius;
        double z = Math.sin(angle) * radius;

        ((ServerLevel)player.level()).sendParticles(ParticleTypes.ENCHANT,
                player.getX() + x, player.getY() + 1.0, player.getZ() + z,
                1, 0, 0, 0, 0);
    }

    /**
     * Mana gained per tick: sqrt(maxMana) * 0.01 + 0.01, scaled by the nearest reactor's mana
     * multiplier within 128 blocks, or by 1 with no reactor.
     */
    public static float getManaRegenFor(ServerPlayer player, MagicData data) {
        RagnarokReactor reactor = RagnarokRegistry.getNearestReactor(player.position(), 128);
        float manaMultiplier = (reactor != null) ? reactor.getManaMultiplier() : 1.0f;

        return ((float)Math.sqrt(data.getMaxMana()) * 0.01f + 0.01f) * manaMultiplier;
    }

    /**
     * The old player's capabilities are revived so they can be read, copied into the new player
     * with copyFrom, then invalidated again. The fresh copy is sent at once so the client shows
     * the carried-over values after respawn.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // On récupère l'ancien joueur (celui qui est mort)
        Player oldPlayer = event.getOriginal();
        // On récupère le nouveau (celui qui vient de respawn)
        Player newPlayer = event.getEntity();

        // On ré-active les capabilities de l'ancien pour être sûr de les lire
        oldPlayer.reviveCaps();

        // On transfère les données capability par capability
        oldPlayer.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(oldData -> {
            // The packet is only sent when the new player is a ServerPlayer; the copy happens
            // either way.
            newPlayer.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(newData -> {
                // On copie toutes les données avec copyFrom
                newData.copyFrom(oldData);

                // Synchronisation immédiate après le clone pour le client
                if (newPlayer instanceof ServerPlayer sp) {
                    // IMPORTANT : On envoie la donnée 'newData' (la nouvelle) sur le réseau
                    ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                            new PacketSyncFullMagicData(newData.getMana(), newData.getMaxMana(),
                                    newData.getMental(), newData.getMaxMental(),
                                    newData.getUnlockedRunes().stream().map(Item::getId).toList(),
                                    newData.getDiscoveredSpells(), newData.hasOpenedGrimoire, newData.isArkheRoot));
                }
            });
        });
        // Invalidating again leaves the old player in the state Forge had put it in before
        // reviveCaps.
        oldPlayer.invalidateCaps();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Looping over a copy means managers that register or unregister during tick() do not
            // disturb this loop.
            for (PavaneManager manager : new ArrayList<>(PavaneRegistry.getActiveManagers())) {
                manager.tick();
            }

            // Expired sessions are purged after the managers have ticked.
            purgeExpiredComposedSessions();
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // A world loaded next in this game starts counting from its own day.
        lastDay = -1;
    }

    private static void purgeExpiredComposedSessions() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no server running there are no players to purge.
        if (server == null) return;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players without the capability are skipped.
            MagicData data = player.getCapability(MagicDataProvider.PLAYER_MAGIC).orElse(null);
            if (data == null) continue;

            // Each player's sessions are timed against the game time of the level that player is
            // in.
            long now = player.level().getGameTime();
            data.getCastSessions(player.getUUID())
                    .purgeExpired(now, expired -> onComposedSessionExpired(player, expired));
        }
    }

    /**
     * Only tells the player the composed spell faded; the expired session itself is not used.
     */
    private static void onComposedSessionExpired(ServerPlayer player, CastSession expired) {
        player.sendSystemMessage(Component.translatable("message.arcanaconcept.composed_spell_faded"));
    }
    /**
     * The second login handler: it sends the seed of the level the player is in. Forge gives no
     * fixed order between it and onPlayerLogin.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            long seed = player.serverLevel().getSeed();
            // On l'envoie au joueur qui vient de se connecter
            ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new PacketSyncArkheSeed(seed));
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                // Each attack restarts the combat timer at 100 ticks, 5 seconds, which
                // onPlayerTick counts down.
                data.combatTicks = 100;
            });
        }
    }
}
