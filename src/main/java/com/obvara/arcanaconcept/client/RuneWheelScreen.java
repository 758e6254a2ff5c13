/*
 * Runs a radial screen where the player builds a rune sequence by hovering over or clicking runes
 * laid out on a 60px circle; when m_7379_ runs without a prior failure, it sends that sequence to
 * the server as a cast request. currentSequence is the shared state. selectRune and right-click
 * undo change it, updateVisibleRunes then rebuilds the wheel from it, and each m_88315_ call
 * derives readiness, level, cost and stability from it. Those values drive the shake, fog, stat
 * arcs and the particles around the player. Picking a locked rune marks a failure and starts a red
 * flash whose countdown calls m_7379_, which then sends no cast. The corner icon and the center
 * icon open other screens.
 */
package com.obvara.arcanaconcept.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.obvara.arcanaconcept.config.ArcanaClientConfig;
import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.magic.ConceptPathways;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketCastSpell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class RuneWheelScreen extends Screen {
    /**
     * Set only by triggerFailure; while it is true, m_7379_ sends no cast packet.
     */
    private boolean hasFailed = false;
    /**
     * Runes chosen so far, in order; readiness, level, cost, the top row and the wheel contents
     * are all derived from it.
     */
    private final List<Item> currentSequence = new ArrayList<>();
    /**
     * A rune's list index fixes its angle: index i sits at i * 360 / size - 90 degrees, so index 0
     * is at the top.
     */
    private List<Item> visibleRunes = new ArrayList<>();
    /**
     * Countdown for the red failure overlay; m_88315_ lowers it by one per call and calls m_7379_
     * when it reaches 1.
     */
    private int flashTicks = 0;
    private static final ResourceLocation GRIMOIRE_ICON = new ResourceLocation("arcanaconcept", "textures/gui/grimoire_icon.png");
    /**
     * Ranges from 0.1 to 1; recomputed at the start of every m_88315_ call and read by the shake,
     * fog, arc and particle code.
     */
    private float stability = 1.0f;
    /**
     * Index of the wheel slot last acted on, or -1 for none; in hover mode a slot acts only when
     * its index differs from this one, so a rune is not re-picked on every call while the cursor
     * rests on it.
     */
    private int lockedRuneIndex = -1;
    private static final ResourceLocation SETTINGS_ICON = new ResourceLocation("arcanaconcept", "textures/gui/settings_icon.png");
    /**
     * Loaded once in the constructor; useClickToSelect chooses between hover selection and click
     * selection.
     */
    private final ArcanaClientConfig config;
    /**
     * Countdown for the blue discovery overlay, set to 15 when a complete sequence names a spell
     * the player has not discovered.
     */
    private int discoveryFlashTicks = 0;
    /**
     * Copy of the last complete sequence already checked for discovery, so the sound and flash
     * fire once per arrival rather than on every call; it is emptied whenever the sequence is not
     * complete.
     */
    private List<Item> lastCheckedSequence = new ArrayList<>();

    /**
     * The wheel must be filled here, because the only other calls to updateVisibleRunes follow a
     * change to the sequence.
     */
    public RuneWheelScreen() {
        super(Component.m_237115_("gui.arcanaconcept.rune_wheel.title"));
        this.config = ArcanaClientConfig.load(); 
        updateVisibleRunes();
    }

    /**
     * With no runes it offers the pillars; otherwise it offers only the options for the last rune,
     * so earlier runes do not affect the choices. Every change to currentSequence must be followed
     * by this call or the wheel shows stale options.
     */
    private void updateVisibleRunes() {
        visibleRunes.clear();
        if (currentSequence.isEmpty()) {
            visibleRunes.addAll(ConceptPathways.PILLARS);
        } else {
            Item lastRune = currentSequence.get(currentSequence.size() - 1);
            visibleRunes.addAll(ConceptPathways.getOptionsFor(lastRune));
        }
    }

    /**
     * Returns false when there is no player or the magic capability is absent, so such runes
     * render and behave as locked.
     */
    private boolean checkRuneUnlocked(Item rune) {
        if (this.f_96541_.f_91074_ == null) return false;
        return this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).map(cap -> cap.hasRune(rune)).orElse(false);
    }

    /**
     * Pitch rises with the sequence length measured after the add: 0.95 for the first rune, 1.25
     * for the third.
     */
    private void selectRune(Item rune) {
        currentSequence.add(rune);
        this.f_96541_.f_91074_.m_5496_(SoundEvents.f_11871_, 0.5F, 0.8F + (currentSequence.size() * 0.15F));
        updateVisibleRunes();
    }
    /**
     * Besides the sound and message, it marks the failure so no cast is sent and starts the
     * 15-step red flash that ends by calling m_7379_.
     */
    private void triggerFailure() {
        this.f_96541_.f_91074_.m_5496_(SoundEvents.f_11738_, 1.0F, 0.5F);
        this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.arcanaconcept.rune_failure"), true);
        this.hasFailed = true;
        this.flashTicks = 15;
    }
    /**
     * Each call recomputes state from currentSequence and then draws in layers: dark backdrop,
     * occasional hint beam, settings icon, instability fog, failure flash, stat arcs, center icon,
     * rune ring and chosen-rune row. The discovery flash comes last, so it tints everything. In
     * hover mode this method also performs selection, through renderRuneCircle.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean isSpellReady = SpellRegistry.isValidCompleteSequence(RuneSequence.of(currentSequence));
        int potentialLevel = SpellRegistry.getMinPotentialLevel(RuneSequence.of(currentSequence));
        float playerMental = ClientMagicStats.mental;

        // --- LOGIQUE D'ÉCOUTE DE DÉCOUVERTE ---
        // On vérifie si la sequence a changé et si elle correspond à un sort COMPLET
        if (isSpellReady && !currentSequence.equals(this.lastCheckedSequence)) {
            // Only an unknown spell id triggers the flash and sound; a known one just leads to
            // lastCheckedSequence being updated below.
            this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(cap -> {
                String currentSpellId = SpellRegistry.getSpellNameFor(RuneSequence.of(currentSequence));
                if (!cap.getDiscoveredSpells().contains(currentSpellId)) {
                    // Nouveau sort trouvé !
                    this.discoveryFlashTicks = 15; 
                    this.f_96541_.f_91074_.m_5496_(SoundEvents.f_12616_, 0.5F, 2.0F);
                }
            });
            // Stored as a copy because currentSequence keeps changing; holding the same list would
            // make the comparison above always match.
            this.lastCheckedSequence = new ArrayList<>(currentSequence);
        } else if (!isSpellReady) {
            // On reset dès qu'on n'est plus sur un sort fini
            this.lastCheckedSequence.clear();
        }

        // Calcul instable 
        float cmCost = MagicData.getFibCost(potentialLevel);
        // Stability falls by 0.15 per point of mental cost above the player's mental value, with a
        // floor of 0.1. Cost 5 against mental 3 gives 1 - 2 * 0.15 = 0.7, and any gap of 6 or more
        // gives 0.1.
        stability = (cmCost > playerMental) ? Math.max(0.1f, 1.0f - ((cmCost - playerMental) * 0.15f)) : 1.0f;
        // The rate is 0.3 for a complete spell, otherwise 1 + 0.5 per rune; two runes give 2.0
        // times partialTick. spawnOrbitingParticules adds its own increment to the same field.
        rotationTimer += partialTick * (isSpellReady ? 0.3f : (1f + (currentSequence.size() * 0.5f)));
        

        // Tremblements (Shake)
        int shakeX = 0;
        int shakeY = 0;
        if (stability < 1.0f) {
            float intensity = (1.0f - stability) * 12.0f; // Amplitude max 12px
            // Math.random() - 0.5 spans -0.5 to 0.5, so at stability 0.7 (intensity 3.6) the
            // offset stays under 1.8 and the int cast leaves -1, 0 or 1.
            shakeX = (int) ((Math.random() - 0.5) * intensity);
            shakeY = (int) ((Math.random() - 0.5) * intensity);
        }
        // The particles appear in the world, not in the GUI, and only once at least one rune has
        // been chosen.
        if (!currentSequence.isEmpty()) {
            spawnOrbitingParticules(currentSequence.size(), stability, partialTick);
        }

        // Fond sombre de base
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

        // --- HINT : SCANNER DE DÉCOUVERTE (FEEDBACK VISUEL) ---
        if (!isSpellReady && !currentSequence.isEmpty() && Math.random() > 0.99) { 
            // 1. On récupère les candidats
            List<Item> candidates = SpellRegistry.getNextPossibleStartRunes(RuneSequence.of(currentSequence));
            // About 1 call in 100 passes the random gate above; the lambda below fills this list,
            // so the list must exist before the capability lookup.
            List<Item> unknownCandidates = new ArrayList<>();

            // 2. On vérifie côté client si ces runes mènent à un sort inconnu du joueur
            if (this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(cap -> {
                    List<String> discovered = cap.getDiscoveredSpells();
                    for (Item rune : candidates) {
                        // On génère la suite : [sequence] + [nouvelle_rune]
                        List<Item> potentialSequence = new ArrayList<>(currentSequence);
                        potentialSequence.add(rune);
                        
                        // Each candidate is tested by appending it to a copy of the sequence,
                        // which leaves currentSequence untouched.
                        if (SpellRegistry.leadsToUnknownSpell(RuneSequence.of(potentialSequence), discovered)) {
                            unknownCandidates.add(rune);
                        }
                    }
                });
            }

            // 3. FEEDBACK : On tire UN seul rayon sur une rune piochée parmi les candidats inconnus
            if (!unknownCandidates.isEmpty()) {
                Item targetRune = unknownCandidates.get((int)(Math.random() * unknownCandidates.size()));
                // A candidate that is not on the current wheel gets no beam.
                int targetIndex = visibleRunes.indexOf(targetRune);
                
                if (targetIndex != -1) {
                    // Uses the same angle formula as renderRuneCircle; the beam point lies 8px
                    // right of and below the slot point on the 60px circle, and the shake offset
                    // is not applied to it.
                    double angleRune = Math.toRadians(targetIndex * (360.0 / visibleRunes.size()) - 90);
                    int rX = (this.f_96543_ / 2) + (int)(Math.cos(angleRune) * 60) + 8;
                    int rY = (this.f_96544_ / 2) + (int)(Math.sin(angleRune) * 60) + 8;
                    
                    // Micro-tilt pour l'aspect "nerveux"
                    int tilt = (int)(Math.random() * 200) - 100;
                    // Forty dashes placed 10px apart vertically span rY - 200 to rY + 190. tilt /
                    // 10 is integer division, so tilt 57 shifts each dash 5px sideways per step,
                    // giving a slanted line through the target.
                    for(int step = -20; step < 20; step++) {
                        int lineX = rX + (step * (tilt / 10));
                        int lineY = rY + (step * 10);
                        graphics.m_280509_(lineX, lineY, lineX + 1, lineY + 2, 0x4400FFFF);
                    }
                    // A brighter 3x3 dot marks the target point itself.
                    graphics.m_280509_(rX - 1, rY - 1, rX + 2, rY + 2, 0x8800FFFF);
                }
            }
        }
        
        // --- RENDERS D'ICÔNES ---
        int settingsX = this.f_96543_ - 25;
        int settingsY = 10;
        graphics.m_280163_(SETTINGS_ICON, settingsX, settingsY, 0, 0, 16, 16, 16, 16);
        // 1. Brouillard de Mana (voile qui s'épaissit quand on est instable)
        if (stability < 0.8f) {
            // Fog starts below stability 0.8; at 0.5 the alpha is 100, packed into the top byte
            // over a fixed purple base.
            int alpha = (int)((1.0f - stability) * 200);
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, (alpha << 24) | 0x110011);
        }

        // 2. Flash de Rune Fausse
        if (flashTicks > 0) {
            // Alpha stays at its cap of 180 for counts of 9 and above, then fades by 20 per call:
            // a count of 8 gives 160 and a count of 2 gives 40.
            int alpha = Math.min(180, flashTicks * 20);
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, (alpha << 24) | 0xAA0000);
            flashTicks--;
            // The count falls from 15 to 1 over 14 calls, so m_7379_ runs on the call that started
            // at 2; because hasFailed is already set, that call sends nothing.
            if (flashTicks == 1) this.m_7379_();
        }

        // Décalage global selon le tremblement
        int centerX = (this.f_96543_ / 2) + shakeX;
        int centerY = (this.f_96544_ / 2) + shakeY;
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(cap -> {
                // A text line replaces the stat arcs only for a root player while the multiplayer
                // option is off; with no capability, neither is drawn.
                boolean hideStats = cap.isArkheRoot && !ArcanaConfig.IS_MULTIPLAYER_MODE.get();
                if (!hideStats) {
                    renderStats(graphics, centerX, centerY, stability);
                } else {
                    graphics.m_280488_(this.f_96547_, "\u00a7b> ARCANA ROOT ACCESS", 10, this.f_96544_ - 20, 0xFFFFFF);
                }
            });
        }
        // Dessin des composants (décalés par la variable centerX/Y)
        renderCenterIcon(graphics, centerX, centerY, mouseX, mouseY);
        // In hover mode this call can change currentSequence and visibleRunes, so renderSequence
        // after it already shows a rune chosen during this call.
        renderRuneCircle(graphics, centerX, centerY, mouseX, mouseY, stability);
        renderSequence(graphics, centerX, centerY);
        // Effet de flash bleuté si le sort est découvert
        if (discoveryFlashTicks > 0) {
            // The alpha starts at 150 for a count of 15 and drops by 10 per call, down to 10 at a
            // count of 1.
            int alpha = (int)((discoveryFlashTicks / 10.0f) * 100);
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, (alpha << 24) | 0x88AAFF);
            discoveryFlashTicks--;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
    /**
     * Shared by hover selection from renderRuneCircle and click selection from m_6375_.
     * registerInput runs before any lock check, so it also receives repeated touches of the same
     * slot. In hover mode the lock lets a slot act once until the cursor moves to another slot or
     * leaves all runes; in click mode every call acts.
     */
    private void handleRuneInteraction(Item runeItem, int index, boolean isUnlocked) {
        // On prévient ArkheSequenceHandler qu'une rune a été touchée
        ArkheSequenceHandler.registerInput(index);

        if (!config.useClickToSelect) {
            if (lockedRuneIndex != index) {
                if (isUnlocked) {
                    selectRune(runeItem);
                } else {
                    triggerFailure();
                }
                // After a hover pick the wheel is rebuilt, so a new rune may now sit under the
                // cursor at the same index; the lock keeps it from being picked until the cursor
                // moves.
                lockedRuneIndex = index;
            }
        } else {
            // En mode Clic, chaque clic sélectionne la rune (appelé depuis mouseClicked)
            if (isUnlocked) {
                selectRune(runeItem);
            } else {
                triggerFailure();
            }
            lockedRuneIndex = index;
        }
    }
    /**
     * Tests the click targets in a fixed order: settings icon, center grimoire, wheel runes in
     * click mode, then right-click undo. The first hit consumes the event, and anything else goes
     * to super.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // --- CLIC REGLAGES ---
        int settingsX = this.f_96543_ - 25;
        int settingsY = 10;
        // The edges are inclusive, so the box is 17px wide; only the left button opens settings,
        // and other buttons fall through to the later checks.
        if (mouseX >= settingsX && mouseX <= settingsX + 16 && mouseY >= settingsY && mouseY <= settingsY + 16) {
            if (button == 0) {
                this.f_96541_.m_91152_(new ArcanaSettingsScreen(this));
                this.f_96541_.f_91074_.m_5496_(SoundEvents.f_12490_.get(), 1.0F, 1.0F);
                return true;
            }
        }
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        // --- CLIC GRIMOIRE ---
        if (mouseX >= centerX - 8 && mouseX <= centerX + 8 && mouseY >= centerY - 8 && mouseY <= centerY + 8) {
            // Returns true for a left click on the center even when the capability is absent and
            // no screen opens.
            if (button == 0) {
            // 1. On récupère la capacité sur le thread client
            this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(cap -> {
                // 2. On vérifie le statut Root
                if (cap.isArkheRoot) {
                    this.f_96541_.m_91152_(new AdminTerminalScreen());
                    this.f_96541_.f_91074_.m_5496_(SoundEvents.f_12011_, 0.5F, 2.0F);
                } else {
                    this.f_96541_.m_91152_(new GrimoireScreen(cap.getUnlockedRunes()));
                    this.f_96541_.f_91074_.m_5496_(SoundEvents.f_11713_, 1.0F, 1.0F);
                }
            });
            return true;
        }
        }

        // --- CLIC RUNES (mode Manuel) ---
        if (config.useClickToSelect && button == 0) {
            // Must mirror the slot geometry in renderRuneCircle (radius 60, icon offset -8, hover
            // margin 2px), or a click would land on a different rune than the one highlighted.
            int radius = 60;
            for (int i = 0; i < visibleRunes.size(); i++) {
                double angle = Math.toRadians(i * (360.0 / visibleRunes.size()) - 90);
                int rx = centerX + (int)(Math.cos(angle) * radius) - 8;
                int ry = centerY + (int)(Math.sin(angle) * radius) - 8;
                
                // Covers the 16px icon plus 2px on each side, inclusive: a 21px square from rx - 2
                // to rx + 18.
                if (mouseX >= rx - 2 && mouseX <= rx + 18 && mouseY >= ry - 2 && mouseY <= ry + 18) {
                    handleRuneInteraction(visibleRunes.get(i), i, checkRuneUnlocked(visibleRunes.get(i)));
                    return true;
                }
            }
        }

        // Right-click removes only the last rune; clearing the lock lets hover mode take whichever
        // rune now sits under the cursor.
        if (button == 1 && !currentSequence.isEmpty()) {
            currentSequence.remove(currentSequence.size() - 1);
            updateVisibleRunes();
            this.f_96541_.f_91074_.m_5496_(SoundEvents.f_12019_, 0.5F, 0.5F);
            lockedRuneIndex = -1;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Also reached from the failure countdown in m_88315_. It resets the sequence handler on every
     * call, but it sends the cast only when no failure occurred, a player exists and at least one
     * rune was chosen; the packet receives its own copy of the list.
     */
    @Override
    public void m_7379_() {
    // 1. Réinitialisation de ArkheSequenceHandler à la fermeture de la roue
        ArkheSequenceHandler.reset();

        // 2. Envoi de la séquence si elle n'est pas vide et qu'aucun échec n'a été déclenché
        if (!this.hasFailed && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            if (!this.currentSequence.isEmpty()) {
                ArcanaNetwork.CHANNEL.sendToServer(new PacketCastSpell(new ArrayList<>(this.currentSequence)));
            }
        }
        
        super.m_7379_();
    }
    @Override
    public boolean m_7043_() {
        return false; // La roue ne doit PAS arrêter le jeu quand elle est ouverte
    }
    /**
     * The icon is centered on the given point; hovering over it draws a translucent square that
     * extends 4px beyond each edge, plus the open-grimoire tooltip.
     */
    private void renderCenterIcon(GuiGraphics graphics, int centerX, int centerY, int mouseX, int mouseY) {
        int bookX = centerX - 8;
        int bookY = centerY - 8;
        boolean isHoveringBook = mouseX >= bookX && mouseX <= bookX + 16 && mouseY >= bookY && mouseY <= bookY + 16;
        if (isHoveringBook) {
            graphics.m_280509_(bookX - 4, bookY - 4, bookX + 20, bookY + 20, 0x44FFFFFF);
            graphics.m_280557_(this.f_96547_, Component.m_237115_("gui.arcanaconcept.grimoire.open_tooltip"), mouseX, mouseY);
        }
        graphics.m_280163_(GRIMOIRE_ICON, bookX, bookY, 0, 0, 16, 16, 16, 16);
    }
    /**
     * Each 16px icon is offset by -8 so that its center sits on the 60px circle. Locked runes get
     * a dark square and a dim, translucent shader tint; the tint is reset to white after every
     * item so it never carries into the next draw.
     */
    private void renderRuneCircle(GuiGraphics graphics, int centerX, int centerY, int mouseX, int mouseY, float stability) {
        int radius = 60;
        boolean isMouseOverAnything = false;
        Item hoveredRune = null;

        for (int i = 0; i < visibleRunes.size(); i++) {
            Item runeItem = visibleRunes.get(i);
            boolean isUnlocked = checkRuneUnlocked(runeItem);
            // With 4 runes, index 0 sits at -90 degrees (top), 1 at 0 (right) and 2 at 90
            // (bottom); screen y points down, so the order runs clockwise.
            double angle = Math.toRadians(i * (360.0 / visibleRunes.size()) - 90);
            int x = centerX + (int)(Math.cos(angle) * radius) - 8;
            int y = centerY + (int)(Math.sin(angle) * radius) - 8;

            boolean isHovered = mouseX >= x - 2 && mouseX <= x + 18 && mouseY >= y - 2 && mouseY <= y + 18;
            
            if (isHovered) {
                isMouseOverAnything = true;
                // In hover mode the pick happens here, during drawing.
                if (!config.useClickToSelect) {
                    // LOGIQUE HOVER
                    handleRuneInteraction(runeItem, i, isUnlocked);
                } else {
                    // LOGIQUE CLIC
                    hoveredRune = runeItem;
                    // Click mode highlights only unlocked runes; locked ones still get the tooltip
                    // below.
                    if (isUnlocked) graphics.m_280509_(x - 4, y - 4, x + 20, y + 20, 0x11FFFFFF);
                }
            }

            // Rendu de la rune
            if (!isUnlocked) {
                graphics.m_280509_(x, y, x + 16, y + 16, 0xAA222222);
                RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, 0.3f);
            }
            graphics.m_280480_(new ItemStack(runeItem), x, y);
            RenderSystem.setShaderColor(1, 1, 1, 1);
        }
    // --- TOOLTIP POUR LE MODE CLIC ---
        if (config.useClickToSelect && hoveredRune != null) {
            // The rune's own name key is shown only for unlocked runes; locked ones show the
            // generic unknown-rune text.
            Component runeName = checkRuneUnlocked(hoveredRune) 
                ? Component.m_237115_(hoveredRune.m_5524_())
                : Component.m_237115_("gui.arcanaconcept.unknown_rune");
            graphics.m_280557_(this.f_96547_, runeName, mouseX, mouseY);
        }
        // Si on n'est plus sur aucune rune, on reset le verrou
        if (!isMouseOverAnything) {
            // This reset is what lets hover mode pick the same slot again after the cursor has
            // left the wheel.
            lockedRuneIndex = -1;
        }
    }
    
    /**
     * Places the chosen runes in a row 100px above the center, 20px apart, starting size * 10 left
     * of the center: three runes sit at -30, -10 and +10.
     */
    private void renderSequence(GuiGraphics graphics, int centerX, int centerY) {
        for (int i = 0; i < currentSequence.size(); i++) {
            int posX = centerX - (currentSequence.size() * 10) + (i * 20);
            int posY = centerY - 100;
            graphics.m_280480_(new ItemStack(currentSequence.get(i)), posX, posY);
        }
    }
    /**
     * Draws two rings, inner mana at radius 25 and outer mental at radius 32. Each ring draws its
     * current fill first and its projected cost over it, from the same starting point. Each ratio
     * is value over maximum, or zero when the maximum is not positive; with maxMental 10 and a
     * cost of 4, the cost arc fills 0.4 of the ring.
     */
    private void renderStats(GuiGraphics graphics, int centerX, int centerY, float stability) {
        RuneSequence seq = RuneSequence.of(currentSequence);
        
        // --- L'ANCRE DE PUISSANCE : On se référe à ce qui est ACTUELLEMENT débloqué ---
        float manaRatio = (ClientMagicStats.maxMana > 0) ? (ClientMagicStats.mana / ClientMagicStats.maxMana) : 0;
        float mentalRatio = (ClientMagicStats.maxMental > 0) ? (ClientMagicStats.mental / ClientMagicStats.maxMental) : 0;

        float cmCostRatio = 0;
        float manaCostRatio = 0;

        if (!currentSequence.isEmpty()) {
            // PROJECTION DE COÛT (Preview)
            // Même si le sort n'est pas "fini", on montre ce qu'il demanderait pour le niveau actuel
            int potentialLevel = SpellRegistry.getMinPotentialLevel(seq);
            
            // On utilise getFibCost pour la barre de CM
            cmCostRatio = (ClientMagicStats.maxMental > 0) 
                ? MagicData.getFibCost(potentialLevel) / ClientMagicStats.maxMental 
                : 0;
            
            manaCostRatio = (ClientMagicStats.maxMana > 0) 
                ? SpellRegistry.getMinManaCost(seq) / ClientMagicStats.maxMana 
                : 0;
        }

        // Clamp pour éviter que le rendu ne bugue si le coût dépasse la limite débloquée
        cmCostRatio = Math.min(cmCostRatio, 1.0f);
        manaCostRatio = Math.min(manaCostRatio, 1.0f);

        // --- DESSIN (OpenGL) ---
        graphics.m_280262_();
        
        // Couches intérieures (Mana / Jauge totale)
        drawSmoothArc(graphics, centerX, centerY, 25.0f, 3.0f, manaRatio, 0xFF5555FF, stability);
        drawSmoothArc(graphics, centerX, centerY, 25.0f, 3.0f, manaCostRatio, 0xFFAABBFF, stability);

        // Couches extérieures (CM / Jauge totale)
        drawSmoothArc(graphics, centerX, centerY, 32.0f, 3.0f, mentalRatio, 0xFFFF55FF, stability);
        drawSmoothArc(graphics, centerX, centerY, 32.0f, 3.0f, cmCostRatio, 0xFFFFAAFF, stability);
    }
    /**
     * Draws the arc as a triangle strip running clockwise from the top, alternating inner and
     * outer vertices. The circle has 90 steps of 4 degrees and the filled count is rounded: ratio
     * 0.25 gives round(22.5) = 23 steps, 24 vertex pairs and a 92-degree arc. A ratio of 0 or less
     * draws nothing.
     */
    private void drawSmoothArc(GuiGraphics graphics, int cx, int cy, float radius, float thickness, float ratio, int color, float stability) {
        if (ratio <= 0) return;
        // Si l'instabilité est trop haute, les arcs clignotent en rouge
        if (stability < 0.3f && (System.currentTimeMillis() / 250) % 2 == 0) {
            color = 0xFFFF0000; 
        }
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        // Unpacks the ARGB bytes to floats from 0 to 1: 0xFF5555FF gives alpha 1, red and green
        // about 0.33, and blue 1.
        float a = (float)(color >> 24 & 255) / 255.0F, r = (float)(color >> 16 & 255) / 255.0F;
        float g = (float)(color >> 8 & 255) / 255.0F, b = (float)(color & 255) / 255.0F;

        // Amplitude du tremblement selon l'instabilité
        float distortion = (1.0f - stability) * 3.0f; 

        // Thickness 3 at radius 25 gives a band from 23.5 to 26.5.
        float rIn = radius - (thickness / 2.0f), rOut = radius + (thickness / 2.0f);
        // Culling is off so the strip's winding does not matter, and depth testing is off so the
        // arc is not hidden by depth; both are switched back on after drawing.
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.disableCull(); RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tesselator = Tesselator.m_85913_(); BufferBuilder buf = tesselator.m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

        int segments = 90; int filled = Math.round(segments * Mth.m_14036_(ratio, 0f, 1f));
        for (int i = 0; i <= filled; i++) {
            float angleDeg = -90.0f + (360.0f / segments) * i;
            float rad = (float) Math.toRadians(angleDeg);
            float cos = Mth.m_14089_(rad), sin = Mth.m_14031_(rad);

            // --- LE BRUIT ANIMÉ ---
            // Décalage aléatoire tiré à chaque segment
            float offsetX = (stability < 1.0f) ? (float)((Math.random() - 0.5) * distortion) : 0;
            // Both vertices of a step share one random offset, so the band keeps its width and
            // only the step's position jitters; at stability 0.5 the distortion is 1.5 and offsets
            // stay within ±0.75.
            float offsetY = (stability < 1.0f) ? (float)((Math.random() - 0.5) * distortion) : 0;

            buf.m_252986_(matrix, cx + cos * rIn + offsetX, cy + sin * rIn + offsetY, 0).m_85950_(r, g, b, a).m_5752_();
            buf.m_252986_(matrix, cx + cos * rOut + offsetX, cy + sin * rOut + offsetY, 0).m_85950_(r, g, b, a).m_5752_();
        }
        tesselator.m_85914_();
        RenderSystem.enableDepthTest(); RenderSystem.enableCull(); RenderSystem.disableBlend();
    }
    /**
     * Used only for particle angles; while runes are chosen it grows twice per m_88315_ call, once
     * there and once in spawnOrbitingParticules. With two runes and an incomplete spell that is
     * (2.0 + 1.3) times partialTick.
     */
    private float rotationTimer = 0f; // Variable de rotation fluide
    /**
     * Places one particle per chosen rune on each ring around the local player, with each ring
     * tilted and spinning at its own rate. Positions come only from rotationTimer, so the
     * particles carry zero velocity and each call spawns a fresh snapshot.
     */
    private void spawnOrbitingParticules(int runeCount, float stability, float partialTick) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || runeCount == 0) return;

        // The ring count below is max(1, level / 2 + 1) with integer division: level 0 or 1 gives
        // one ring, 3 gives two, 6 gives four, and any negative level gives one.
        int spellLevel = SpellRegistry.getMinPotentialLevel(RuneSequence.of(currentSequence));
        
        // Paramétrage des ANNEAUX
        // Nombre d'anneaux basé sur le niveau du sort
        int numOrbits = Math.max(1, (spellLevel / 2) + 1);
        
        // Vitesse de rotation globale (augmente avec le nombre de runes)
        rotationTimer += partialTick * (1.0f + (runeCount * 0.15f));

        Level level = player.m_9236_();
        double px = player.m_20185_();
        double py = player.m_20186_() + 1.2; // Hauteur du torse
        double pz = player.m_20189_();

        for (int orbitIdx = 0; orbitIdx < numOrbits; orbitIdx++) {
            // Chaque anneau a son rayon, sa vitesse et sa particule
            double radius = 1.3 + (orbitIdx * 0.4); 
            // Ring radii grow by 0.4 from 1.3, and speed falls as 8, 4 and 2.67 for rings 0 to 2;
            // each ring is tilted 45 degrees more about X and 30 degrees more about Z than the
            // previous one.
            float speed = 8.0f / (orbitIdx + 1); // L'extérieur tourne plus lentement (vibe orbitale)
            double tiltX = Math.toRadians(orbitIdx * 45); // On incline chaque anneau différemment
            double tiltZ = Math.toRadians(orbitIdx * 30);

            for (int i = 0; i < runeCount; i++) {
                // 1. CALCUL DE LA RUNE (Position sur son axe)
                double angle = Math.toRadians((360.0 / runeCount) * i + (rotationTimer * speed));
                // Before tilting, each point lies on a circle in x and z, with y following the
                // sine at a fifth of the radius, which gives a slightly slanted ellipse.
                double x = Math.cos(angle) * radius;
                double y = Math.sin(angle) * (radius * 0.2); // 2D sur le plat, avec une légère profondeur
                double z = Math.sin(angle) * radius;

                // 2. INCLINAISON DE L'ANNEAU SUR LE PLAN 3D
                // Rotation autour de l'axe X
                double ty = y * Math.cos(tiltX) - z * Math.sin(tiltX);
                // The two rotations are applied in order, X then Z; the temporaries hold the new
                // values so that each pair of formulas reads only the old coordinates.
                double tz = y * Math.sin(tiltX) + z * Math.cos(tiltX);
                y = ty; z = tz;
                // Rotation autour de l'axe Z
                double tx = x * Math.cos(tiltZ) - y * Math.sin(tiltZ);
                ty = x * Math.sin(tiltZ) + y * Math.cos(tiltZ);
                x = tx; y = ty;

                // 3. CHOIX DE PARTICULE SELON L'INDEX DE CET ANNEAU
                ParticleOptions type = getArchiMageParticle(orbitIdx);

                // 4. SPAWN (Zéro vélocité pour suivre l'axe)
                level.m_7106_(type, px + x, py + y, pz + z, 0, 0, 0);
                
                // Bonus visuel : particules tombantes de temps en temps
                if (spellLevel > 5 && Math.random() > 0.8) {
                    // Only above level 5, and for about one particle in five, an extra particle is
                    // spawned at the same point, moving down at -0.1.
                    level.m_7106_(ParticleTypes.f_123809_, px + x, py + y, pz + z, 0, -0.1, 0);
                }
            }
        }
    }
    /**
     * Maps a ring index to a particle type; indices 0 to 4 each have their own type, and every
     * higher index shares the default.
     */
    private ParticleOptions getArchiMageParticle(int index) {
        return switch (index) {
            case 0 -> ParticleTypes.f_123810_;
            case 1 -> ParticleTypes.f_123746_;
            case 2 -> ParticleTypes.f_175827_;
            case 3 -> ParticleTypes.f_123799_;
            case 4 -> ParticleTypes.f_123789_;
            default -> ParticleTypes.f_175830_; // Anneaux au-delà du cinquième
        };
    }
}
