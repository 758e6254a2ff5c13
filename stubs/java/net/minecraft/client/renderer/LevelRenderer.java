// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.LevelRenderer, written for this mod (not the real thing).
package net.minecraft.client.renderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

/**
 * Draws the level: the camera, fog and sky events are posted (their results and what the sky stage
 * drew reported), then each entity's renderer emits into the recording buffer source, then the models of the blocks near the
 * camera that have a block entity (no other blocks, no GL). The recording can
 * then be painted seen from above into a PNG.
 */
public class LevelRenderer {
    private static final int SIZE = 640;
    /** Fog of a 12-chunk view distance, and a plain day-sky colour. */
    private static final float FOG_END = 192f;
    private static final float FOG_START = FOG_END * 0.9f;
    private static final float[] SKY_FOG = {0.7f, 0.8f, 1.0f};
    /** Blocks with a block entity are drawn up to this far from the camera. */
    private static final int BLOCK_RADIUS = 8;
    private static final RenderType BLOCKS = RenderType.m_173215_("blocks", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS, 256, false, false, RenderType.CompositeState.m_110628_().m_110691_(false));

    /**
     * Host: one frame of the level as the client would draw it: ComputeCameraAngles,
     * ComputeFogColor, RenderFog and RenderLevelStageEvent (AFTER_SKY) are posted on the Forge bus,
     * then the entities are drawn (renderEntities). Returns what the frame came to.
     */
    public String renderLevel(Minecraft minecraft, EntityRenderDispatcher dispatcher, float partialTick) {
        Camera camera = minecraft.f_91063_.m_109153_();
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0f);
        MinecraftForge.EVENT_BUS.post(angles);
        ViewportEvent.ComputeFogColor fogColor = new ViewportEvent.ComputeFogColor(SKY_FOG[0], SKY_FOG[1], SKY_FOG[2]);
        MinecraftForge.EVENT_BUS.post(fogColor);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FOG_START, FOG_END);
        MinecraftForge.EVENT_BUS.post(fog);
        // As in Forge, changed fog distances apply only when the listener cancels the event.
        float near = fog.isCanceled() ? fog.getNearPlaneDistance() : FOG_START;
        float far = fog.isCanceled() ? fog.getFarPlaneDistance() : FOG_END;
        float aspect = minecraft.m_91268_().m_85441_() / (float) minecraft.m_91268_().m_85442_();
        Matrix4f projection = new Matrix4f().setPerspective(
                (float) Math.toRadians(minecraft.f_91066_.m_231837_().m_231551_()), aspect, 0.05f, FOG_END * 4);
        // What the AFTER_SKY listeners draw in immediate mode is counted, with the shader set for it.
        List<String> sky = new ArrayList<>();
        RenderSystem.setDrawTarget(batch -> sky.add(batch.vertices().size() + " vertices with " + RenderSystem.getShader()));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), projection, partialTick));
        RenderSystem.setDrawTarget(null);
        int drawn = renderEntities(minecraft.f_91073_, camera, dispatcher, partialTick);
        int blocks = renderBlockEntityBlocks(minecraft, minecraft.f_91073_, camera);
        int particles = minecraft.f_91073_ == null ? 0 : minecraft.f_91073_.particles().size();
        return String.format(java.util.Locale.ROOT, "%d entities drawn; %d block models drawn; %d particles; camera roll %.3f; fog colour %.2f %.2f %.2f, fog %.0f to %.0f; after sky: %s",
                drawn, blocks, particles, angles.getRoll(), fogColor.getRed(), fogColor.getGreen(), fogColor.getBlue(), near, far,
                sky.isEmpty() ? "nothing drawn" : String.join(", ", sky));
    }

    /**
     * The baked models of the blocks within BLOCK_RADIUS (horizontally) of the camera that have a
     * block entity, meshed as a chunk section is: each face's quads then the unculled ones, with the
     * block entity's model data. Other blocks are not drawn. Returns how many blocks were drawn.
     */
    private int renderBlockEntityBlocks(Minecraft minecraft, ClientLevel level, Camera camera) {
        if (level == null) return 0;
        Vec3 cam = camera.m_90583_();
        MultiBufferSource buffers = new MultiBufferSource.BufferSource();
        RandomSource rand = RandomSource.m_216327_();
        int cx = (int) Math.floor(cam.f_82479_) >> 4, cz = (int) Math.floor(cam.f_82481_) >> 4;
        int drawn = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (Map.Entry<BlockPos, BlockEntity> e : level.m_6325_(cx + dx, cz + dz).blockEntities().entrySet()) {
                    BlockPos pos = e.getKey();
                    BlockState state = level.m_8055_(pos);
                    if (Math.abs(pos.m_123341_() + 0.5 - cam.f_82479_) > BLOCK_RADIUS || Math.abs(pos.m_123343_() + 0.5 - cam.f_82481_) > BLOCK_RADIUS
                            || state.m_60734_().m_7514_(state) != RenderShape.MODEL) continue;
                    BakedModel model = minecraft.m_91289_().m_110910_(state);
                    ModelData data = e.getValue().getModelData();
                    VertexConsumer out = buffers.m_6299_(BLOCKS);
                    List<BakedQuad> quads = new ArrayList<>();
                    for (Direction side : Direction.values()) quads.addAll(model.getQuads(state, side, rand, data, null));
                    quads.addAll(model.getQuads(state, null, rand, data, null));
                    for (BakedQuad quad : quads) {
                        int[] v = quad.m_111303_();
                        for (int i = 0; i < 4; i++) {
                            int abgr = v[i * 8 + 3];
                            out.m_5483_(pos.m_123341_() - cam.f_82479_ + Float.intBitsToFloat(v[i * 8]),
                                    pos.m_123342_() - cam.f_82480_ + Float.intBitsToFloat(v[i * 8 + 1]),
                                    pos.m_123343_() - cam.f_82481_ + Float.intBitsToFloat(v[i * 8 + 2]))
                                    .m_6122_(abgr & 0xFF, abgr >> 8 & 0xFF, abgr >> 16 & 0xFF, abgr >>> 24).m_5752_();
                        }
                    }
                    drawn++;
                }
            }
        }
        return drawn;
    }

    /**
     * One frame of the level's entities. Clears the recording, then lets every entity of the level with
     * a renderer draw, relative to the camera. Returns how many entities were drawn.
     */
    private int renderEntities(ClientLevel level, Camera camera, EntityRenderDispatcher dispatcher, float partialTick) {
        MultiBufferSource.BufferSource.clearFrame();
        if (level == null) return 0;
        dispatcher.prepare(camera);
        MultiBufferSource buffers = new MultiBufferSource.BufferSource();
        int drawn = 0;
        for (Entity entity : level.m_104735_()) {
            if (dispatcher.render(entity, partialTick, new PoseStack(), buffers)) drawn++;
        }
        return drawn;
    }

    /**
     * Host: paints the current recording seen from above (x to the right, z downward, so north is
     * up), centred on the camera (the cross) and scaled to fit. Returns a one-line summary.
     */
    public String saveTopView(File png) throws IOException {
        Map<RenderType, BufferBuilder> frame = MultiBufferSource.BufferSource.frame();
        float minX = -8, maxX = 8, minZ = -8, maxZ = 8;
        int vertexCount = 0;
        for (BufferBuilder b : frame.values()) {
            for (BufferBuilder.Vertex v : b.vertices()) {
                minX = Math.min(minX, v.x());
                maxX = Math.max(maxX, v.x());
                minZ = Math.min(minZ, v.z());
                maxZ = Math.max(maxZ, v.z());
                vertexCount++;
            }
        }
        // Square bounds around the camera, 5% margin.
        float half = Math.max(Math.max(Math.abs(minX), Math.abs(maxX)), Math.max(Math.abs(minZ), Math.abs(maxZ))) * 1.05f;
        double scale = (SIZE / 2.0) / half;

        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x10, 0x12, 0x18));
        g.fillRect(0, 0, SIZE, SIZE);

        // Grid: a round step giving about ten lines across.
        double step = 1;
        while (half * 2 / step > 12) step *= (String.valueOf((long) step).startsWith("2")) ? 2.5 : 2;
        g.setColor(new Color(0x22, 0x26, 0x30));
        for (double w = -Math.floor(half / step) * step; w <= half; w += step) {
            int p = (int) Math.round(SIZE / 2.0 + w * scale);
            g.drawLine(p, 0, p, SIZE);
            g.drawLine(0, p, SIZE, p);
        }
        g.setColor(new Color(0x90, 0x90, 0x90));
        g.drawLine(SIZE / 2 - 6, SIZE / 2, SIZE / 2 + 6, SIZE / 2);
        g.drawLine(SIZE / 2, SIZE / 2 - 6, SIZE / 2, SIZE / 2 + 6);

        g.setStroke(new BasicStroke(1f));
        for (BufferBuilder b : frame.values()) {
            List<BufferBuilder.Vertex> v = b.vertices();
            int per = switch (b.mode()) {
                case LINES -> 2;
                case QUADS -> 4;
                case TRIANGLE_STRIP, TRIANGLE_FAN -> 3;
            };
            for (int i = 0; i + per <= v.size(); i += per) {
                Path2D.Double shape = new Path2D.Double();
                for (int k = 0; k < per; k++) {
                    double px = SIZE / 2.0 + v.get(i + k).x() * scale;
                    double py = SIZE / 2.0 + v.get(i + k).z() * scale;
                    if (k == 0) shape.moveTo(px, py); else shape.lineTo(px, py);
                }
                int argb = v.get(i).argb();
                Color c = new Color(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, Math.max(0x60, argb >>> 24));
                if (per > 2) {
                    shape.closePath();
                    g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() / 4));
                    g.fill(shape);
                }
                g.setColor(c);
                g.draw(shape);
            }
        }

        String summary = vertexCount + " vertices in " + frame.size() + " render type(s), view "
                + Math.round(half * 2) + " blocks across, grid " + (step % 1 == 0 ? String.valueOf((long) step) : String.valueOf(step)) + " blocks";
        try {
            g.setColor(new Color(0xC0, 0xC0, 0xC0));
            g.drawString(summary, 6, 14);
        } catch (Throwable noFont) {
            // Without a usable system font the picture has no caption.
        }
        g.dispose();
        ImageIO.write(image, "png", png);
        return summary;
    }
}
