// Stand-in for the game host (Minecraft with Forge): boots the mod into a single-player game and reads its console.
package standin;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host's part of a single-player game: loads the mod named by META-INF/mods.toml, fires the
 * loading events, makes one overworld with one operator player beside a client, and ticks at 20 per
 * second. {@link #boot()} is the whole start without the console; tests call it too.
 */
public final class Launcher {
    public static final String PLAYER_NAME = "Dev";

    private static Launcher booted;

    public final String modId;
    public final MinecraftServer server;
    public final ServerLevel overworld;
    public ServerPlayer player;
    public final Minecraft client;
    private final Map<ServerPlayer, Integer> printed = new HashMap<>();

    private Launcher(String modId, MinecraftServer server, ServerLevel overworld) {
        this.modId = modId;
        this.server = server;
        this.overworld = overworld;
        this.client = Minecraft.m_91087_();
    }

    /** Boots once per JVM (the mod's registries are static); later calls return the same game. */
    public static synchronized Launcher boot() {
        if (booted != null) return booted;
        try {
            String modId = readModId();
            List<Class<?>> classes = modClasses();
            Class<?> modClass = null;
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = c;
            }
            if (modClass == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class");
            ModLoader.constructMod(modClass);
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) ModLoader.registerSubscriber(c);
            }
            ModLoader.fireRegistration();
            ModLoader.fireSetup();

            MinecraftServer server = new MinecraftServer();
            ServerLevel overworld = new ServerLevel(server, Level.f_46428_, new DimensionDataStorage(), 0L);
            server.addLevel(overworld);
            server.start();
            booted = new Launcher(modId, server, overworld);
            booted.player = booted.newPlayer(PLAYER_NAME);
            booted.client.join(overworld, booted.player);
            return booted;
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("boot failed", e);
        }
    }

    /** Logs a new operator player in at the world's origin (a test that needs a fresh player asks here). */
    public ServerPlayer newPlayer(String name) {
        ServerPlayer p = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        p.setPermissionLevel(4);
        p.m_143403_(GameType.SURVIVAL);
        p.m_6034_(0.5, 64, 0.5);
        overworld.m_7967_(p);
        server.m_6846_().placeNewPlayer(p);
        return p;
    }

    /** What a player types: "/..." runs a command as that player, anything else is chat. */
    public void type(ServerPlayer who, String line) {
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(who.m_20203_(), line);
            return;
        }
        Component message = Component.m_237113_("<" + who.m_36316_().getName() + "> ").m_7220_(Component.m_237113_(line));
        ServerChatEvent event = new ServerChatEvent(who, line, message);
        if (!MinecraftForge.EVENT_BUS.post(event)) server.m_6846_().m_240416_(event.getMessage(), false);
    }

    /** Runs n game ticks: the server (its levels, entities, block entities) and then the client. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
        }
    }

    /** The messages this player was sent since the last call. */
    public List<String> newMessages(ServerPlayer who) {
        int from = printed.getOrDefault(who, 0);
        List<String> out = new ArrayList<>();
        for (int i = from; i < who.messages.size(); i++) out.add(who.messages.get(i).getString());
        printed.put(who, who.messages.size());
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        Launcher game = boot();
        System.out.println(game.modId + " loaded: " + ForgeRegistries.BLOCKS.getKeys().stream().filter(k -> k.m_135827_().equals(game.modId)).count()
                + " blocks, " + ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals(game.modId)).count()
                + " items, " + ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(k -> k.m_135827_().equals(game.modId)).count()
                + " entity types registered");
        System.out.println("Logged in as " + PLAYER_NAME + " (operator). Type chat or /commands; end of input quits.");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // end of the console
            }
            lines.add("\u0000");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            String line = lines.poll();
            if ("\u0000".equals(line)) break;
            if (line != null && !line.isBlank()) game.type(game.player, line.strip());
            game.tick(1);
            for (String m : game.newMessages(game.player)) System.out.println("[" + PLAYER_NAME + "] " + m);
            long left = 50 - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            if (left > 0 && lines.isEmpty()) Thread.sleep(left);
        }
        game.server.stop();
    }

    private static String readModId() throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IOException("META-INF/mods.toml not on the class path");
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IOException("mods.toml names no modId");
            return m.group(1);
        }
    }

    /** Every class beside META-INF/mods.toml, loaded without running its static initialiser. */
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    out.add(Class.forName(name, false, Launcher.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // a class that cannot load joins nothing
                }
            }
        }
        return out;
    }
}
