/*
 * Registers three interaction spells: weather control, Fantasion and Ragnarok. registerAll calls
 * each private method once. Each builds a SimpleSpellDefinition whose level matches its
 * RankBasedCMCost rank and whose lambda acts only on a ServerLevel, returning CastOutcome.SUCCESS
 * in every case. Weather control shares state with WeatherChangePacket through its static ALLOWED
 * set and sends a packet to the caster over ArcanaNetwork.CHANNEL. The other two spawn an entity
 * at or above the caster and send a translated message through the server's player list.
 */
package com.obvara.arcanaconcept.magic.spell.registry;

import com.obvara.arcanaconcept.entity.custom.FantasionAnnihilator;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.entity.custom.RagnarokReactor;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.magic.spell.cost.RankBasedCMCost;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.OpenWeatherGuiPacket;
import com.obvara.arcanaconcept.network.WeatherChangePacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Sorts fondés sur l'INTERACTION (Exemple : Interagir avec la Météo).
 */
public final class InteractionSpellRegistrations {
    private InteractionSpellRegistrations() {}

    public static void registerAll() {
        registerControleMeteo();
        registerFantasion();
        registerRagnarok();
    }

    private static void registerControleMeteo() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "controle_meteo",
                RuneSequence.of(List.of(ModRunes.INTERACTION.get(), ModRunes.MONDE.get(), ModRunes.ESPRIT.get())),
                8,
                new RankBasedCMCost(8),
                400f,
                player -> {
                    Level level = player.m_9236_();

                    // Both checks are needed because the packet target and the UUID come from the
                    // ServerPlayer; any other caster gets SUCCESS with no effect. The caster's
                    // UUID enters WeatherChangePacket.ALLOWED before OpenWeatherGuiPacket is sent,
                    // so the id is already in the set by the time the client has the interface.
                    if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
                        // 1. Envoi du signal d'ouverture de l'interface au client
                        WeatherChangePacket.ALLOWED.add(serverPlayer.m_20148_());
                        ArcanaNetwork.CHANNEL.send(
                                PacketDistributor.PLAYER.with(() -> serverPlayer),
                                new OpenWeatherGuiPacket()
                        );

                        // 2. Création du réceptacle magique au-dessus de la tête (Visuel / Cast)
                        MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), serverLevel);
                        // The script entity hovers 10.0 above the caster with script name
                        // controle_meteo and a max lifetime of 400, twice the 200 used by the
                        // lightning storm script.
                        magic.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_() + 10.0, serverPlayer.m_20189_());
                        magic.setScriptName("controle_meteo");
                        magic.setMaxLifeTime(400);
                        serverLevel.m_7967_(magic);
                    }

                    return CastOutcome.SUCCESS;
                }
        ));
    }
    /**
     * FANTASION (Interaction + Monde + Dimension + Ténèbre + Lumière, Niveau 20, 50 000 CM)
     * Invoque l'entité Fantasion à la position du lanceur et l'annonce à tous les joueurs.
     */
    private static void registerFantasion() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "fantasion",
                RuneSequence.of(List.of(ModRunes.INTERACTION.get(), ModRunes.MONDE.get(), ModRunes.DIMENSION.get(), ModRunes.TENEBRE.get(), ModRunes.LUMIERE.get())),
                20,
                new RankBasedCMCost(20),
                50000.0F,
                player -> {
                    Level level = player.m_9236_();

                    if (level instanceof ServerLevel serverLevel) {
                        // 1. Invocation de l'entité Fantasion
                        FantasionAnnihilator annihilator = new FantasionAnnihilator(ModEntities.FANTASION.get(), serverLevel);
                        // The annihilator spawns exactly at the caster's coordinates. The
                        // announcement that follows uses the fantasion_global key with false as
                        // the second argument.
                        annihilator.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                        serverLevel.m_7967_(annihilator);

                        // 2. Annonce à tous les joueurs
                        serverLevel.m_7654_().m_6846_().m_240416_(
                                Component.m_237115_("message.arcanaconcept.fantasion_global"),
                                false
                        );
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }
    /**
     * RAGNAROK (Interaction + Monde + Énergie + Gravité + Augmente, Niveau 19, 20 000 CM)
     * Invoque un réacteur au-dessus du lanceur et l'annonce à tous les joueurs.
     */
    private static void registerRagnarok() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "ragnarok",
                RuneSequence.of(List.of(ModRunes.INTERACTION.get(), ModRunes.MONDE.get(), ModRunes.ENERGIE.get(), ModRunes.GRAVITE.get(), ModRunes.AUGMENTE.get())),
                19,
                new RankBasedCMCost(19),
                20000.0F,
                player -> {
                    Level level = player.m_9236_();

                    if (level instanceof ServerLevel serverLevel) {
                        // The reactor is placed 10.0 above the caster and receives the player
                        // object itself through setOwner, whereas the lightning storm stores a
                        // UUID. The announcement key ragnarok_rising is styled AQUA and BOLD.
                        RagnarokReactor reactor = new RagnarokReactor(ModEntities.RAGNAROK.get(), serverLevel);
                        reactor.m_6034_(player.m_20185_(), player.m_20186_() + 10.0, player.m_20189_());
                        reactor.setOwner(player);
                        serverLevel.m_7967_(reactor);

                        // Annonce globale
                        serverLevel.m_7654_().m_6846_().m_240416_(
                                Component.m_237115_("message.arcanaconcept.ragnarok_rising").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD),
                                false
                        );
                    }
                    // SUCCESS is returned even when the level is not a ServerLevel and nothing was
                    // spawned or announced.
                    return CastOutcome.SUCCESS;
                }
        ));
    }

}
