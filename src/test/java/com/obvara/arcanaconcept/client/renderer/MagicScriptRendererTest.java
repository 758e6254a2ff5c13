package com.obvara.arcanaconcept.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.init.ModEntities;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

/** J23: a script entity drawn by the renderer the mod registered, from the shipped .magic file. */
class MagicScriptRendererTest {
    private static final String[] SCRIPTS = {"soins", "onde_vitalite", "rempart_damnes", "tempete_eclaires",
            "eveil_chlorophyllien", "controle_meteo", "ragnarok", "refuge_dimensionnel_apparition",
            "refuge_dimensionnel_disparition"};

    /** What the client's entity renderers emit for the entity, in the entity's own frame. */
    private static List<BufferBuilder.Vertex> draw(MagicScriptEntity entity, float partialTicks) {
        Minecraft mc = TestGame.game().client();
        Camera camera = mc.f_91063_.m_109153_();
        mc.m_91290_().prepare(camera);
        // The dispatcher moves the pose from the camera to the entity: start at the camera, seen from the entity.
        Vec3 back = camera.m_90583_().m_82546_(entity.m_20182_());
        PoseStack pose = new PoseStack();
        pose.m_252880_((float) back.f_82479_, (float) back.f_82480_, (float) back.f_82481_);
        MultiBufferSource.BufferSource.clearFrame();
        mc.m_91290_().render(entity, partialTicks, pose, new MultiBufferSource.BufferSource());
        List<BufferBuilder.Vertex> out = new ArrayList<>();
        MultiBufferSource.BufferSource.frame().values().forEach(b -> out.addAll(b.vertices()));
        MultiBufferSource.BufferSource.clearFrame();
        return out;
    }

    private static List<BufferBuilder.Vertex> onRadius(List<BufferBuilder.Vertex> vertices, float radius) {
        return vertices.stream().filter(v -> Math.abs(Math.hypot(v.x(), v.z()) - radius) < 1e-3).toList();
    }

    /** The length of the lines (vertex pairs) drawn from the circle of that radius. */
    private static double traced(List<BufferBuilder.Vertex> vertices, float radius) {
        double length = 0;
        for (int i = 0; i < vertices.size(); i += 2) {
            BufferBuilder.Vertex a = vertices.get(i), b = vertices.get(i + 1);
            if (onRadius(List.of(a), radius).size() == 1) length += Math.hypot(b.x() - a.x(), b.z() - a.z());
        }
        return length;
    }

    private static MagicScriptEntity script(String name) {
        MagicScriptEntity entity = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), TestGame.game().client().f_91073_);
        entity.setScriptName(name);
        return entity;
    }

    @Test
    void soinsCircleIsTracedOnItsRadiusAtTheSyncedAge() {
        // soins.magic: circle r=1.5 traced over 0.5 s while turning 2 degrees a tick, hexagon r=1 inside it.
        TestGame.run("/arcana circle soins 100", "tick 5");
        MagicScriptEntity entity = TestGame.game().player().level().m_45976_(
                MagicScriptEntity.class, TestGame.game().player().m_20191_().m_82400_(2)).stream()
                .filter(e -> e.getSyncedAge() == 5).findFirst().orElseThrow();

        List<BufferBuilder.Vertex> half = draw(entity, 0f);
        List<BufferBuilder.Vertex> ring = onRadius(half, 1.5f);
        assertEquals(Math.PI * 1.5, traced(half, 1.5f), 0.01); // 0.25 s: progress 0.5, half the circle
        assertEquals(6, traced(half, 1f), 1e-4); // the hexagon, whole: a child keeps its own progress
        half.forEach(v -> assertEquals(0f, v.y(), 1e-5f)); // flat, in the XZ plane
        // The trace starts at +X turned 10 degrees about Y, in the script's colour.
        double angle = Math.toRadians(10);
        assertEquals(1.5 * Math.cos(angle), ring.get(0).x(), 1e-4);
        assertEquals(-1.5 * Math.sin(angle), ring.get(0).z(), 1e-4);
        assertEquals(0xFF4CFF66, ring.get(0).argb());

        assertEquals(2 * Math.PI * 1.5, traced(draw(entity, 5f), 1.5f), 0.01); // 0.5 s: the whole circle
        entity.stopSpell();
        TestGame.run("tick");

        // An unknown script draws nothing; each shipped one draws.
        assertTrue(draw(script("no_such_script"), 0f).isEmpty());
        for (String name : SCRIPTS) assertFalse(draw(script(name), 30f).isEmpty(), name);
    }
}
