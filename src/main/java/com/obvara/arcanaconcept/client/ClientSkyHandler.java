package com.obvara.arcanaconcept.client;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "arcanaconcept", value = Dist.CLIENT)
public class ClientSkyHandler {
    /**
     * This single flag gates every effect in this class: the sky cube, fog colour, fog distances,
     * particles and camera roll.
     */
    public static boolean isAlignmentNight = false;
    private static ShaderInstance arcanaShader;

    /**
     * arcanaShader stays null until the callback runs. If loading throws, onRenderLevelStage sees
     * null and skips the overlay.
     */
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    new ResourceLocation("arcanaconcept", "arcana_sky"),
                    DefaultVertexFormat.f_85814_), shader -> {
                arcanaShader = shader;
                System.out.println("ARCANA : Shader chargé avec succès !");
            });
        } catch (IOException e) {
            System.err.println("ARCANA : Erreur lors du chargement du shader !");
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // S'assurer qu'on est bien après le rendu du ciel et que le shader existe
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY || arcanaShader == null || !isAlignmentNight) return;

        // Depth test and depth writes are off so the cube, drawn right after the sky, never hides
        // later geometry. Culling is off so its faces show from inside.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();

        // --- 1. PARALLAXE ---
        // On récupère l'objet Camera directement
        Camera cam = Minecraft.m_91087_().f_91063_.m_109153_();

        // On passe les angles de la caméra en radians
        float xRot = (float) Math.toRadians(cam.m_90589_());
        // Both angles are sent in radians. The third component of RotationVec is always 0.
        float yRot = (float) Math.toRadians(cam.m_90590_());

        // On utilise l'objet uniform pour transmettre les valeurs au GPU
        AbstractUniform rotVecUniform = arcanaShader.m_173356_("RotationVec");
        // A uniform the shader does not declare comes back null. The value is then skipped instead
        // of failing.
        if (rotVecUniform != null) rotVecUniform.m_5889_(xRot, yRot, 0.0F);

        // On remet le PoseStack à l'identité pour le cube
        poseStack.m_166856_();

        // One matrix uniform gets an identity matrix and the other the event's projection. Camera
        // rotation therefore reaches the shader only through RotationVec.
        Matrix4f identity = new Matrix4f();

        RenderSystem.setShader(() -> arcanaShader);
        if (arcanaShader.f_173308_ != null) arcanaShader.f_173308_.m_5679_(identity);
        if (arcanaShader.f_173309_ != null) arcanaShader.f_173309_.m_5679_(event.getProjectionMatrix());

        AbstractUniform gameTimeUniform = arcanaShader.m_173356_("GameTime");
                // Ticks plus partial tick, divided by 20, give seconds. For example, 24000 ticks
                // plus 0.5 gives 1200.025.
                if (gameTimeUniform != null) gameTimeUniform.m_5985_((Minecraft.m_91087_().f_91073_.m_46467_() + event.getPartialTick()) / 20.0F);

                Tesselator tesselator = Tesselator.m_85913_();
                BufferBuilder buffer = tesselator.m_85915_();
                // In quad mode every 4 vertices form one face, so the 6 faces below need exactly
                // 24 vertices.
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

                // Half-size 20 makes the cube span -20 to 20 on each axis. Opaque white vertices
                // leave the colour to the shader.
                float s = 20.0F;
                int r = 255, g = 255, b = 255, a = 255;

                // Face du dessus (Y = +s)
                buffer.m_5483_(-s, s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(-s, s, s).m_6122_(r, g, b, a).m_5752_();

                // Face du dessous (Y = -s)
                buffer.m_5483_(-s, -s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, -s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, -s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(-s, -s, -s).m_6122_(r, g, b, a).m_5752_();

                // Face Nord (-Z)
                buffer.m_5483_(-s, -s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, -s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(-s, s, -s).m_6122_(r, g, b, a).m_5752_();

                // Face Sud (+Z)
                buffer.m_5483_(-s, s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, -s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(-s, -s, s).m_6122_(r, g, b, a).m_5752_();

                // Face Est (+X)
                buffer.m_5483_(s, -s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, -s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(s, s, -s).m_6122_(r, g, b, a).m_5752_();

                // Face Ouest (-X)
                buffer.m_5483_(-s, -s, s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(-s, -s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(-s, s, -s).m_6122_(r, g, b, a).m_5752_();
                buffer.m_5483_(-s, s, s).m_6122_(r, g, b, a).m_5752_();

                tesselator.m_85914_();

        poseStack.m_85849_();
        // Culling, depth writes and depth test are restored here. Left off, they would carry into
        // the stages rendered after the sky.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    // Couleur du brouillard au loin
    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        // Near-black blue fog, (0.01, 0.01, 0.05), while the flag is set.
        if (isAlignmentNight) {
            event.setRed(0.01f);
            event.setGreen(0.01f);
            event.setBlue(0.05f);
        }
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (isAlignmentNight) {
            event.setNearPlaneDistance(20.0f); // Début du brouillard devant le joueur
            event.setFarPlaneDistance(100.0f); // Distance du brouillard global

            // Annuler l'événement applique les distances ci-dessus
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // On s'assure d'être bien à la fin du tick client
        if (event.phase != TickEvent.Phase.END || !isAlignmentNight) return;

        Minecraft mc = Minecraft.m_91087_();
        // On ne spawn des particules que si on a un joueur et qu'on est assez haut
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.f_91074_.m_20186_() <= 200) return;

        ClientLevel level = mc.f_91073_;
        // At 20 iterations per tick and 20 ticks per second, this gives about 400 dust particles
        // and about 40 sparkles per second.
        RandomSource rand = level.f_46441_;

        // Zone de génération autour du joueur, de 5 à 30 blocs à l'horizontale.
        for (int i = 0; i < 20; i++) {
            // Coordonnées aléatoires autour du joueur (x = cos, z = sin, y = haut/bas)
            double angle = rand.m_188500_() * Math.PI * 2.0D;
            double dist = 5.0D + (rand.m_188500_() * 25.0D); // Entre 5 et 30 blocs du joueur
            double x = mc.f_91074_.m_20185_() + Math.cos(angle) * dist;
            double z = mc.f_91074_.m_20189_() + Math.sin(angle) * dist;
            double y = mc.f_91074_.m_20186_() - 10.0D + (rand.m_188500_() * 40.0D); // De 10 blocs sous le joueur à 30 au-dessus

            // Couleurs Arkhé
            Vector3f color = rand.m_188499_() ?
                    new Vector3f(0.0f, 0.5f, 1.0f) : // Cyan
                    new Vector3f(0.5f, 0.0f, 1.0f);  // Violet

            // Dust is drawn at scale 1.5.
            DustParticleOptions dust = new DustParticleOptions(color, 1.5f);

            // Particules qui flottent lentement vers le haut
            level.m_7106_(dust, x, y, z, 0, 0.15D, 0);

            // Paillettes Magiques éparses
            if (rand.m_188503_(10) == 0) {
                // About one point in ten also gets a sparkle, at the same position.
                level.m_7106_(ParticleTypes.f_123810_, x, y, z, 0, 0, 0);
            }
        }
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;

        // Condition : roulis pendant la nuit d'alignement, en hauteur, avec l'effet de nausée
        if (isAlignmentNight && player != null && player.m_20186_() >= 315 && player.m_21023_(MobEffects.f_19620_)) {

            float intensity = 0.40f;
            // This consumes one value from the level's random source, which onClientTick also
            // draws from. Removing it shifts the later sequence.
            player.m_9236_().f_46441_.m_188501_(); // Tirage ignoré

            float roll = event.getRoll();
            // The draw minus 0.5, times 0.40, is added to the roll. A draw of 0.75 gives +0.1.
            float noise = (player.m_9236_().f_46441_.m_188501_() - 0.5f) * intensity;

            event.setRoll(roll + noise);
        }
    }
}
