// Stand-in for Minecraft/Forge class net.minecraft.client.Minecraft, written for this mod (not the real thing).
package net.minecraft.client;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import standin.Host;

/**
 * The client: one instance, made by the host before mods load (key registration already asks
 * for it). The host then sets f_91073_ (level) and f_91074_ (player) when the player joins, calls
 * tick() once per game tick, and forwards input through f_91067_ (mouse) and f_91068_ (keyboard).
 * Each tick renders one frame of the open screen, so screens that act while drawing (hover, drag,
 * flashes) behave as they do in the game.
 */
public class Minecraft {
    private static final int WORLD_BACKGROUND = 0xFF3A4250;

    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** cameraEntity: what the camera follows; null follows the player. */
    public Entity f_91075_;
    /** font */
    public final Font f_91062_ = new Font();
    /** gameDirectory */
    public final File f_91069_;
    /** options */
    public final Options f_91066_ = new Options();
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler(this);
    /** keyboardHandler */
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** levelRenderer */
    public final LevelRenderer f_91060_ = new LevelRenderer();

    private final Window window;
    private final ResourceManager resourceManager = Minecraft::classpathResource;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<Runnable> received = new ArrayList<>();
    private int busy;

    /** Host: the client, with its game folder and a window of width x height pixels at a GUI scale. */
    public Minecraft(File gameDirectory, int width, int height, int guiScale) {
        this.f_91069_ = gameDirectory;
        this.window = new Window(1L, width, height, guiScale);
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getConnection: null until the player is in a world. */
    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : connection;
    }

    /** getResourceManager: the client resources, read from the classpath (assets/ns/path). */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    private static Optional<Resource> classpathResource(ResourceLocation location) {
        URL url = Minecraft.class.getClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** tell: run the task at the start of the next client tick. */
    public void m_6937_(Runnable task) {
        tasks.add(task);
    }

    /**
     * Host: work from a message the server sent. While the client is busy (a tick or an input
     * event) it waits until that is done, as a packet waits for the client thread.
     */
    public void receive(Runnable work) {
        if (busy > 0) received.add(work);
        else work.run();
    }

    /** Host: runs client work (a tick or an input event), then the messages received meanwhile. */
    public void busy(Runnable work) {
        busy++;
        try {
            work.run();
        } finally {
            busy--;
        }
        while (busy == 0 && !received.isEmpty()) received.remove(0).run();
    }

    /** setScreen: the old screen is told it is removed, the new one is initialised at the GUI size. */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
        if (old != null && old != screen) Host.print("[screen] closed " + old.getClass().getSimpleName());
        if (screen != null && screen != old) Host.print("[screen] opened " + screen.getClass().getSimpleName());
    }

    /**
     * Host: one client tick. The player takes over what the server reports, queued tasks run,
     * ClientTickEvent START is posted, the open screen ticks, ClientTickEvent END is posted, the
     * camera follows its entity and the open screen is rendered once.
     */
    public void tick() {
        busy(this::runTick);
    }

    private void runTick() {
        if (f_91074_ != null) f_91074_.syncFromServer(this);
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);

        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

        setupCamera();
        if (f_91080_ != null) renderFrame();
    }

    private void setupCamera() {
        Entity follow = f_91075_ != null && !f_91075_.m_213877_() ? f_91075_ : f_91074_;
        if (follow != null) f_91063_.m_109153_().setup(follow);
    }

    /** Renders the open screen over a plain world-coloured background into a new window-sized image. */
    private BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(window.m_85441_(), window.m_85442_(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D bg = image.createGraphics();
        bg.setColor(new java.awt.Color(WORLD_BACKGROUND, true));
        bg.fillRect(0, 0, image.getWidth(), image.getHeight());
        bg.dispose();
        Screen screen = f_91080_;
        if (screen == null) return image;
        GuiGraphics graphics = new GuiGraphics(this, image, window.m_85449_());
        RenderSystem.setDrawTarget(graphics::drawBuffer);
        try {
            // One frame per tick, so a frame lasts one tick.
            screen.m_88315_(graphics, (int) f_91067_.guiX(), (int) f_91067_.guiY(), 1.0f);
        } finally {
            RenderSystem.setDrawTarget(null);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
        return image;
    }

    /** Host (shot): renders the open screen into a PNG of the window's size. */
    public void saveScreenshot(File png) throws IOException {
        setupCamera();
        ImageIO.write(renderFrame(), "png", png);
    }

    /**
     * Host (view): renders one level frame (camera, fog and sky events, then the entities with
     * their renderers) and paints what the renderers emitted, seen from above, into a PNG.
     * Returns a one-line summary of the frame.
     */
    public String saveTopView(File png) throws IOException {
        setupCamera();
        String frame = f_91060_.renderLevel(this, entityRenderDispatcher, 1.0f);
        return frame + "; " + f_91060_.saveTopView(png);
    }
}
