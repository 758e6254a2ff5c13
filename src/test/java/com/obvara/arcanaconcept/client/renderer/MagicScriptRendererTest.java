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

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** J23: a script entity drawn by its renderer from the shipped .magic file. */
class MagicScriptRendererTest {
    private static final String[] SCRIPTS = {"soins", "onde_vitalite", "rempart_damnes", "tempete_eclaires",
            "eveil_chlorophyllien", "controle_meteo", "ragnarok", "refuge_dimensionnel_apparition",
            "refuge_dimensionnel_disparition"};

    /** What the renderer emits for the entity, in the entity's own frame. */
    private static List<BufferBuilder.Vertex> draw(MagicScriptEntity entity, float partialTicks) {
        Minecraft mc = TestGame.game().client();
        MagicScriptRenderer renderer = new MagicScriptRenderer(new EntityRendererProvider.Context(mc.m_91290_()));
        MultiBufferSource.BufferSource.clearFrame();
        renderer.m_7392_(entity, 0, partialTicks, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        List<BufferBuilder.Vertex> out = new ArrayList<>();
        MultiBufferSource.BufferSource.frame().values().forEach(b -> out.addAll(b.vertices()));
        MultiBufferSource.BufferSource.clearFrame();
        return out;
    }

    private static List<BufferBuilder.Vertex> onRadius(List<BufferBuilder.Vertex> vertices, float radius) {
        return vertices.stream().filter(v -> Math.abs(Math.hypot(v.x(), v.z()) - radius) < 1e-3).toList();
    }

    private static MagicScriptEntity script(String name) {
        MagicScriptEntity entity = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), TestGame.game().client().f_91073_);
        entity.setScriptName(name);
        return entity;
    }

    @Test
    void soinsCircleIsTracedOnItsRadiusAtTheSyncedAge() {
        // soins.magic: circle r=1.5 (64 segments) traced over 0.5 s while turning 2 degrees a tick,
        // hexagon r=1 inside it.
        TestGame.run("/arcana circle soins 100", "tick 5");
        MagicScriptEntity entity = TestGame.game().player().level().m_45976_(
                MagicScriptEntity.class, TestGame.game().player().m_20191_().m_82400_(2)).stream()
                .filter(e -> e.getSyncedAge() == 5).findFirst().orElseThrow();

        List<BufferBuilder.Vertex> half = draw(entity, 0f);
        List<BufferBuilder.Vertex> ring = onRadius(half, 1.5f);
        assertEquals(64, ring.size()); // 0.25 s: progress 0.5, 32 of 64 segments
        assertEquals(12, half.size() - ring.size()); // the hexagon, whole
        half.forEach(v -> assertEquals(0f, v.y(), 1e-5f)); // flat, in the XZ plane
        // The trace starts at +X turned 10 degrees about Y, in the script's colour.
        double angle = Math.toRadians(10);
        assertEquals(1.5 * Math.cos(angle), ring.get(0).x(), 1e-4);
        assertEquals(-1.5 * Math.sin(angle), ring.get(0).z(), 1e-4);
        assertEquals(0xFF4CFF66, ring.get(0).argb());

        assertEquals(128, onRadius(draw(entity, 5f), 1.5f).size()); // 0.5 s: the whole circle
        entity.stopSpell();
        TestGame.run("tick");

        // An unknown script draws nothing; each shipped one draws.
        assertTrue(draw(script("no_such_script"), 0f).isEmpty());
        for (String name : SCRIPTS) assertFalse(draw(script(name), 30f).isEmpty(), name);
    }
}
