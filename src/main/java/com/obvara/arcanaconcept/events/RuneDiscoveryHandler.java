/*
 * Unlocks magic runes for server-side players when they meet in-world conditions, and sends the
 * player's full magic state to their client. Forge event handlers each test one or more conditions
 * and pass a rune to unlockRune. unlockRune records it in the player's MagicData capability, sends
 * a PacketSyncFullMagicData, then plays a chat message and a sound. The per-tick handler splits
 * its tests into position, state and counter-throttled groups. Most handlers return early once
 * allRunesUnlocked reports the set is complete, and the join handler sends the same sync packet so
 * the client starts from the stored state.
 */
package com.obvara.arcanaconcept.events;

import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketSyncFullMagicData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "arcanaconcept")
public class RuneDiscoveryHandler {

    /**
     * The handlers here name 24 distinct runes, and allRunesUnlocked compares with >=, so a set of
     * 24 or more ends all checks.
     */
    private static final int TOTAL_RUNES = 24;

    /**
     * Yields false when the capability is absent, so such a player keeps reaching the checks,
     * which then do nothing because they also go through the capability.
     */
    private static boolean allRunesUnlocked(ServerPlayer player) {
        return player.getCapability(MagicDataProvider.PLAYER_MAGIC)
                .map(data -> data.getUnlockedRunes().size() >= TOTAL_RUNES)
                .orElse(false);
    }

    /**
     * The hasRune guard makes this idempotent: an owned rune sends no packet, message or sound, so
     * callers may invoke it on every matching event without their own guard. Each new unlock sends
     * the whole state rather than only the new rune.
     */
    private static void unlockRune(ServerPlayer player, Item rune) {
        player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
            if (!data.hasRune(rune)) {
                // The rune is stored before the packet is built, so the rune list sent to the
                // client already contains it.
                data.unlockRune(rune);

                // SYNC pour tout
                ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new PacketSyncFullMagicData(data.getMana(), data.getMaxMana(), data.getMental(), data.getMaxMental(),
                                data.getUnlockedRunes().stream().map(Item::m_41393_).toList(), data.getDiscoveredSpells(),
                                data.hasOpenedGrimoire,
                                data.isArkheRoot));

                // The message chains four parts: the prefix key, the rune's own translation key, a
                // literal space, then the suffix key.
                player.m_213846_(Component.m_237115_("chat.arcanaconcept.rune_unlock_prefix")
                        .m_7220_(Component.m_237115_(rune.m_5524_())) // Traduit le nom de la rune (ex: "Rune de Cosmos")
                        .m_130946_(" ")
                        .m_7220_(Component.m_237115_("chat.arcanaconcept.rune_unlock_suffix")));
                player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5f,
                        0.5f);
            }
        });
    }

    // --- VÉRIFICATIONS FRÉQUENTES (Appelées depuis onPlayerTick) ---
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only on the server and only in the END phase, so each check runs once per tick
        // instead of once per phase. The server-side test is also what makes the ServerPlayer cast
        // on the next line valid.
        if (event.side.isClient() || event.phase != TickEvent.Phase.END)
            return;
        ServerPlayer player = (ServerPlayer) event.player;

        // Optimisation : Si toutes les runes sont débloquées, on n'effectue plus aucune vérification
        if (allRunesUnlocked(player))
            return;

        // The three groups share one MagicData, so a rune unlocked by an earlier group in the same
        // tick already counts for later tests, such as the CONCEPT count.
        player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
            tickCheckPositionRunes(player, data);
            tickCheckStateRunes(player, data);
            tickCheckThrottledRunes(player, data); // Zone/Mort qui sont lents
        });
    }

    private static void tickCheckPositionRunes(ServerPlayer player, MagicData data) {
        // Height read once and compared against the thresholds 310, 120 and 0 below.
        double y = player.m_20186_();

        // SOIRS D'ALIGNEMENT : Réservé à Cosmos
        if (!data.hasRune(ModRunes.COSMOS.get()) && y > 310
                && ArcanaWorldEvents.isAlignmentNight(player.m_9236_())) {
            unlockRune(player, ModRunes.COSMOS.get());
        }

        // Vérification stricte de l'exposition au ciel (ne pas être derrière un bloc)
        boolean needsSky = !data.hasRune(ModRunes.LUMIERE.get()) || !data.hasRune(ModRunes.VENT.get()) || !data.hasRune(ModRunes.ELECTRICITE.get());
        // The sky query runs only while one of the three sky runes is still missing. Once all
        // three are owned, canSeeSky stays false, which changes nothing because every test that
        // reads it also requires its rune to be missing.
        boolean canSeeSky = needsSky && player.m_9236_().m_45527_(player.m_20183_());

        // LUMIERE needs the same height as COSMOS, above 310, plus m_46461_ being true and an open
        // sky, but no alignment night.
        if (!data.hasRune(ModRunes.LUMIERE.get()) && y > 310 && player.m_9236_().m_46461_() && canSeeSky) {
            unlockRune(player, ModRunes.LUMIERE.get());
        }
        // EAU needs the fluid-tag test to pass while m_20146_ is below 100.
        if (!data.hasRune(ModRunes.EAU.get()) && player.m_204029_(FluidTags.f_13131_) && player.m_20146_() < 100) {
            unlockRune(player, ModRunes.EAU.get());
        }
        // TENEBRE needs a height below 0 and m_46803_ returning exactly 0 at the player's
        // position.
        if (!data.hasRune(ModRunes.TENEBRE.get()) && y < 0 && player.m_9236_().m_46803_(player.m_20183_()) == 0) {
            unlockRune(player, ModRunes.TENEBRE.get());
        }

        // VENT requires m_46470_ to be false, while ELECTRICITE below requires it to be true, so
        // the two can never unlock in the same tick.
        if (!data.hasRune(ModRunes.VENT.get()) && y > 120 && canSeeSky && player.m_9236_().m_46471_() && !player.m_9236_().m_46470_()) {
            unlockRune(player, ModRunes.VENT.get());
        }

        if (!data.hasRune(ModRunes.ELECTRICITE.get()) && player.m_9236_().m_46470_() && canSeeSky) {
            unlockRune(player, ModRunes.ELECTRICITE.get());
        }

        // MONDE compares the m_123331_ result against 2,500,000 as is, with no further scaling.
        if (!data.hasRune(ModRunes.MONDE.get()) && player.m_20183_().m_123331_(player.m_9236_().m_220360_()) > 2500000) {
            unlockRune(player, ModRunes.MONDE.get());
        }
    }

    private static void tickCheckStateRunes(ServerPlayer player, MagicData data) {
        // Throttled by the f_19797_ counter: the test runs only when that counter is a multiple of
        // 200, for example at 400 but not at 401. The two flags must also hold, with a horizontal
        // motion value under 0.001.
        if (!data.hasRune(ModRunes.MATIERE.get()) && player.f_19797_ % 200 == 0 && player.m_6144_() && player.m_20096_()
                && player.m_20184_().m_165925_() < 0.001) {
            unlockRune(player, ModRunes.MATIERE.get());
        }

        // VECTEUR can also unlock from damage in onPlayerHurt; either path works because both
        // check hasRune first.
        if (!data.hasRune(ModRunes.VECTEUR.get()) && player.m_20184_().m_165924_() > 0.1 && player.m_21023_(MobEffects.f_19596_)) {
            unlockRune(player, ModRunes.VECTEUR.get());
        }

        // DIMINUE unlocks on any one of three effects, or when m_38702_ is 0 while current health
        // (m_21223_) is below its maximum (m_21233_).
        if (!data.hasRune(ModRunes.DIMINUE.get()) && (player.m_21023_(MobEffects.f_19613_)
                || player.m_21023_(MobEffects.f_19599_)
                || player.m_21023_(MobEffects.f_19614_)
                || (player.m_36324_().m_38702_() == 0 && player.m_21223_() < player.m_21233_()))) {
            unlockRune(player, ModRunes.DIMINUE.get());
        }

        // CONCEPT is not in the set while this test runs, so it needs 12 other runes. For example,
        // with 11 owned, a position rune unlocked earlier in the same tick brings the count to 12
        // and CONCEPT follows at once.
        if (!data.hasRune(ModRunes.CONCEPT.get()) && data.getUnlockedRunes().size() >= 12) {
            unlockRune(player, ModRunes.CONCEPT.get());
        }
    }

    private static void tickCheckThrottledRunes(ServerPlayer player, MagicData data) {
        // ZONE is tested only on multiples of 100 of the counter. The ServerLevel cast relies on
        // onPlayerTick having already returned on the client side.
        if (!data.hasRune(ModRunes.ZONE.get()) && player.f_19797_ % 100 == 0
                && ((ServerLevel) player.m_9236_()).m_8802_(player.m_20183_())) {
            unlockRune(player, ModRunes.ZONE.get());
        }

        // MORT via the statistic is tested every 200 counts and needs a value of at least 50. It
        // can also unlock from near-death damage in onPlayerHurt.
        if (!data.hasRune(ModRunes.MORT.get()) && player.f_19797_ % 200 == 0
                && player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12936_)) >= 50) {
            unlockRune(player, ModRunes.MORT.get());
        }
    }

    // --- ÉVÉNEMENTS DÉCLENCHÉS ---

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // No hasRune test here, so every fall over 10 calls unlockRune, whose own guard drops
        // repeats.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            if (event.getDistance() > 10) {
                unlockRune(player, ModRunes.GRAVITE.get());
            }
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(EntityTravelToDimensionEvent event) {
        // Any dimension travel unlocks DIMENSION, whatever the destination.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            unlockRune(player, ModRunes.DIMENSION.get());
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            // The three tests are independent, so one hit can unlock up to three runes.
            player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                // Feu
                if (!data.hasRune(ModRunes.FEU.get())
                        && (event.getSource().m_276093_(DamageTypes.f_268631_)
                                || event.getSource().m_276093_(DamageTypes.f_268468_))) {
                    unlockRune(player, ModRunes.FEU.get());
                }
                // Vecteur
                if (!data.hasRune(ModRunes.VECTEUR.get())
                        && (event.getSource().m_276093_(DamageTypes.f_268565_)
                                || event.getSource().m_276093_(DamageTypes.f_268448_))) {
                    unlockRune(player, ModRunes.VECTEUR.get());
                }
                // Mort (Presque mort)
                if (!data.hasRune(ModRunes.MORT.get()) && player.m_21223_() - event.getAmount() <= 4.0f
                        && player.m_21223_() > 0) {
                    unlockRune(player, ModRunes.MORT.get());
                }
            });
        }
    }

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            // Only this one effect, compared by identity, unlocks AUGMENTE.
            if (event.getEffectInstance().m_19544_() == MobEffects.f_19600_) {
                unlockRune(player, ModRunes.AUGMENTE.get());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLevelUp(PlayerXpEvent.LevelChange event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            // The f_36078_ field is read when the level changes and must be at least 20, so a
            // player already at 20 or more unlocks ESPRIT on any further change.
            if (player.f_36078_ >= 20) {
                unlockRune(player, ModRunes.ESPRIT.get());
            }
        }
    }

    @SubscribeEvent
    public static void onFluidPlace(BlockEvent.FluidPlaceBlockEvent event) {
        // Only these three resulting block states go on; every other fluid placement returns
        // before any player lookup.
        if (!(event.getNewState().m_60713_(Blocks.f_50080_) ||
                event.getNewState().m_60713_(Blocks.f_50652_) ||
                event.getNewState().m_60713_(Blocks.f_50069_)))
            return;

        // Credits the nearest player within 5.0 of the position, whoever caused the placement.
        // With no player in range the result fails the instanceof test below and the handler ends.
        Player player = event.getLevel().m_45924_(
                event.getPos().m_123341_(),
                event.getPos().m_123342_(),
                event.getPos().m_123343_(),
                5.0,
                false);

        if (player instanceof ServerPlayer serverPlayer) {
            if (allRunesUnlocked(serverPlayer))
                return;

            serverPlayer.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                if (!data.hasRune(ModRunes.INTERACTION.get())) {
                    unlockRune(serverPlayer, ModRunes.INTERACTION.get());
                }
            });
        }
    }

    @SubscribeEvent
    public static void onBowRelease(LivingEntityUseItemEvent.Stop event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            if (event.getItem().m_41720_() instanceof BowItem) {
                // Charge equals the item's use duration minus the remaining duration. For example,
                // a duration of 100 with 75 remaining gives 25, which reaches the threshold of 20.
                int chargeTicks = event.getItem().m_41779_() - event.getDuration();
                if (chargeTicks >= 20) {
                    unlockRune(player, ModRunes.ENERGIE.get());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            // VIE unlocks only if one of these two effects is active when the heal happens,
            // whatever the heal's source.
            if (player.m_21023_(MobEffects.f_19605_) ||
                    player.m_21023_(MobEffects.f_19601_)) {
                unlockRune(player, ModRunes.VIE.get());
            }
        }
    }

    @SubscribeEvent
    public static void onItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;
            // Lait
            if (event.getItem().m_150930_(Items.f_42455_)) {
                unlockRune(player, ModRunes.NEGATION.get());
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            if (allRunesUnlocked(player))
                return;

            player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                // Bois
                if (!data.hasRune(ModRunes.BOIS.get()) && event.getState().m_204336_(BlockTags.f_13106_)) {
                    // Sums break statistics over nine block types, for example 30 of one and 20 of
                    // another to reach 50. The sum is only computed when the broken block is in
                    // the tag, so a total reached some other way unlocks on the next tagged break.
                    int totalLogs = player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_49999_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50000_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50001_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50002_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50003_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50004_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_220832_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_271170_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_256831_));
                    if (totalLogs >= 50) {
                        unlockRune(player, ModRunes.BOIS.get());
                    }
                }

                // Terre (Min. 50)
                if (!data.hasRune(ModRunes.TERRE.get()) && (event.getState().m_60713_(Blocks.f_50493_) ||
                        event.getState().m_60713_(Blocks.f_50440_) ||
                        event.getState().m_60713_(Blocks.f_152549_) ||
                        event.getState().m_60713_(Blocks.f_50546_) ||
                        event.getState().m_60713_(Blocks.f_50599_))) {
                    // Counts the same five blocks that trigger the test, and needs 50 breaks
                    // across them combined.
                    int dirtCount = player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50493_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50440_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_152549_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50546_)) +
                            player.m_8951_().m_13015_(Stats.f_12949_.m_12902_(Blocks.f_50599_));
                    if (dirtCount >= 50) {
                        unlockRune(player, ModRunes.TERRE.get());
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerJoinLevel(EntityJoinLevelEvent event) {
        // Runs for every level join on the server, even once all runes are unlocked, so the client
        // always gets the stored mana, runes, spells and flags after loading.
        if (event.getEntity() instanceof ServerPlayer player && !event.getLevel().m_5776_()) {
            // SYNCHRONISATION AU LANCEMENT / CHARGEMENT
            player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                ArcanaNetwork.CHANNEL
                        .send(PacketDistributor.PLAYER.with(() -> player),
                                new PacketSyncFullMagicData(
                                        data.getMana(), data.getMaxMana(), data.getMental(), data.getMaxMental(),
                                        data.getUnlockedRunes().stream().map(Item::m_41393_).toList(),
                                        data.getDiscoveredSpells(),
                                        data.hasOpenedGrimoire,
                                        data.isArkheRoot));
            });
        }
    }

}
