/*
 * Registers three spells through SpellRegistry.registerSimple, each built as a
 * SimpleSpellDefinition from an id, a rune sequence, a rank, a RankBasedCMCost of that same rank,
 * a float setting and a cast lambda that maps the casting player to a CastOutcome. registerAll is
 * the single entry point and runs the three registrations in order. The two heals spawn a
 * MagicScriptEntity named with the spell id, and the zone heal spends mana per target through the
 * PLAYER_MAGIC capability. Pavane des Défunts turns the caster's kill statistics into a squad
 * reserve, registers a PavaneManager in PavaneRegistry, spawns a camera ArmorStand and sends
 * PacketPavaneStart to that player.
 */
package com.obvara.arcanaconcept.magic.spell.registry;

import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.PavaneManager;
import com.obvara.arcanaconcept.magic.PavaneRegistry;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.magic.spell.cost.RankBasedCMCost;
import com.obvara.arcanaconcept.magic.summon.SummonUnitConfig;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketPavaneStart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Registers the three {@code conceptual} school spells.
 */
public final class ConceptualSpellRegistrations {

    private ConceptualSpellRegistrations() {}

    /**
     * Each call below adds one definition, and in all three the rank argument equals the
     * RankBasedCMCost rank, so the MP cost is MagicData.getFibCost of that rank.
     */
    public static void registerAll() {
        registerSoins();
        registerOndeVitalite();
        registerPavaneDefunts();
    }

    /** Rang 4 — <code>Concept · Esprit · Vie</code>. Soins (simple rank). */
    private static void registerSoins() {
        // Arguments in order are the id, the three-rune trigger sequence, rank 4, its cost, a
        // float setting whose use lies in SimpleSpellDefinition, and the cast lambda, whose only
        // return is SUCCESS.
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "soins",
                RuneSequence.of(List.of(
                        ModRunes.CONCEPT.get(),
                        ModRunes.ESPRIT.get(),
                        ModRunes.VIE.get())),
                4,
                new RankBasedCMCost(4), 100f,
                player -> {
                    // m_5634_ is called with 5.0 before the ServerLevel check, so this step runs
                    // on whichever level type the lambda sees; the particles and the script entity
                    // below are server-only.
                    player.m_5634_(5.0f);
                    Level levelTemp = player.m_9236_();
                    if (levelTemp instanceof ServerLevel serverLevel) {
                        // Sends 20 particles at a point one block above the caster, with offsets
                        // of 0.5 on each axis and a speed of 0.1.
                        serverLevel.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);

                        // The entity's script name is set to the spell id, and its name and
                        // lifetime are both set before m_7967_ adds it to the level.
                        var magic = new MagicScriptEntity(
                                ModEntities.MAGIC_SCRIPT.get(),
                                player.m_9236_());
                        magic.m_6034_(player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_());
                        magic.setScriptName("soins");
                        magic.setMaxLifeTime(50); // 2.5s de fleurette
                        player.m_9236_().m_7967_(magic);
                    }
                    // This sits outside the ServerLevel check, so the sound plays even when
                    // nothing was spawned.
                    player.m_5496_(SoundEvents.f_12049_, 1.0f, 1.5f);
                    return CastOutcome.SUCCESS;
                }));
    }

    /** Rang 5 — <code>Concept · Esprit · Vie · Zone</code>. Onde de vitalité (zone heal). */
    private static void registerOndeVitalite() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "onde_vitalite",
                RuneSequence.of(List.of(
                        ModRunes.CONCEPT.get(),
                        ModRunes.ESPRIT.get(),
                        ModRunes.VIE.get(),
                        ModRunes.ZONE.get())),
                5,
                new RankBasedCMCost(5), 5f,
                player -> {
                    Level levelTemp = player.m_9236_();
                    if (levelTemp instanceof ServerLevel serverLevel) {
                        // The caster's bounding box is grown by 10.0 on every side; each target
                        // receives at most 4.0, and each unit of that amount costs 10 mana.
                        double range = 10.0;
                        float healPerTarget = 4.0f;
                        int manaPerHP = 10;

                        // Spawner le fleurette
                        var magic = new MagicScriptEntity(
                                ModEntities.MAGIC_SCRIPT.get(),
                                player.m_9236_());
                        // The script entity is spawned before any mana is checked, so it appears
                        // even when no target can be paid for; the reference is kept in magic so
                        // stopSpell can reach it later.
                        magic.m_6034_(player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_());
                        magic.setScriptName("onde_vitalite");
                        magic.setMaxLifeTime(60); // 3.0s de fleurette
                        player.m_9236_().m_7967_(magic);

                        // All mana spending happens inside ifPresent, so a player without the
                        // PLAYER_MAGIC capability heals no one, yet the script entity still spawns
                        // and the cast still returns SUCCESS.
                        player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                            // Only Player, Animal and Villager instances inside the grown box are
                            // kept; every other LivingEntity is ignored.
                            List<LivingEntity> targets = serverLevel.m_6443_(
                                    LivingEntity.class,
                                    player.m_20191_().m_82400_(range),
                                    e -> e instanceof Player || e instanceof Animal || e instanceof Villager
                            );
                            
                            float totalHealedThisCast = 0;
                            boolean outOfMana = false;

                            for (LivingEntity target : targets) {
                                // Targets whose m_21223_ is not below m_21233_ are skipped and
                                // cost nothing.
                                if (target.m_21223_() < target.m_21233_()) {
                                    float needed = target.m_21233_() - target.m_21223_();
                                    float amountToHeal = Math.min(healPerTarget, needed);
                                    // The cost is truncated to an int: a gap of 2.5 gives min(4.0,
                                    // 2.5) = 2.5 and (int) 25.0 = 25 mana, while a gap of 0.35
                                    // gives (int) 3.5 = 3.
                                    int costForThisTarget = (int)(amountToHeal * manaPerHP);
                                    
                                    // The first target whose cost exceeds the remaining mana ends
                                    // the loop, so targets later in the list stay untreated even
                                    // if they would cost less; heals already given stay paid.
                                    if (data.getMana() >= costForThisTarget) {
                                        target.m_5634_(amountToHeal);
                                        data.consumeMana(costForThisTarget);
                                        totalHealedThisCast += amountToHeal;
                                        
                                        serverLevel.m_8767_(ParticleTypes.f_123748_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 15, 0.2, 0.4, 0.2, 0.05);
                                    } else {
                                        outOfMana = true;
                                        break;
                                    }
                                }
                            }
                            
                            // stopSpell is called only on a mana shortfall, not when every target
                            // was full or was treated.
                            if (outOfMana) {
                                magic.stopSpell();
                            }

                            // The sound needs at least one heal, so a cast where every target was
                            // already full stays silent.
                            if (totalHealedThisCast > 0) {
                                player.m_5496_(SoundEvents.f_12616_, 1.0f, 1.5f);
                            }
                        });
                    }
                    // SUCCESS is returned in every case, including a shortfall, a missing
                    // capability or a non-server level.
                    return CastOutcome.SUCCESS;
                }));
    }

    /** Rang 16 — <code>Concept · Esprit · Mort · Interaction · Monde</code>. Pavane des Défunts (Massive RTS). */
    private static void registerPavaneDefunts() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "pavane_defunts",
                RuneSequence.of(List.of(
                        ModRunes.CONCEPT.get(),
                        ModRunes.ESPRIT.get(),
                        ModRunes.MORT.get(),
                        ModRunes.INTERACTION.get(),
                        ModRunes.MONDE.get())),
                16,
                new RankBasedCMCost(16), 100f,
                player -> {
                    // A caster that is not a ServerPlayer falls through to the final SUCCESS with
                    // no effect.
                    if (player instanceof ServerPlayer serverPlayer) {
                        ServerLevel world = serverPlayer.m_284548_();
                        
                        // Types de créatures dont les morts sont comptées
                        List<EntityType<?>> whitelist = List.of(
                            EntityType.f_20501_, EntityType.f_20562_, EntityType.f_20458_,
                            EntityType.f_20524_, EntityType.f_20481_, EntityType.f_20497_,
                            EntityType.f_20513_, EntityType.f_20493_, EntityType.f_20568_,
                            EntityType.f_20518_, EntityType.f_20495_, EntityType.f_20453_,
                            EntityType.f_20551_, EntityType.f_20512_,
                            EntityType.f_217015_, EntityType.f_20565_, EntityType.f_20496_
                        );

                        // soulReserve maps each listed type to its squad count and is passed to
                        // both PavaneManager and PacketPavaneStart; types that earn no squads are
                        // never put in it.
                        Map<EntityType<?>, Integer> soulReserve = new HashMap<>();
                        int totalUnitsInArmy = 0;

                        // Lecture des statistiques RÉELLES du joueur
                        for (EntityType<?> type : whitelist) {
                            // Reads the caster's kill count for this type from their stats; a
                            // count of zero or below adds nothing.
                            int totalKilled = serverPlayer.m_8951_().m_13015_(Stats.f_12986_.m_12902_(type));
                            if (totalKilled <= 0) continue;

                            SummonUnitConfig.UnitConfig config =
                                SummonUnitConfig.getConfigFor(type);

                            // Calcul du nombre d'escouades
                            int potentialSquads = totalKilled / config.ratio();
                            // Squads are kills divided by the type's ratio, truncated, then
                            // capped: 25 kills at ratio 10 give 2, kept if maxSquads is 3 but cut
                            // to 1 if it is 1. ratio() must be nonzero, since int division by zero
                            // throws.
                            int squadsToGrant = Math.min(potentialSquads, config.maxSquads());

                            if (squadsToGrant > 0) {
                                soulReserve.put(type, squadsToGrant);
                                // Adds squads times unitsPerSquad to the running unit total.
                                totalUnitsInArmy += squadsToGrant * config.unitsPerSquad();
                            }
                        }

                        // With no qualifying type, no manager, drone or packet is created; the
                        // message is sent to the player directly and also named in the
                        // silentFailure outcome.
                        if (soulReserve.isEmpty()) {
                            serverPlayer.m_213846_(Component.m_237115_("message.arcanaconcept.pavane_defunts.no_souls"));
                            return CastOutcome.silentFailure("message.arcanaconcept.pavane_defunts.no_souls");
                        }

                        // Initialisation du système RTS
                        PavaneManager manager = new PavaneManager(serverPlayer, soulReserve);
                        // The manager is registered for the caster before the drone is spawned, so
                        // it sits in PavaneRegistry even when the spawn below does not go through.
                        PavaneRegistry.register(serverPlayer, manager);

                        // Spawn du Drone Caméra
                        ArmorStand drone = EntityType.f_20529_.m_20615_(world);
                        // m_20615_ may return null; in that case nothing further happens and the
                        // cast still returns SUCCESS.
                        if (drone != null) {
                            drone.m_6842_(true);
                            drone.m_20242_(true);
                            drone.m_20331_(true);
                            // Stores a boolean Marker flag in the drone's persistent data.
                            drone.getPersistentData().m_128379_("Marker", true);
                            
                            // Position : 30 blocs au-dessus du joueur, regard vertical vers le bas
                            drone.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_() + 30.0, serverPlayer.m_20189_(),
                                        serverPlayer.m_146908_(), 90.0F);

                            // Everything that links the drone to the manager and to the caster
                            // runs only when m_7967_ reports that the entity was added.
                            if (world.m_7967_(drone)) {
                                manager.setCameraDrone(drone);
                                // The order is fixed: the manager receives the drone first, the
                                // drone is then passed to m_9213_ for the caster, startRTSLogic
                                // runs next, and only after that is the client sent the packet.
                                serverPlayer.m_9213_(drone);
                                
                                // Activation de la logique RTS
                                manager.startRTSLogic();

                                // Synchronisation vers le Client
                                ArcanaNetwork.CHANNEL.send(
                                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                                    new PacketPavaneStart(true, soulReserve)
                                );

                                // The two chat messages are sent by translation key, followed by a
                                // sound at the caster's position.
                                serverPlayer.m_213846_(Component.m_237115_("message.arcanaconcept.pavane_defunts.perspective_on"));
                                serverPlayer.m_213846_(Component.m_237115_("message.arcanaconcept.pavane_defunts.instructions"));
                                world.m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.5F);
                            }
                        }
                        return CastOutcome.SUCCESS;
                    }
                    return CastOutcome.SUCCESS;
                }));
    }
}
