/*
 * Shows a half-circle dial on which the player drags a handle to pick sun, rain or thunder, then
 * sends that choice to the server as a WeatherChangePacket. Mouse input sets currentAngle through
 * calculateAngleFromMouse, which also maps the angle to currentWeatherType. On release, the handle
 * eases toward the fixed angle of that type each time the screen is drawn. Angles run from 180 at
 * the left end (sun), through 90 at the top (rain), to 0 at the right (thunder), and the same
 * angle picks the gradient colour of the arc, the handle and the status text. The apply button and
 * the Enter key both send currentWeatherType.
 */
package com.obvara.arcanaconcept.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.WeatherChangePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

public class WeatherControlScreen extends Screen {

    /**
     * Selected weather: 0 is sun, 1 is rain, 2 is thunder. It starts at 0, so the dial opens at
     * the sun end.
     */
    private int currentWeatherType = 0;

    /**
     * Arc radius in pixels, also used for the click band of RADIUS ± 15. The icon positions repeat
     * 90 as a literal, so changing this also needs those updated.
     */
    private final float RADIUS = 90;
    private final float THICKNESS = 4f;

    /**
     * currentAngle is where the handle is drawn and targetAngle is where it eases to while not
     * dragging. Both are in degrees and kept within 0 to 180.
     */
    private float currentAngle = 180f;
    private float targetAngle = 180f;
    private boolean isDragging = false;

    private static final int COLOR_SOLEIL = 0xFFDD44;
    private static final int COLOR_PLUIE = 0x33AACC;
    private static final int COLOR_ORAGE = 0xAA44FF;

    public WeatherControlScreen() {
        super(Component.m_237115_("gui.arcanaconcept.weather_control.title"));
    }

    @Override
    protected void m_7856_() {
        updateAngleFromWeather();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        // The dial centre sits 40 px below the screen middle. The click handler recomputes the
        // same centre, so both must change together.
        int centerY = (this.f_96544_ / 2) + 40;

        // While released, the handle closes 20% of the remaining gap on each draw: going from 180
        // toward 90 it reaches 162, then 147.6. It snaps to the target once within 0.5, so it
        // comes to rest.
        if (!isDragging && currentAngle != targetAngle) {
            float diff = targetAngle - currentAngle;
            if (Math.abs(diff) < 0.5f) currentAngle = targetAngle;
            else currentAngle += diff * 0.2f;
        }

        // The pose is pushed and shifted 100 in z for the arc and handle, then popped before the
        // icons and text, so those keep the original depth.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0, 0, 100);

        guiGraphics.m_280262_();
        renderSmoothGradientArc(guiGraphics, centerX, centerY, RADIUS, THICKNESS, 170);

        // Dragging follows the mouse here, before the handle position is read, so the handle is
        // drawn at this frame's mouse angle.
        if (isDragging) calculateAngleFromMouse(mouseX, mouseY, centerX, centerY);

        float currentRad = (float) Math.toRadians(currentAngle);
        // Screen y grows downward, so the sine is subtracted to put 90 degrees above the centre.
        int handleX = centerX + (int) (Mth.m_14089_(currentRad) * RADIUS);
        int handleY = centerY - (int) (Mth.m_14031_(currentRad) * RADIUS);

        int gemColor = getColorFromAngle(currentAngle, 255);
        // The handle is a 7 px disc in the angle's colour, with a 4 px white core drawn over it.
        renderFilledCircle(guiGraphics, handleX, handleY, 7f, gemColor);
        renderFilledCircle(guiGraphics, handleX, handleY, 4f, 0xFFFFFFFF);

        guiGraphics.m_280168_().m_85849_();

        // The icons sit just outside the 90 px radius at the sun, rain and thunder ends of the
        // arc.
        drawStationaryIcon(guiGraphics, centerX - 90 - 15, centerY, "☀", COLOR_SOLEIL);
        drawStationaryIcon(guiGraphics, centerX, centerY - 90 - 20, "☁", COLOR_PLUIE);
        drawStationaryIcon(guiGraphics, centerX + 90 + 15, centerY, "⚡", COLOR_ORAGE);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, centerY - 140, 0xFFCC);

        Component statusComponent = switch (currentWeatherType) {
            case 0 -> Component.m_237115_("gui.arcanaconcept.weather_control.status.sun");
            case 1 -> Component.m_237115_("gui.arcanaconcept.weather_control.status.rain");
            case 2 -> Component.m_237115_("gui.arcanaconcept.weather_control.status.thunder");
            default -> Component.m_237119_();
        };
        guiGraphics.m_280653_(this.f_96547_, statusComponent, centerX, centerY + 25, gemColor);

        int btnWidth = 110;
        int btnHeight = 22;
        int btnX = centerX - (btnWidth / 2);
        int btnY = centerY + 55;

        boolean isHovered = mouseX >= btnX && mouseX <= btnX + btnWidth && mouseY >= btnY && mouseY <= btnY + btnHeight;
        // When hovered, the button tints its background with the handle colour at alpha 0x55. This
        // rectangle must match the hit test in the click handler.
        int btnBgColor = isHovered ? (0x55000000 | (gemColor & 0x00FFFFFF)) : 0x44000000;
        int btnBorderColor = isHovered ? 0xFFFFFFFF : 0x55FFFFFF;
        int btnTextColor = isHovered ? gemColor : 0xCCFFFFFF;

        guiGraphics.m_280509_(btnX, btnY, btnX + btnWidth, btnY + btnHeight, btnBgColor);
        guiGraphics.m_280637_(btnX, btnY, btnWidth, btnHeight, btnBorderColor);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.arcanaconcept.weather_control.apply"), centerX, btnY + 7, btnTextColor);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled. A press inside the ring band 75 to 105 px from the
        // centre, and no more than 5 px below it, starts a drag. Distances are compared squared,
        // which avoids a square root.
        if (button == 0) {
            int centerX = this.f_96543_ / 2;
            int centerY = (this.f_96544_ / 2) + 40;
            double centerDistSq = Math.pow(mouseX - centerX, 2) + Math.pow(mouseY - centerY, 2);
            double innerToleranceSq = Math.pow(RADIUS - 15.0, 2);
            double outerToleranceSq = Math.pow(RADIUS + 15.0, 2);

            if (centerDistSq >= innerToleranceSq && centerDistSq <= outerToleranceSq && mouseY <= centerY + 5) {
                calculateAngleFromMouse(mouseX, mouseY, centerX, centerY);
                isDragging = true;
                return true;
            }

            int btnWidth = 110;
            int btnHeight = 22;
            int btnX = centerX - (btnWidth / 2);
            int btnY = centerY + 55;

            // This is the same rectangle that the draw method paints. It sends the current choice,
            // then calls m_7379_.
            if (mouseX >= btnX && mouseX <= btnX + btnWidth && mouseY >= btnY && mouseY <= btnY + btnHeight) {
                ArcanaNetwork.CHANNEL.sendToServer(new WeatherChangePacket(currentWeatherType));
                this.m_7379_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing the left button ends any drag and sets targetAngle to the fixed angle of the
        // chosen type, so the draw method eases the handle there. For example, a release at 120
        // (rain) settles on 90.
        if (button == 0) {
            isDragging = false;
            float angle;
            switch (currentWeatherType) {
                case 1 -> angle = 90f;
                case 2 -> angle = 0f;
                default -> angle = 180f;
            }
            targetAngle = angle;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void calculateAngleFromMouse(double mouseX, double mouseY, int centerX, int centerY) {
        double vx = mouseX - centerX;
        // y is flipped so that atan2 gives the usual counter-clockwise angle, with straight up at
        // 90 degrees.
        double vy = centerY - mouseY;
        float angle = (float) Math.toDegrees(Math.atan2(vy, vx));
        // Below the horizon: snap to the nearest end of the half circle
        if (angle < 0) {
            // atan2 returns -180 to 180. A point to the left and slightly below gives -170, which
            // becomes 180 (sun), while -20 becomes 0 (thunder).
            if (angle < -90) angle = 180f;
            else angle = 0f;
        }
        // Setting targetAngle to the same value keeps the easing step idle until the release
        // handler picks a new target.
        currentAngle = Mth.m_14036_(angle, 0f, 180f);
        targetAngle = currentAngle;

        // These thresholds split the half circle into thirds around 180, 90 and 0: 135 to 180 is
        // sun, 45 to 135 is rain, and below 45 is thunder.
        if (currentAngle >= 135f) currentWeatherType = 0;
        else if (currentAngle >= 45f) currentWeatherType = 1;
        else currentWeatherType = 2;
    }

    /**
     * Angles 90–180 blend rain toward sun and angles 0–90 blend thunder toward rain, so 0, 90 and
     * 180 give the pure thunder, rain and sun colours. For example, 135 gives t = 0.5 and rgb
     * (153, 195, 136). Alpha goes in the top byte.
     */
    private int getColorFromAngle(float angle, int alpha) {
        int rgb;
        if (angle >= 90) {
            float t = (angle - 90) / 90.0f;
            rgb = interpolateRGB(COLOR_PLUIE, COLOR_SOLEIL, t);
        } else {
            float t = (angle) / 90.0f;
            rgb = interpolateRGB(COLOR_ORAGE, COLOR_PLUIE, t);
        }
        return (alpha << 24) | rgb;
    }

    /**
     * Blends each 8-bit channel linearly, and the int cast truncates. t is expected in 0 to 1, as
     * getColorFromAngle supplies it for angles 0 to 180.
     */
    private int interpolateRGB(int colorA, int colorB, float t) {
        int rA = (colorA >> 16) & 0xFF; int gA = (colorA >> 8) & 0xFF; int bA = colorA & 0xFF;
        int rB = (colorB >> 16) & 0xFF; int gB = (colorB >> 8) & 0xFF; int bB = colorB & 0xFF;
        return ((int)(rA + (rB - rA) * t) << 16) | ((int)(gA + (gB - gA) * t) << 8) | (int)(bA + (bB - bA) * t);
    }

	/**
	 * Builds the arc as one triangle strip. For each of 61 steps from 180 down to 0 degrees, 3
	 * degrees apart, it emits an inner and an outer vertex at the radius minus and plus half the
	 * thickness (88 and 92 by default). Each vertex is coloured by its angle, so the colour blends
	 * smoothly between steps.
	 */
	private void renderSmoothGradientArc(GuiGraphics guiGraphics, int cx, int cy, float radius, float thickness, int alpha) {
		Matrix4f matrix = guiGraphics.m_280168_().m_85850_().m_252922_();

		// Blend is turned on for the partial alpha, and cull and depth are turned off so the strip
		// shows whatever its winding. Afterwards depth and cull are enabled and blend is disabled.
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableCull();
		RenderSystem.disableDepthTest();

		RenderSystem.setShader(GameRenderer::m_172811_);

		Tesselator tesselator = Tesselator.m_85913_();
		BufferBuilder bufferBuilder = tesselator.m_85915_();

		bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

		int segments = 60;

		for (int i = 0; i <= segments; i++) {
			float angleDeg = 180f - (180f / segments) * i;
			float rad = (float) Math.toRadians(angleDeg);
			float cos = Mth.m_14089_(rad);
			float sin = Mth.m_14031_(rad);

			int segmentColor = getColorFromAngle(angleDeg, alpha);
			float a = (float)((segmentColor >> 24) & 0xFF) / 255.0f;
			float r = (float)((segmentColor >> 16) & 0xFF) / 255.0f;
			float g = (float)((segmentColor >> 8) & 0xFF) / 255.0f;
			float b = (float)(segmentColor & 0xFF) / 255.0f;

			float rIn = radius - thickness / 2.0f;
			bufferBuilder.m_252986_(matrix, cx + cos * rIn, cy - sin * rIn, 0).m_85950_(r, g, b, a).m_5752_();

			float rOut = radius + thickness / 2.0f;
			bufferBuilder.m_252986_(matrix, cx + cos * rOut, cy - sin * rOut, 0).m_85950_(r, g, b, a).m_5752_();
		}

		tesselator.m_85914_();

		RenderSystem.enableDepthTest();
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	/**
	 * Draws a disc as a triangle fan: a centre vertex, then 25 rim points, the last of which
	 * repeats the first at 2π to close the fan. The colour is ARGB and alpha is read from the top
	 * byte, so callers must set that byte.
	 */
	private void renderFilledCircle(GuiGraphics guiGraphics, int cx, int cy, float radius, int color) {
		Matrix4f matrix = guiGraphics.m_280168_().m_85850_().m_252922_();
		float a = (float)((color >> 24) & 0xFF) / 255.0f;
		float r = (float)((color >> 16) & 0xFF) / 255.0f;
		float g = (float)((color >> 8) & 0xFF) / 255.0f;
		float b = (float)(color & 0xFF) / 255.0f;

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableCull();
		RenderSystem.disableDepthTest();

		RenderSystem.setShader(GameRenderer::m_172811_);

		Tesselator tesselator = Tesselator.m_85913_();
		BufferBuilder bufferBuilder = tesselator.m_85915_();

		bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

		bufferBuilder.m_252986_(matrix, cx, cy, 0).m_85950_(r, g, b, a).m_5752_();

		int segments = 24;
		for (int i = 0; i <= segments; i++) {
			float rad = (float) (2 * Math.PI / segments * i);
			bufferBuilder.m_252986_(matrix, cx + Mth.m_14089_(rad) * radius, cy + Mth.m_14031_(rad) * radius, 0)
					.m_85950_(r, g, b, a).m_5752_();
		}

		tesselator.m_85914_();

		RenderSystem.enableDepthTest();
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	/**
	 * Draws the glyph in white at y − 4 and a small dot 10 px below y. The dot's colour is forced
	 * opaque because renderFilledCircle reads alpha from the top byte.
	 */
	private void drawStationaryIcon(GuiGraphics guiGraphics, int x, int y, String icon, int rgbColor) {
		guiGraphics.m_280137_(this.f_96547_, icon, x, y - 4, 0xFFFFFFFF);

		guiGraphics.m_280262_();

		renderFilledCircle(guiGraphics, x, y + 10, 2.5f, 0xFF000000 | rgbColor);
	}
    /**
     * Puts the handle and the target straight onto the fixed angle of currentWeatherType, with no
     * easing. It uses the same mapping as the release handler.
     */
    private void updateAngleFromWeather() {
        float angle = switch (currentWeatherType) { case 1 -> 90f; case 2 -> 0f; default -> 180f; };
        currentAngle = angle;
        targetAngle = angle;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter on either the main keyboard or the keypad sends the same packet as the button.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            ArcanaNetwork.CHANNEL.sendToServer(new WeatherChangePacket(currentWeatherType));
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
