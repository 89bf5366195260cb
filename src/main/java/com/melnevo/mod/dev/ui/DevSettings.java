package com.melnevo.mod.dev.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Persistent, client-side preferences for the Development Console. Stored as
 * a single JSON file in the game directory:
 *
 * <pre>config/melnevo-devconsole.json</pre>
 */
public class DevSettings {

    /**
     * Pretty printing keeps the JSON file readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static DevSettings INSTANCE;

    /** Last opened tab. */
    public String lastTab = "Items";
    /** Animate UI transitions. */
    public boolean animations = true;
    /** Play console UI audio feedback. */
    public boolean sounds = true;
    /** Show tooltips. */
    public boolean tooltips = true;
    /** Render item icons. */
    public boolean showIcons = true;
    /** Use compact rows in lists. */
    public boolean compactRows = false;
    /** Default panel width. */
    public int panelWidth = 640;
    /** Default panel height. */
    public int panelHeight = 410;

    /** Sort mode for item grids. */
    public String sortMode = "NAME";
    /** Registry ids the user has starred. */
    public List<String> favouriteItems = new ArrayList<>();
    /** Command labels the user has starred. */
    public List<String> favouriteCommands = new ArrayList<>();

    /**
     * Loaded once on first call. Every caller shares this instance, so field changes are visible
     * everywhere, but they persist only after save().
     */
    public static DevSettings get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    private static Path file() {
        return Minecraft.m_91087_().f_91069_.toPath().resolve("config").resolve("melnevo-devconsole.json");
    }

    private static DevSettings load() {
        try {
            Path p = file();
            if (Files.exists(p)) {
                String json = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                // Fields absent from the JSON keep their initialiser defaults. Fields written as
                // null arrive as null and are repaired below. An empty file yields null.
                DevSettings s = GSON.fromJson(json, DevSettings.class);
                if (s != null) {
                    if (s.favouriteItems == null) s.favouriteItems = new ArrayList<>();
                    if (s.favouriteCommands == null) s.favouriteCommands = new ArrayList<>();
                    if (s.lastTab == null) s.lastTab = "Items";
                    if (s.sortMode == null) s.sortMode = "NAME";
                    // Sizes below 480x300 reset to the 640x410 defaults, not to the minimum.
                    if (s.panelWidth < 480) s.panelWidth = 640;
                    if (s.panelHeight < 300) s.panelHeight = 410;
                    return s;
                }
            }
        } catch (Exception ignored) {
            // Corrupt config → fall back to defaults rather than crash.
        }
        // A missing, empty or unreadable file all give fresh defaults. Nothing is written back
        // until save() is called.
        return new DevSettings();
    }

    public void save() {
        try {
            Path p = file();
            Files.createDirectories(p.getParent());
            // Overwrites the whole file on each save.
            Files.write(p, GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // Non-fatal — settings just won't persist this time.
        }
    }

    public boolean isFavourite(String id) {
        return favouriteItems.contains(id);
    }

    public void toggleFavourite(String id) {
        // remove returns false when the id is absent, so one call either removes or adds it. Every
        // toggle writes the file immediately.
        if (!favouriteItems.remove(id)) favouriteItems.add(id);
        save();
    }
}
