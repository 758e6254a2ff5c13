package com.obvara.arcanaconcept.magic;

import com.obvara.arcanaconcept.block.entity.MagicCircleBlockEntity;
import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.entity.custom.ChlorophyllianAreaEntity;
import com.obvara.arcanaconcept.entity.custom.DimensionalAnchor;
import com.obvara.arcanaconcept.entity.custom.FantasionAnnihilator;
import com.obvara.arcanaconcept.entity.custom.LightningStormEntity;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.entity.custom.RagnarokReactor;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.OpenWeatherGuiPacket;
import com.obvara.arcanaconcept.network.PacketPavaneStart;
import com.obvara.arcanaconcept.network.PacketSyncFullMagicData;
import com.obvara.arcanaconcept.network.WeatherChangePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PacketDistributor;

public class SpellResolver {

    /**
     * Keys are compared by List equality, so rune order matters and a permutation is a different
     * spell. Registering a second spell under an existing sequence replaces the first entry.
     */
    private static final Map<List<Item>, SpellEntry> SPELLS = new HashMap<>();
    /**
     * Maps an id back to its sequence. If one id is registered with two sequences, this keeps only
     * the later one, while both sequences still resolve in SPELLS.
     */
    private static final Map<String, List<Item>> RECIPES_BY_ID = new HashMap<>();
    private static final int GRACE_LEVEL = 0; // Niveau 0 pour l'invocation de l'Arkhé

    /**
     * ratio is the number of kills per squad, unitsPerSquad is the size of each squad, and
     * maxSquads is the cap. With (50, 10, 10), 125 kills give 125 / 50 = 2 squads, or 20 units.
     * 600 kills give 12 squads, capped to 10, or 100 units.
     */
    public record UnitConfig(int ratio, int unitsPerSquad, int maxSquads) {
        public int getTotalMaxMobs() {
            return unitsPerSquad * maxSquads;
        }
    }

    /**
     * Every type listed in the pavane_defunts whitelist has its own branch here; any other type
     * falls back to (10, 5, 10). Every ratio is at least 1, which keeps the division in
     * pavane_defunts defined.
     */
    public static UnitConfig getConfigFor(EntityType<?> type) {
        if (type == EntityType.f_20501_) return new UnitConfig(50, 10, 10);
        if (type == EntityType.f_20562_) return new UnitConfig(20, 10, 10);
        if (type == EntityType.f_20458_) return new UnitConfig(20, 10, 10);
        if (type == EntityType.f_20524_) return new UnitConfig(50, 10, 10);

        if (type == EntityType.f_20481_) return new UnitConfig(15, 10, 10);
        if (type == EntityType.f_20513_) return new UnitConfig(20, 10, 10);
        if (type == EntityType.f_20493_) return new UnitConfig(15, 10, 10);
        if (type == EntityType.f_20497_) return new UnitConfig(20, 5, 10);
        if (type == EntityType.f_20512_) return new UnitConfig(15, 10, 10);

        if (type == EntityType.f_20495_) return new UnitConfig(10, 4, 10);
        if (type == EntityType.f_20551_) return new UnitConfig(10, 4, 10);
        if (type == EntityType.f_20518_) return new UnitConfig(30, 2, 10);
        if (type == EntityType.f_20453_) return new UnitConfig(20, 1, 10);

        if (type == EntityType.f_20568_) return new UnitConfig(30, 5, 6);
        if (type == EntityType.f_217015_) return new UnitConfig(1, 1, 5);

        if (type == EntityType.f_20565_) return new UnitConfig(1, 1, 2);

        if (type == EntityType.f_20496_) return new UnitConfig(1, 1, 3);

        return new UnitConfig(10, 5, 10); // Défaut
    }

    /**
     * Helper methode to get MagicData safely
     */
    private static MagicData getMagicData(Player player) {
        // When the capability is absent, a new MagicData is returned. It is attached to nothing,
        // so changes made to it are not kept on the player.
        return player.getCapability(MagicDataProvider.PLAYER_MAGIC).orElse(new MagicData());
    }

    /**
     * Helper methode to register spells easily
     */
    private static void register(String spellId, List<Item> sequence, int level, float manaCost, Consumer<Player> action) {
        // Both maps are filled only here, so init must run before any cast or lookup.
        SpellEntry entry = new SpellEntry(spellId, level, manaCost, action);

        SPELLS.put(sequence, entry);

        RECIPES_BY_ID.put(spellId, sequence);
    }

    /**
     * Methode to get the requested sequence for a given spell ID.
     * Returns an empty list if the spell ID is not found.
     */
    public static List<Item> getRecipeFor(String spellId) {
        // Unknown ids get an immutable empty list, never null.
        return RECIPES_BY_ID.getOrDefault(spellId, List.of());
    }

    /**
     * Centralized magic initialization methode.
     */
    public static void init() {

        // --- ARKHÉ ROOT ---
        // Niveau 0, Coût 10.0, Grâce de 30s (600 ticks)
        register("instant_grace", List.of(ModRunes.CONCEPT.get(), ModRunes.NEGATION.get(), ModRunes.MONDE.get(), ModRunes.ESPRIT.get()), GRACE_LEVEL, 10F, player -> {
            // Level 0 sends this spell through the level-0 branch of cast, which returns before
            // the mana check, so the 10.0 cost is never charged there. That branch also refuses it
            // while consolidationTicks is above zero.
            MagicData data = getMagicData(player);
            // While this is above zero, cast runs any spell above level 0 without checking mana or
            // mental.
            data.graceTimer = 600;
            player.m_213846_(Component.m_237115_("message.arcanaconcept.grace_start"));
        });

        // === SPELLS ===
        // --- FACILE ---

        // Instantané, Niveau 1, Coût 20.0

        register("bateau", List.of(ModRunes.MATIERE.get(), ModRunes.BOIS.get()), 1, 20F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {
                // Le joueur regarde une zone dans un rayon de 20 blocs
                HitResult hit = player.m_19907_(20.0D, 0.0F, true);

                if (hit.m_6662_() == HitResult.Type.BLOCK) {
                    // Récupération de la position
                    BlockPos targetPos = BlockPos.m_274446_(hit.m_82450_());

                    // Création du bateau
                    Boat boat = EntityType.f_20552_.m_20615_(serverLevel);

                    if (boat != null) {
                        // Placement du bateau au point d'impact, légèrement au-dessus pour s'assurer qu'il atterrisse bien.
                        boat.m_7678_(hit.m_82450_().f_82479_, hit.m_82450_().f_82480_ + 0.5, hit.m_82450_().f_82481_, player.m_146908_(), 0.0F);
                        serverLevel.m_7967_(boat);

                        // VFX
                        serverLevel.m_8767_(ParticleTypes.f_123795_, boat.m_20185_(), boat.m_20186_(), boat.m_20189_(), 20, 0.5, 0.2, 0.5, 0.05);
                    }
                }
            }
        });

        // Instantané, Niveau 20, Coût 50000.0
        register("fantasion", List.of(ModRunes.INTERACTION.get(), ModRunes.MONDE.get(), ModRunes.DIMENSION.get(), ModRunes.TENEBRE.get(), ModRunes.LUMIERE.get()), 20, 50000F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {
                // Invocation de l'annihilateur sur le joueur
                FantasionAnnihilator annihilator = new FantasionAnnihilator(ModEntities.FANTASION.get(), serverLevel);
                // The annihilator is placed at the caster's feet with no check of the
                // surroundings.
                annihilator.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                serverLevel.m_7967_(annihilator);

                // Annonce à tout le serveur
                serverLevel.m_7654_().m_6846_().m_240416_(Component.m_237115_("message.arcanaconcept.fantasion_global"), false);
            }
        });

        // Instantané, Niveau 1, Coût 25.0
        register("mur_pierre", List.of(ModRunes.MATIERE.get(), ModRunes.TERRE.get()), 1, 25F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {
                Direction facing = player.m_6350_();
                Direction side = facing.m_122427_();

                // Le mur s'élève à 3 blocs devant le joueur
                BlockPos centerBase = player.m_20183_().m_5484_(facing, 3);

                // Dimensions : 3 blocs de large, 3 de haut
                for (int largeur = -1; largeur <= 1; largeur++) {
                    for (int hauteur = 0; hauteur <= 2; hauteur++) {
                        // Offsets run along side, which is derived from facing, while hauteur
                        // stacks upward: at most 3 × 3 = 9 positions.
                        BlockPos wallPos = centerBase.m_5484_(side, largeur).m_6630_(hauteur);

                        // On ne remplace que l'air ou les fluides
                        if (serverLevel.m_46859_(wallPos) || !serverLevel.m_6425_(wallPos).m_76178_()) {
                            // Any other block is left in place, so the wall can come out with
                            // gaps.
                            serverLevel.m_46597_(wallPos, Blocks.f_50069_.m_49966_());
                            serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_()),
                                    wallPos.m_123341_() + 0.5, wallPos.m_123342_() + 0.5, wallPos.m_123343_() + 0.5,
                                    5, 0.2, 0.2, 0.2, 0.05);
                        }
                    }
                }

                player.m_5496_(SoundEvents.f_12447_, 1.0F, 0.8F);
            }
        });

        // Instantané, Niveau 1, Coût 20.0
        register("onde_choc", List.of(ModRunes.VECTEUR.get(), ModRunes.VENT.get()), 1, 20F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {
                // The range inflates the caster's bounding box, so candidates come from a box; the
                // cone test below trims them.
                double range = 6.0D;
                double power = 1.5D;

                Vec3 origin = player.m_146892_();
                Vec3 look = player.m_20154_();

                // VFX : souffle devant le joueur
                for (int i = 0; i < 15; i++) {
                    double spreadX = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;
                    double spreadY = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;
                    double spreadZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;

                    serverLevel.m_8767_(ParticleTypes.f_123796_, origin.f_82479_ + look.f_82479_, origin.f_82480_ + look.f_82480_, origin.f_82481_ + look.f_82481_,
                            2, spreadX, spreadY, spreadZ, 0.2);
                    serverLevel.m_8767_(ParticleTypes.f_123759_, origin.f_82479_ + look.f_82479_ * 2.0, origin.f_82480_ + look.f_82480_ * 2.0, origin.f_82481_ + look.f_82481_ * 2.0,
                            1, 0.0, 0.0, 0.0, 0.1);
                }

                List<Entity> targets = serverLevel.m_6249_(player, player.m_20191_().m_82400_(range),
                        candidate -> candidate instanceof LivingEntity);

                for (Entity entity : targets) {
                    // Both toEntity and look are unit vectors here, so their dot product is the
                    // cosine of the angle between them.
                    Vec3 toEntity = entity.m_20182_().m_82546_(origin).m_82541_();

                    // Seules les entités dans le cône devant le joueur sont repoussées
                    double dotProduct = toEntity.m_82526_(look);
                    // cos 60° = 0.5, so only entities within 60° of the view direction are hit.
                    if (dotProduct > 0.5) {
                        // The vertical push is half the horizontal one: each component of toEntity
                        // is scaled by (1.5, 0.75, 1.5).
                        Vec3 push = toEntity.m_82542_(power, power * 0.5, power);
                        entity.m_20256_(push);
                        entity.f_19864_ = true;
                        entity.m_6469_(player.m_269291_().m_269425_(), 2.0F);
                    }
                }

                player.m_5496_(SoundEvents.f_11928_, 1.0F, 1.2F);
                player.m_5496_(SoundEvents.f_11913_, 0.5F, 1.5F);
            }
        });

        // --- INTERMÉDIAIRE (2 - 4) ---
        // Instantané, Niveau 1, Coût 15.0
        register("foudre", List.of(ModRunes.ENERGIE.get(), ModRunes.ELECTRICITE.get()), 1, 15F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {
                // Perspective du joueur
                HitResult hit = player.m_19907_(100.0D, 0.0F, false);
                Vec3 lightningPos;

                // On a miss, the bolt strikes 10 blocks ahead of the eyes, possibly in mid-air.
                if (hit.m_6662_() != HitResult.Type.MISS) {
                    lightningPos = hit.m_82450_();
                } else {
                    // Sécurité
                    lightningPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(10.0));
                }

                // Frappe direct
                LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
                if (lightning != null) {
                    lightning.m_20219_(lightningPos);

                    // Only a ServerPlayer is handed to the bolt; other Player instances skip this
                    // step.
                    if (player instanceof ServerPlayer sp) {
                        lightning.m_20879_(sp);
                    }

                    serverLevel.m_7967_(lightning);
                }
            }
        });

        // Instantané, Niveau 3, Coût 50.0
        register("foudre_zone", List.of(ModRunes.ENERGIE.get(), ModRunes.ELECTRICITE.get(), ModRunes.AUGMENTE.get(), ModRunes.ZONE.get()), 3, 50F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {

                // On cherche où le joueur vise
                HitResult hit = player.m_19907_(100.0D, 0.0F, false);
                Vec3 center = (hit.m_6662_() != HitResult.Type.MISS)
                        ? hit.m_82450_()
                        : player.m_146892_().m_82549_(player.m_20154_().m_82490_(10.0D));


                // The 12 positions are drawn independently, so two bolts can hit the same column.
                int nombreEclairs = 12;
                int rayon = 15; // Zone de 15 bloques de rayon autour du centre

                for (int i = 0; i < nombreEclairs; i++) {
                    // Calcul de la position aléatoire dans la zone
                    double offsetX = (serverLevel.f_46441_.m_188500_() * 2 - 1) * rayon;
                    // Only X and Z of the aim point matter, because the heightmap lookup replaces
                    // Y with each column's surface height.
                    double offsetZ = (serverLevel.f_46441_.m_188500_() * 2 - 1) * rayon;

                    // On trouve le point le plus haut à cet endroit précis
                    BlockPos strikePos = serverLevel.m_5452_(
                            Heightmap.Types.MOTION_BLOCKING,
                            BlockPos.m_274561_(center.f_82479_ + offsetX, center.f_82480_, center.f_82481_ + offsetZ)
                    );

                    // On plante la foudre normale
                    LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
                    if (lightning != null) {
                        lightning.m_20219_(Vec3.m_82539_(strikePos));
                        if (player instanceof ServerPlayer sp) lightning.m_20879_(sp);
                        serverLevel.m_7967_(lightning);
                    }
                }
            }
        });

        register("mur_feu", List.of(ModRunes.ENERGIE.get(), ModRunes.FEU.get()), 2, 60F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel sl) {

                Direction facing = player.m_6350_();
                Direction side = facing.m_122427_();

                // Le mur s'élève à 4 blocs devant le joueur
                BlockPos centerBase = player.m_20183_().m_5484_(facing, 4);

                // Dimensions : 8 blocs de large, 5 de haut
                for (int largeur = -4; largeur <= 3; largeur++) {
                    for (int hauteur = 0; hauteur <= 4; hauteur++) {
                        // largeur runs from -4 to 3: eight columns, with the extra one on the
                        // negative side. Times five rows, that gives up to 40 fire blocks.
                        BlockPos firePos = centerBase.m_5484_(side, largeur).m_6630_(hauteur);

                        // On ne remplace que l'air
                        if (sl.m_46859_(firePos)) {
                            // Only air is replaced, so unlike mur_pierre, fluids leave gaps in
                            // this wall.
                            sl.m_46597_(firePos, Blocks.f_50083_.m_49966_());
                        }
                    }
                }

                // Son d'ignition collectif
                player.m_5496_(SoundEvents.f_11874_, 1.0F, 1.0F);
            }
        });

        register("lance_ardente", List.of(ModRunes.ENERGIE.get(), ModRunes.FEU.get(), ModRunes.VECTEUR.get()), 3, 45F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel sl) {
                Vec3 start = player.m_146892_();
                Vec3 direction = player.m_20154_();
                int maxDistance = 40; // Portée de 40 blocs

                // Raycast
                for (int i = 0; i < maxDistance; i++) {
                    // Samples are one block apart, starting at the eye itself (i = 0), so the
                    // lance reaches at most 39 blocks. A corner clipped between two samples is not
                    // detected.
                    Vec3 point = start.m_82549_(direction.m_82490_(i));
                    BlockPos pos = BlockPos.m_274446_(point);

                    // VFX
                    sl.m_8767_(
                            ParticleTypes.f_123744_, point.f_82479_, point.f_82480_, point.f_82481_, 2,
                            0.05, 0.05, 0.05, 0.02);

                    sl.m_8767_(ParticleTypes.f_123756_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);

                    // Le projectile s'arrête s'il heurte un bloc solide OU une entité
                    if (!sl.m_8055_(pos).m_60795_() || !sl.m_6443_(LivingEntity.class, new AABB(pos).m_82400_(0.5), e -> e != player).isEmpty()) {
                        // The entity test uses the sampled block's box grown by 0.5 on every side
                        // and ignores the caster. ExplosionInteraction.NONE leaves blocks
                        // untouched.
                        sl.m_255391_(player, point.f_82479_, point.f_82480_, point.f_82481_, 2.0F, false, Level.ExplosionInteraction.NONE);
                        break; // On stoppe le calcul dès l'impact
                    }
                }

                // Son : Rugissement du brasier
                player.m_5496_(SoundEvents.f_11874_, 1.5F, 1.2F);
            }
        });

        register("soins", List.of(ModRunes.CONCEPT.get(), ModRunes.ESPRIT.get(), ModRunes.VIE.get()), 4, 100F, player -> {
            // Healing runs before the side check, so it applies on whichever side calls cast. Only
            // the particles and the script entity are server-only.
            player.m_5634_(5.0F);
            Level sourceLevel = player.m_9236_();
            if (sourceLevel instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);

                MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), player.m_9236_());

                magic.m_6034_(player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_());

                // Attach the spell to run its tick logic
                magic.setScriptName("soins");
                magic.setMaxLifeTime(50);

                // Add to world
                player.m_9236_().m_7967_(magic);
            }
            // Played outside the server check, so it runs on either side.
            player.m_5496_(SoundEvents.f_12049_, 1.0F, 1.5F);
        });

        register("onde_vitalite", List.of(ModRunes.CONCEPT.get(), ModRunes.ESPRIT.get(), ModRunes.VIE.get(), ModRunes.ZONE.get()), 5, 5F, player -> {
            Level sourceLevel = player.m_9236_();
            if (sourceLevel instanceof ServerLevel sl) {

                double range = 10.0D;
                float healPerTarget = 4.0f; // 2 Cœurs
                // Each healed point costs 10 mana from the capability, on top of the 5.0 that cast
                // charges. A target missing 3 HP heals 3 for 30 mana. One missing 10 HP is capped
                // at 4, for 40 mana.
                int manaPerHP = 10;

                // On instancie le script qui tournera pendant tout le soin
                MagicScriptEntity magic = new MagicScriptEntity(
                        ModEntities.MAGIC_SCRIPT.get(),
                        player.m_9236_()
                );

                magic.m_6034_(player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_());
                magic.setScriptName("onde_vitalite");
                // 60 ticks is 3 seconds; stopSpell below cuts it short when mana runs out.
                magic.setMaxLifeTime(60);

                // The script is spawned before the healing loop so that stopSpell below can end it
                // within the same cast.
                player.m_9236_().m_7967_(magic);

                // If the capability is absent, nothing is healed, but the script still runs its
                // full 60 ticks.
                player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                    // The caster is inside the box and passes the Player test, so the caster is
                    // healed and paid for too. Targets are visited in the order the level returns
                    // them.
                    List<LivingEntity> targets = sl.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
                            e -> e instanceof Player || e instanceof Animal || e instanceof Villager);

                    float totalHealedThisCast = 0;
                    boolean outOfMana = false;

                    for (LivingEntity target : targets) {
                        // Targets at full health are skipped at no cost and do not end the loop.
                        if (target.m_21223_() < target.m_21233_()) {
                            float needed = target.m_21233_() - target.m_21223_();
                            float amountToHeal = Math.min(healPerTarget, needed);
                            // The int cast drops the fraction: healing 0.05 HP costs 0 mana, and
                            // 2.55 HP costs 25.
                            int costForThisTarget = (int) (amountToHeal * manaPerHP);

                            // Vérification du Mana AVANT de soigner la cible
                            if (data.getMana() >= costForThisTarget) {
                                target.m_5634_(amountToHeal);
                                data.consumeMana(costForThisTarget);
                                totalHealedThisCast += amountToHeal;

                                // EFFETS VISUELS : Sur chaque cible soignée
                                sl.m_8767_(
                                        ParticleTypes.f_123748_,
                                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                                        15, 0.2, 0.4, 0.2, 0.05
                                );
                            } else {
                                outOfMana = true;
                                break; // On arrête de soigner les autres cibles s'il n'y a plus de mana
                            }
                        }
                    }

                    if (outOfMana) {
                        // On force l'arrêt du script s'il n'y a plus de mana
                        magic.stopSpell();
                    }

                    // SON UNIQUE : Pour éviter la surcharge sonore pendant le soin de masse
                    if (totalHealedThisCast > 0) {
                        player.m_5496_(SoundEvents.f_12616_, 1.0f, 1.5f);
                    }
                });
            }
        });

        // --- AVANCÉ (5+) ---

        // Instantané, Niveau 11, Coût 2000.0
        register("rempart_damnes", List.of(ModRunes.MATIERE.get(), ModRunes.TERRE.get(), ModRunes.MONDE.get(), ModRunes.DIMENSION.get(), ModRunes.TENEBRE.get()), 11, 2000.0F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel sl) {
                Direction facing = player.m_6350_();
                Direction side = facing.m_122427_();

                // Centre du mur à 10 blocs devant le joueur
                BlockPos centerBase = player.m_20183_().m_5484_(facing, 10);

                // Each layer covers 2 × 256 + 1 = 513 columns, three blocks thick, which is 1,539
                // positions. With 31 layers (0 to 30), that is up to 47,709 placements.
                int demiLargeur = 256;
                int hauteurMax = 30;
                int epaisseur = 3;

                // --- ONDE DE CHOC SONORE ---
                // On invoque le script de profondeur pour marquer le début de l'invocation
                MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), player.m_9236_());
                magic.m_6034_(player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_());
                magic.setScriptName("rempart_damnes");
                magic.setMaxLifeTime(120);
                player.m_9236_().m_7967_(magic);

                sl.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 5.0F, 0.1F);

                // --- ÉRECTION MULTIPLEXÉE ---
                for (int h = 0; h <= hauteurMax; h++) {
                    // The listener needs a final copy, because h keeps changing.
                    final int currentH = h;

                    // On utilise la technique du "staggered distribution" : un étage s'érige toutes les 2 ticks logiques
                    // A queued task's tick is no delay, so layer h waits on the server ticks instead.
                    final int due = sl.m_7654_().m_129921_() + (h * 2);
                    MinecraftForge.EVENT_BUS.addListener(new Consumer<TickEvent.ServerTickEvent>() { public void accept(TickEvent.ServerTickEvent event) {
                        if (event.phase != TickEvent.Phase.END || sl.m_7654_().m_129921_() <= due) return;
                        MinecraftForge.EVENT_BUS.unregister(this);
                        for (int l = -demiLargeur; l <= demiLargeur; l++) {
                            BlockPos columnBase = centerBase.m_5484_(side, l);

                            // On ne construit que dans les zones chargées
                            if (sl.m_46805_(columnBase)) {
                                // Columns in unloaded chunks are skipped for that layer and not
                                // retried, so the wall can come out with holes.
                                for (int e = 0; e < epaisseur; e++) {
                                    BlockPos pos = columnBase.m_6630_(currentH).m_5484_(facing, e);

                                    // VÉRIFICATION : Empêcher de manger le monde
                                    // On n'écrase que ce qui est "remplaçable" (air, eau, végétation)
                                    if (sl.m_8055_(pos).m_247087_()) {
                                        // Flag 2 sends the change to clients without updating
                                        // neighbouring blocks, so tens of thousands of placements
                                        // do not set off chains of block updates.
                                        sl.m_7731_(pos, ModBlocks.ABYSSAL_OBSIDIAN.get().m_49966_(), 2);
                                    }
                                }
                            }
                        }
                    }});
                }
            }
        });

        // Instantané, Niveau 8, Coût 300.0
        register("pas_evanescence", List.of(ModRunes.COSMOS.get(), ModRunes.MONDE.get(), ModRunes.DIMENSION.get(), ModRunes.NEGATION.get()), 8, 300F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {
                double distance = 64.0D; // Portée de 64 blocs

                HitResult hit = player.m_19907_(distance, 0.0F, false);

                // On a miss, the destination is 64 blocks ahead of the eyes, which may be mid-air.
                Vec3 targetPos;

                // On regarde où le joueur vise
                if (hit.m_6662_() == HitResult.Type.BLOCK) {
                    BlockHitResult blockHit = (BlockHitResult) hit;
                    // A top-face hit lifts the target by 0.1; a side-face hit moves it 0.5 outward
                    // from the block.
                    Direction side = blockHit.m_82434_(); // La face du bloc touchée (haut, bas, nord, etc.)

                    // On décale la position finale selon la face touchée pour ne pas s'enfoncer dans le bloc
                    targetPos = hit.m_82450_().m_82520_(
                            side.m_122429_() * 0.5,
                            side.m_122430_() * 0.1, // Léger décalage en Y au cas où
                            side.m_122431_() * 0.5
                    );
                } else {
                    // Si le joueur vise dans la vide, on regarde le point exact à X blocs de distance
                    targetPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(distance));
                }

                // 2. VFX Départ
                serverLevel.m_8767_(
                        ParticleTypes.f_123760_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                        32, 0.2, 0.5, 0.2, 0.1
                );
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.5F);

                // 3. TÉLÉPORTATION FLUIDE
                if (player instanceof ServerPlayer sp) {
                    // Only a ServerPlayer is moved; any other Player pays the cost and sees only
                    // the departure effects.
                    sp.f_8906_.m_9774_(
                            targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                            sp.m_146908_(), sp.m_146909_()
                    );

                    // 4. VFX Arrivée
                    serverLevel.m_8767_(
                            ParticleTypes.f_123789_,
                            targetPos.f_82479_, targetPos.f_82480_ + 1.0, targetPos.f_82481_,
                            32, 0.2, 0.5, 0.2, 0.1
                    );
                    serverLevel.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                            SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0F, 1.2F);

                    // 5. FIX CHUTE
                    // On réinitialise la distance de chute pour que le joueur n'ai pas de dégâts
                    sp.f_19789_ = 0F;
                    // On annule la vélocité pour stopper immédiatement l'élan
                    sp.m_20256_(Vec3.f_82478_);
                }
            }
        });

        // Instantané, Niveau 16, Coût 1000.0
        register("sillage_mondes", List.of(ModRunes.COSMOS.get(), ModRunes.MONDE.get(), ModRunes.DIMENSION.get(), ModRunes.NEGATION.get(), ModRunes.VECTEUR.get()),
                16, 1000F, player -> {
            if (player instanceof ServerPlayer serverPlayer) {
                ServerLevel atlas = serverPlayer.m_20194_().m_129880_(ModDimensions.ATLAS_KEY);

                // This return happens after cast has already charged mana and fatigue. Because
                // cast refuses every spell inside the Atlas, this spell cannot be chained from
                // there.
                if (atlas == null) return;

                // Horizontal coordinates are divided by 4: X 1000, Z -400 arrive at 250, -100.
                double spawnX = serverPlayer.m_20185_() / 4.0;
                double spawnZ = serverPlayer.m_20189_() / 4.0;

                // Filet de sécurité pour empêcher de faire spawn à y=0
                serverPlayer.m_8999_(atlas, spawnX, 160.0, spawnZ, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                serverPlayer.m_5661_(Component.m_237115_("message.arcanaconcept.atlas_access"), true);
            }
        });

        // --- Immortel : son réveil ---
        register("pavane_defunts",
                List.of(ModRunes.CONCEPT.get(), ModRunes.ESPRIT.get(), ModRunes.MORT.get(), ModRunes.INTERACTION.get(), ModRunes.MONDE.get()),
                16, 100F, player -> {

            if (player instanceof ServerPlayer sp) {
                ServerLevel world = sp.m_284548_();

                // Keep this list in step with getConfigFor. A type added here without its own
                // branch there gets the default config.
                List<EntityType<?>> whitelist = List.of(
                        EntityType.f_20501_, EntityType.f_20562_, EntityType.f_20458_, EntityType.f_20524_,
                        EntityType.f_20481_, EntityType.f_20497_, EntityType.f_20513_, EntityType.f_20493_,
                        EntityType.f_20568_, EntityType.f_20518_, EntityType.f_20495_, EntityType.f_20453_,
                        EntityType.f_20551_, EntityType.f_20512_, EntityType.f_217015_, EntityType.f_20565_,
                        EntityType.f_20496_
                );

                Map<EntityType<?>, Integer> soulReserve = new HashMap<>();
                int totalUnitsInArmy = 0;
                final int MAX_TOTAL_ARMY_SIZE = 1000;

                for (EntityType<?> type : whitelist) {
                    // The count comes from the player's stats and this cast does not reset it, so
                    // the same kills grant the same army on every cast.
                    int totalKilled = sp.m_8951_().m_13015_(Stats.f_12986_.m_12902_(type));

                    if (totalKilled > 0) {
                        UnitConfig config = getConfigFor(type);

                        // Integer division: 49 kills at ratio 50 give no squad, and that type
                        // stays out of soulReserve.
                        int potentialSquads = totalKilled / config.ratio();
                        int squadsToGrant = Math.min(potentialSquads, config.maxSquads());

                        if (squadsToGrant > 0) {
                            soulReserve.put(type, squadsToGrant);
                            totalUnitsInArmy += (squadsToGrant * config.unitsPerSquad());
                        }
                    }
                }

                if (soulReserve.isEmpty()) {
                    sp.m_213846_(Component.m_237115_("message.arcanaconcept.pavane_defunts.no_souls"));
                    // Reached after cast has already charged the cost.
                    return;
                }

                MagicData data = getMagicData(sp);
                // 1. Initialisation du Manager
                PavaneManager manager = new PavaneManager(sp, soulReserve);
                // Registration comes before the drone is spawned, so the manager stays registered
                // even when adding the drone fails.
                PavaneRegistry.register(sp, manager); // Enregistrement global

                // 2. Invocation de la Caméra Drone (Leader Suprême)
                ArmorStand drone = EntityType.f_20529_.m_20615_(world);
                if (drone != null) {
                    drone.m_20242_(true);
                    drone.m_6842_(true);
                    drone.m_20331_(true);
                    drone.getPersistentData().m_128379_("Marker", true); // Totalement éthéré

                    // On le place haut
                    drone.m_7678_(sp.m_20185_(), sp.m_20186_() + 30.0, sp.m_20189_(), sp.m_146908_(), 90F);

                    // The camera handoff, the RTS start and the start packet happen only if the
                    // level accepted the drone.
                    if (world.m_7967_(drone)) {
                        manager.setCameraDrone(drone); // Le Manager prend le contrôle du drone

                        // On force le joueur à "entrer" dans le drone
                        sp.m_9213_(drone);

                        // Initialisation de l'IA côté Serveur
                        manager.startRTSLogic();

                        // 3. Réveil dans l'Hologramme (Client-Side)
                        ArcanaNetwork.CHANNEL.send(
                                PacketDistributor.PLAYER.with(() -> sp),
                                new PacketPavaneStart(true, soulReserve) // Déclencheur de la Pavane
                        );

                        sp.m_213846_(Component.m_237115_("message.arcanaconcept.pavane_defunts.perspective_on"));
                        sp.m_213846_(Component.m_237115_("message.arcanaconcept.pavane_defunts.instructions"));
                        world.m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.5F);
                    }
                }
                // Runs whether or not the drone was spawned.
                sync(sp, data);
            }
        });

        // --- UTILITAIRE & DÉFENSE ---

        register("eveil_chlorophyllien", List.of(ModRunes.MATIERE.get(), ModRunes.BOIS.get(), ModRunes.ZONE.get(), ModRunes.VIE.get()), 6, 30F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel sl) {
                // 1. On prépare l'emplacement du cercle
                BlockPos headPos = player.m_20183_().m_6630_(1);

                // 2. Invocation de la zone chlorophyllienne
                ChlorophyllianAreaEntity area = new ChlorophyllianAreaEntity(sl, player);
                area.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                sl.m_7967_(area);

                // 3. Placement du cercle de minage
                Level level = player.m_9236_();
                // Placement du bloc cercle sous le marqueur
                level.m_46597_(headPos, ModBlocks.MAGIC_CIRCLE_BLOCK.get().m_49966_());

                // Récupération du BlockEntity et application de la config
                BlockEntity blockEntity = level.m_7702_(headPos);
                // headPos, one block above the feet, is overwritten unconditionally. The block
                // entity is read back after placement, and initialize runs only if it is a
                // MagicCircleBlockEntity.
                if (blockEntity instanceof MagicCircleBlockEntity be) {
                    be.initialize(1);
                }
            }

            // Played outside the server check, so it runs on either side.
            player.m_5496_(SoundEvents.f_144243_, 1.0F, 0.5F);
        });

        // Instantané, Niveau 19, Coût 20000.0
        register("ragnarok", List.of(ModRunes.INTERACTION.get(), ModRunes.MONDE.get(), ModRunes.ENERGIE.get(), ModRunes.GRAVITE.get(), ModRunes.AUGMENTE.get()),
                19, 20000.0F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {
                // Invocation du réacteur
                RagnarokReactor reactor = new RagnarokReactor(ModEntities.RAGNAROK.get(), serverLevel);

                // The reactor spawns 10 blocks above the caster with no clearance check.
                reactor.m_6034_(player.m_20185_(), player.m_20186_() + 10, player.m_20189_());
                // Identification du propriétaire
                reactor.setOwner(player);

                serverLevel.m_7967_(reactor);

                // Chat
                Component warning = Component.m_237115_("message.arcanaconcept.ragnarok_rising")
                        .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD);
                serverLevel.m_7654_().m_6846_().m_240416_(warning, false);
            }
        });

        // Instantané, Niveau 14, Coût 10000.0
        register("refuge_dimensionnel", List.of(ModRunes.CONCEPT.get(), ModRunes.INTERACTION.get(), ModRunes.MONDE.get(), ModRunes.ESPRIT.get()), 14, 10000F, player -> {
            Level sourceLevel = player.m_9236_();

            if (sourceLevel instanceof ServerLevel serverLevel) {

                // Calcul de la position 6 blocs devant le joueur
                Vec3 lookVec = player.m_20154_();
                double distanceDevant = 6.0D;

                // Only the horizontal look components are used, so looking up or down shortens the
                // offset: at 60° pitch the anchor lands about 3 blocks out. Y stays at the feet.
                BlockPos anchorPos = BlockPos.m_274561_(
                        player.m_20185_() + (lookVec.f_82479_ * distanceDevant),
                        player.m_20186_(),
                        player.m_20189_() + (lookVec.f_82481_ * distanceDevant)
                );

                // ==========================================
                // 1. Validation Géométrique (Zone dégagée)
                // ==========================================
                int sizeX = 9, sizeY = 9, sizeZ = 9;
                // 9 / 2 = 4, so x and z run from -4 to 4 around anchorPos and y runs from 0 to 8
                // upward: 729 positions.
                int startX = -(sizeX / 2);
                int startZ = -(sizeZ / 2);

                // The player's own cabin here is no obstruction: it is dismissed below, before the new one.
                List<? extends DimensionalAnchor> ownAnchors = serverLevel.m_143280_(ModEntities.DIMENSIONAL_ANCHOR.get(),
                        entity -> player.m_20148_().equals(entity.getOwnerUUID()));
                boolean zoneEncombree = false;

                for (int x = startX; x < startX + sizeX; x++) {
                    for (int y = 0; y < sizeY; y++) {
                        for (int z = startZ; z < startZ + sizeZ; z++) {
                            BlockPos checkPos = anchorPos.m_7918_(x, y, z);
                            BlockState state = serverLevel.m_8055_(checkPos);

                            // Si le bloc n'est ni de l'air, ni remplaçable, ni une torche, c'est bloqué !
                            if (!state.m_60795_() && !state.m_204336_(BlockTags.f_278411_) && !state.m_60713_(Blocks.f_50125_) && !state.m_247087_()
                                    && ownAnchors.stream().noneMatch(a -> Math.abs(checkPos.m_123341_() - a.m_20183_().m_123341_()) <= sizeX / 2
                                            && Math.abs(checkPos.m_123343_() - a.m_20183_().m_123343_()) <= sizeZ / 2
                                            && checkPos.m_123342_() >= a.m_20183_().m_123342_() && checkPos.m_123342_() < a.m_20183_().m_123342_() + sizeY)) {
                                zoneEncombree = true;
                                break;
                            }
                        }
                        if (zoneEncombree) break;
                    }
                    if (zoneEncombree) break;
                }

                if (zoneEncombree) {
                    player.m_213846_(Component.m_237115_("message.arcanaconcept.refuge_obstructed").m_130940_(ChatFormatting.RED));
                    return;
                }

                // Suppression de l'ancre si elle existe déjà
                for (ServerLevel dimensionLevel : serverLevel.m_7654_().m_129785_()) {
                    // On cherche les ancres de notre type appartenant à ce joueur
                    List<? extends DimensionalAnchor> existingAnchors = dimensionLevel.m_143280_(
                            ModEntities.DIMENSIONAL_ANCHOR.get(),
                            entity -> entity.getOwnerUUID() != null && entity.getOwnerUUID().equals(player.m_20148_())
                    );
                    // Every loaded dimension is scanned so that a player keeps at most one anchor.
                    // This runs after the obstruction check, so an obstructed cast keeps the old
                    // anchor.
                    for (DimensionalAnchor oldAnchor : existingAnchors) {
                        oldAnchor.dismissRefugeStructure(dimensionLevel);
                        oldAnchor.m_146870_();
                    }
                }

                // ==========================================
                // 2. Stabilisation
                // ==========================================
                DimensionalAnchor anchor = new DimensionalAnchor(ModEntities.DIMENSIONAL_ANCHOR.get(), serverLevel);
                // On centre en X et Z avec le +0.5
                anchor.m_6034_(anchorPos.m_123341_() + 0.5D, anchorPos.m_123342_(), anchorPos.m_123343_() + 0.5D);

                // This assumes the caster is a ServerPlayer whenever the level is a ServerLevel;
                // any other Player subtype throws ClassCastException here.
                anchor.setOwner((ServerPlayer) player);

                serverLevel.m_7967_(anchor);

                player.m_213846_(Component.m_237115_("message.arcanaconcept.refuge_stabilizing").m_130940_(ChatFormatting.GREEN));
            }
        });

        // --- MÉTÉOROLOGIE ---

        // Instantané, Niveau 9, Coût 500.0
        register("tempete_eclaires", List.of(ModRunes.ENERGIE.get(), ModRunes.ELECTRICITE.get(), ModRunes.AUGMENTE.get(), ModRunes.MONDE.get()), 9, 500F, player -> {
            Level sourceLevel = player.m_9236_();
            if (sourceLevel instanceof ServerLevel serverLevel) {

                // 1. Active la météo vanilla
                serverLevel.m_8606_(0, 6000, true, true);

                // 2. Point visé (Curseur)
                HitResult hitResult = player.m_19907_(100.0D, 0.0F, false);
                // A missed ray still has a location at its far end, so the controller can sit
                // mid-air up to 100 blocks away.
                Vec3 targetVec = hitResult.m_82450_();

                // 3. Entité : Le Contrôleur Pur
                LightningStormEntity stormController = new LightningStormEntity(ModEntities.LIGHTNING_STORM.get(), serverLevel);
                stormController.m_6034_(targetVec.f_82479_, targetVec.f_82480_, targetVec.f_82481_);
                stormController.setOwner(player.m_20148_());

                serverLevel.m_7967_(stormController);

                // 4. Le Sort : On l'attache à un worldMarker au ciel pour l'animation (ici 35 blocs au dessus)
                MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), player.m_9236_());
                magic.m_6034_(targetVec.f_82479_, targetVec.f_82480_ + 35.0, targetVec.f_82481_);
                magic.setScriptName("tempete_eclaires");
                magic.setMaxLifeTime(200);

                serverLevel.m_7967_(magic);
            }
        });

        // Instantané, Niveau 8, Coût 400.0
        register("controle_meteo", List.of(ModRunes.INTERACTION.get(), ModRunes.MONDE.get(), ModRunes.ESPRIT.get()), 8, 400F, player -> {
            Level sourceLevel = player.m_9236_();
            // Both checks are needed, because the packet can only go to a ServerPlayer. For any
            // other caster, nothing happens after cast has charged the cost.
            if (sourceLevel instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {

                WeatherChangePacket.ALLOWED.add(serverPlayer.m_20148_());
                ArcanaNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new OpenWeatherGuiPacket()
                );

                // 4. Le Sort : On l'attache à un worldMarker au ciel pour l'animation (ici 10 blocs au dessus)
                MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), serverLevel);
                magic.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_() + 10.0, serverPlayer.m_20189_());
                magic.setScriptName("controle_meteo");
                // 400 ticks is 20 seconds.
                magic.setMaxLifeTime(400);

                serverLevel.m_7967_(magic);
            }
        });
    }

    /**
     * Checks run in this order: Atlas lock, lookup, Arkhé bypass outside multiplayer, level-0
     * spells, grace, mana, then mental. Refusals for dimension, unknown sequence, consolidation
     * and missing mana return without calling sync; every other branch ends with it.
     */
    public static void cast(Player player, List<Item> sequence) {

        // --- SÉCURITÉ : ISOLATION DE L'ATLAS ---
        if (player.m_9236_().m_46472_().equals(ModDimensions.ATLAS_KEY)) {
            // Message d'erreur spécifique avec un style "Résonance" (Violet/Italique)
            Component error = Component.m_237115_("message.arcanaconcept.error_sillage")
                    .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC);

            player.m_213846_(error);
            return; // On coupe l'exécution immédiatement
        }

        // Recherche du sort
        SpellEntry entry = SPELLS.get(sequence);

        // 1. Check : Inconnu = Bruit blanc
        if (entry == null) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.cast_dissonance"));
            return;
        }

        // Several branches below mark the spell discovered even when the world rejects it.
        MagicData data = getMagicData(player);

        // --- VÉRIFICATION DSM ---
        boolean isAllowed = ArcanaConfig.isSpellAllowed(entry.spellId());

        // 0. EXCEPTION MULTIPLAYER : L'ARKHÉ
        if (data.isArkheRoot) {
            // On marque le sort comme découvert dans la mémoire du joueur.
            data.discoverSpell(entry.spellId());

            // The config value is read on every cast, so a change applies at once. Outside
            // multiplayer, an Arkhé root casts with no mana, mental, grace or consolidation check.
            if (!(Boolean) ArcanaConfig.IS_MULTIPLAYER_MODE.get()) {

                if (!isAllowed) {
                    player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
                } else {
                    entry.action().accept(player);
                }
                sync(player, data);
                return; // Hors multijoueur, l'Arkhé lance sans coût
            }
            // SINON : Si on est en Multiplayer, on ne fait RIEN ici.
            // On laisse passer la suite du calcul pour la validation normale.
        }

        // 1. Garantie d'apprentissage (sorts de niveau 0).
        if (entry.level() == 0) {
            // Level-0 spells are learned on every attempt, including one refused for consolidation
            // below.
            data.discoverSpell(entry.spellId());
            // APPLICATION DE LA CONSOLIDATION
            if (data.consolidationTicks > 0) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.cognitive_saturation")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));

                if (player.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(), 5, 0.1, 0.1, 0.1, 0.01);
                }
                return; // ÉCHEC
            }

            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
            } else {
                entry.action().accept(player);
            }
            sync(player, data);
            return;
        }

        // 2. GESTION DU MODE GRÂCE (Persistance pour le test)
        if (data.graceTimer > 0) {
            data.discoverSpell(entry.spellId()); // On découvre même si la porte est fermée

            if (!isAllowed) {
                // Si le MJ a fermé la porte, rien n'arrive.
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
            } else {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.grace_force"));
                // The action runs before the consequences, so shortfalls are measured against the
                // reserves as the action left them. Mana and mental are not checked on this path.
                entry.action().accept(player);
                applyGraceConsequences(player, entry, data); // Applique le prix (creux de mana)
            }
            sync(player, data);
            return;
        }

        // 3. CHECK MANA PUR
        if (data.getMana() < entry.manaCost()) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.cast_no_mana"));
            if (player.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 15, 0.3, 0.3, 0.3, 0.02);
            }
            return;
        }

        // 4. Le TEST DE FATIGUE (Mana + Mental)
        int costCM = MagicData.getFibCost(entry.level());
        if (data.getMental() >= costCM) {
            // SUCCÈS : On consomme
            data.applyFatigue(entry.level(), entry.manaCost());
            data.discoverSpell(entry.spellId());

            if (!isAllowed) {
                // Échec MJ (On a payé le prix, mais le monde dit "Non")
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
            } else {
                entry.action().accept(player);
            }
        } else {
            // ÉCHEC : Burnout (Backlash)
            // Note : Le backlash s'applique peu importe ce que dit le MJ !
            applyBacklash(player, entry.level());
        }

        sync(player, data);
    }

    /**
     * Sends a full snapshot, not a delta. Does nothing unless the player is a ServerPlayer.
     */
    private static void sync(Player player, MagicData data) {
        if (player instanceof ServerPlayer sp) {
            ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new PacketSyncFullMagicData(
                    data.getMana(), data.getMaxMana(), data.getMental(), data.getMaxMental(),
                    data.getUnlockedRunes().stream().map(Item::m_41393_).toList(),
                    data.getDiscoveredSpells(),
                    data.hasOpenedGrimoire,
                    data.isArkheRoot
            ));
        }
    }

    /**
     * VAULT Methods
     */
    public static int getMinPotentialLevel(List<Item> currentSelection) {
        // An empty selection reports 0.
        if (currentSelection.isEmpty()) return 0;

        // 20 is the highest registered level (fantasion), so any match lowers it or leaves it
        // there.
        int minLevel = 20; // Valeur haute arbitraire
        boolean found = false;

        for (Map.Entry<List<Item>, SpellEntry> entry : SPELLS.entrySet()) {
            List<Item> pattern = entry.getKey();

            // On vérifie si ce sort commence par notre sélection actuelle
            if (pattern.size() >= currentSelection.size()) {
                // A recipe equal to the selection counts as a prefix. Example: [ENERGIE] prefixes
                // foudre (1), mur_feu (2), lance_ardente and foudre_zone (3), and tempete_eclaires
                // (9), so the result is 1.
                if (pattern.subList(0, currentSelection.size()).equals(currentSelection)) {
                    minLevel = Math.min(minLevel, entry.getValue().level());
                    found = true;
                }
            }
        }

        return found ? minLevel : 15; // Si rien ne correspond, on est Niveau 15
    }

    /**
     * Empties both reserves and hurts the caster whatever the config says. Damage grows with
     * level: level 9 gives an explosion of strength 2.0 + 0.9 = 2.9, plus a further 4 + 9 = 13
     * damage.
     */
    public static void applyBacklash(Player player, int spellLevel) {
        // When called from cast, cast syncs this same data afterwards, which is how the emptied
        // reserves reach the client.
        MagicData data = getMagicData(player);
        int cost = MagicData.getFibCost(spellLevel);
        float overflow = cost - data.getMental();

        // --- EFFET SUR LE MONDE (Serveur) ---
        if (player.m_9236_() instanceof ServerLevel serverLevel) {

            // 1. Explosion de Noir et Foudre
            // On utilise la lame de la Destruction envoyée à l'infini
            serverLevel.m_8767_(ParticleTypes.f_123812_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 1, 0, 0, 0, 0);
            serverLevel.m_8767_(ParticleTypes.f_235902_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 1, 0, 0, 0, 0);

            // 2. Gerbe d'Énergie Incontrôlée
            // 40 projectiles de mana instable dans des directions aléatoires
            for (int i = 0; i < 40; i++) {
                // Horizontal speed is 0.5 to 1.0 in a random direction; vertical speed is within
                // ±0.25.
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                double speed = 0.5 + serverLevel.f_46441_.m_188500_() * 0.5;
                double vx = Math.cos(angle) * speed;
                double vz = Math.sin(angle) * speed;
                double vy = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5;

                // With a count of 0, sendParticles treats the offset triple as a direction and the
                // last argument as speed, so each particle flies along (vx, vy, vz).
                serverLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 0, vx, vy, vz, 1.0);
                serverLevel.m_8767_(ParticleTypes.f_123771_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 0, vx * 0.5, vy, vz * 0.5, 1.0);
            }

            // 3. Dégâts au joueur
            serverLevel.m_254877_(null, null, null, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 2.0F + (spellLevel * 0.1F), false, Level.ExplosionInteraction.NONE);
            player.m_6469_(player.m_269291_().m_269425_(), 4.0F + spellLevel);
        }

        // --- EFFET MÉCANIQUE (Capacités) ---
        player.m_213846_(Component.m_237115_("message.arcanaconcept.backlash_title"));

        // On carbonise les réserves
        data.setMentalCapacity(0);
        data.setMana(0);

        // On ajoute les effets de la Destruction par le Vide (5 secondes chacun)
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
    }

    /**
     * Executes the penalty for casting under grace.
     * The consolidation time grows with the shortfall in mental and mana,
     * then both reserves are emptied and the grace ends.
     */
    private static void applyGraceConsequences(Player player, SpellEntry entry, MagicData data) {
        // --- CALCUL DE LA CONSOLIDATION ---
        // On calcule à quel point le joueur a "creusé" au-delà de ses réserves
        float diffCM = Math.max(0, MagicData.getFibCost(entry.level()) - data.getMental());
        // Only shortfalls count: a reserve at or above the cost contributes 0, never a negative
        // value.
        float diffMana = Math.max(0, entry.manaCost() - data.getMana());

        // Pénalité : 100 ticks par point de surcharge
        float multiplicateur = 100.0f;
        // Example: mental covers the level cost, and the player has 50 mana for a 300-mana spell,
        // so (0 + 250) × 100 = 25,000 ticks. Fractional shortfalls are truncated by the int cast.
        // While this stays above 0, cast refuses level-0 spells.
        data.consolidationTicks = (int) ((diffCM + diffMana) * multiplicateur);

        // --- APPLICATION DES EFFETS MÉCANIQUES  ---
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));

        // On vide les réserves pour forcer la régénération lente
        data.setMana(0);
        // Grace covers a single forced spell: graceTimer is cleared just below.
        data.setMentalCapacity(0);

        // On coupe la grâce
        data.graceTimer = 0;
    }

    public static boolean isValidSequence(List<Item> currentSelection) {
        // Exact match only: a prefix of a longer recipe returns false.
        return SPELLS.containsKey(currentSelection);
    }

    public static List<Item> getNextPossibleRunes(List<Item> currentSelection) {
        List<Item> candidates = new ArrayList<>();
        for (List<Item> recipe : SPELLS.keySet()) {
            // Only strictly longer recipes count, so a complete spell contributes nothing. An
            // empty selection yields every first rune. The order follows HashMap iteration and is
            // not guaranteed.
            if (recipe.size() > currentSelection.size()) {
                if (recipe.subList(0, currentSelection.size()).equals(currentSelection)) {
                    Item nextRune = recipe.get(currentSelection.size());
                    if (!candidates.contains(nextRune)) {
                        candidates.add(nextRune);
                    }
                }
            }
        }
        return candidates;
    }

    /**
     * Détermine si la séquence actuelle permet d'atteindre un sort que le joueur
     * n'a pas encore appris (utile pour le feedback visuel orange).
     */
    public static boolean leadsToUnknownSpell(List<Item> currentSequence, List<String> discoveredSpells) {
        for (Map.Entry<List<Item>, SpellEntry> entry : SPELLS.entrySet()) {
            List<Item> recipe = entry.getKey();
            String spellId = entry.getValue().spellId();

            // On vérifie si la recette commence par notre séquence
            if (recipe.size() >= currentSequence.size()) {
                // A recipe equal to the sequence counts, so a complete but undiscovered spell
                // returns true. An empty sequence returns true whenever any registered spell is
                // undiscovered.
                if (recipe.subList(0, currentSequence.size()).equals(currentSequence)) {
                    // Si on a le préfixe mais pas le sort complet -> C'est une route inconnue !
                    if (!discoveredSpells.contains(spellId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getSpellName(List<Item> sequence) {
        SpellEntry entry = SPELLS.get(sequence);
        // Unknown sequences give an empty string, never null.
        return entry != null ? entry.spellId() : "";
    }

    /**
     * level feeds getFibCost and getMinPotentialLevel. cast runs action on whichever side calls
     * it, which is why the actions check for ServerLevel before touching the world.
     */
    public record SpellEntry(String spellId, int level, float manaCost, Consumer<Player> action) {
    }
}
