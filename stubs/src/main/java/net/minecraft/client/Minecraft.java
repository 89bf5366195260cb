// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what this mod calls.
package net.minecraft.client;

import java.io.File;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** The single client beside the server in this process: player, level, screen and HUD. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Stand-in: gui-scaled window size used for screens and the HUD. */
    public int guiWidth = 427;
    public int guiHeight = 240;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public File f_91069_ = new File(".");
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public Screen f_91080_;
    /** Stand-in: the HUD that draws the registered overlays. */
    public final ForgeGui gui = new ForgeGui();

    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Only stores the screen and inits it at the fixed gui size, while the game also calls removed
     * on the screen being replaced.
     */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    /**
     * Ignores the atlas and builds a new sprite for each location, while the game looks sprites up
     * in that atlas.
     */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return TextureAtlasSprite::new;
    }

    /**
     * Stand-in for the host: fires the client registration events on the mod bus, in the game's
     * order (key mappings, item colours, tooltip factories, model layers, renderers, HUD overlays).
     */
    public static void fireClientRegistration(IEventBus modBus, String modId) {
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterColorHandlersEvent.Item());
        modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterGuiOverlaysEvent(modId));
    }

    /** Stand-in for the host: the client joins the level beside the server player. */
    public void join(Level level, ServerPlayer serverPlayer) {
        f_91073_ = new ClientLevel(level);
        f_91074_ = new LocalPlayer(f_91073_, serverPlayer.m_36316_(), serverPlayer);
        m_91152_(null);
    }

    /** Stand-in: one client tick (ClientTickEvent START/END around the player and screen update). */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            f_91074_.syncFromServer();
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Stand-in: the player presses a key bound to the mapping (InputEvent.Key is posted). */
    public void pressKey(KeyMapping mapping, int keyCode) {
        mapping.press();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, 1, 0));
        mapping.release();
    }

    /** Stand-in: draws the tooltip of a stack at x, y (its lines, then its tooltip image) and returns what was drawn. */
    public GuiGraphics renderTooltip(ItemStack stack, int x, int y) {
        GuiGraphics g = new GuiGraphics();
        g.m_280666_(f_91062_, stack.m_41651_(f_91074_, TooltipFlag.f_256752_), x, y);
        stack.m_41720_().m_142422_(stack).ifPresent(image -> RegisterClientTooltipComponentFactoriesEvent.create(image).m_183452_(f_91062_, x, y, g));
        return g;
    }

    /** Stand-in: draws one frame (camera, HUD, then the open screen) and returns what was drawn. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0.0, 0.0F, 0.0F, 0.0F));
        GuiGraphics g = new GuiGraphics();
        gui.renderOverlays(g, 0.0F, guiWidth, guiHeight);
        if (f_91080_ != null) {
            f_91080_.m_88315_(g, mouseX, mouseY, 0.0F);
        }
        return g;
    }
}
