/*
 * Shows a fixed, hand-written manual as a paged book panel with previous, next and close buttons.
 * The static initializer fills PAGES once with titled pages of raw strings. Each time m_7856_
 * runs, buildSheets wraps those strings to the text width and cuts every page into Sheets of at
 * most MAX_BODY_LINES lines, adding "(cont.)" to overflow titles. The index field picks which
 * Sheet m_88315_ paints, turn moves it one step within bounds, and updateButtons sets the arrow
 * buttons' flags from it, so sheets must exist before either of them runs.
 */
package com.melnevo.mod.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * The Melnevo Guide Book: an in-game field manual that explains the whole mod
 * step by step (playable in pure SURVIVAL). Paginated book-style UI with
 * previous/next buttons; long pages overflow onto follow-up sheets.
 */
public class GuideBookScreen extends Screen {

    /**
     * Pages in display order, shared by every instance and filled only by the static block at the
     * bottom. They are stored unwrapped, so one Page can become several Sheets once buildSheets
     * measures its text.
     */
    private static final List<Page> PAGES = new ArrayList<>();
    /**
     * Panel size in pixels; the text width, the body line budget and the centring in m_88315_ are
     * all derived from these two values.
     */
    private static final int PANEL_W = 260;
    private static final int PANEL_H = 200;
    /**
     * Wrap width for body text: 260 - 24 = 236 pixels, matching the 12-pixel margin on each side
     * when drawing (textX = left + 12, rule ending at left + PANEL_W - 12).
     */
    private static final int TEXT_W = PANEL_W - 24;
    /**
     * Vertical step between body lines, and also the divisor that turns the body's pixel height
     * into a line budget.
     */
    private static final int LINE_H = 10;
    /**
     * Offset of the first body line from the panel top, leaving room for the title at top + 10 and
     * the rule at top + 24.
     */
    private static final int BODY_TOP = 30;
    private static final int BODY_LIMIT = PANEL_H - 14; // stay clear of the page number
    /**
     * Lines per sheet: BODY_LIMIT is 200 - 14 = 186, so (186 - 30) / 10 = 15 after integer
     * division. The 15th line starts at top + 170 and ends above the page number drawn at top +
     * 188.
     */
    private static final int MAX_BODY_LINES = (BODY_LIMIT - BODY_TOP) / LINE_H;

    /**
     * Rebuilt from PAGES by buildSheets and holding every page's wrapped text in fixed-size
     * chunks; its size is the total shown as "n / total" and the upper bound for index.
     */
    private final List<Sheet> sheets = new ArrayList<>();
    /**
     * Position in sheets, not in PAGES; kept within 0 to sheets.size() - 1 by turn and by the
     * clamp at the end of buildSheets.
     */
    private int index = 0;

    /**
     * Assigned in m_7856_ and read by updateButtons, so updateButtons must not run before both
     * buttons have been created.
     */
    private Button prev, next;

    /**
     * Each call builds a new instance, so index starts again at 0 and the reader always lands on
     * the first sheet rather than where they last stopped.
     */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new GuideBookScreen());
    }

    public GuideBookScreen() {
        super(Component.m_237115_("item.melnevo.guide_book"));
    }

    /**
     * Builds the sheets, then places the three buttons in one row below the panel and syncs the
     * arrow flags; every position here is computed from f_96543_ and f_96544_ as they are when
     * this runs.
     */
    @Override
    protected void m_7856_() {
        // Runs first so that sheets and a clamped index exist before updateButtons reads them at
        // the end of this method.
        buildSheets();
        // Horizontal centre of the button row: prev spans cx - 110 to cx - 30, Close cx - 25 to cx
        // + 25 and next cx + 30 to cx + 110, leaving 5-pixel gaps.
        int cx = f_96543_ / 2;
        // Keep the nav row on-screen on small GUI scales.
        int bottom = Math.min(f_96544_ - 30, f_96544_ / 2 + PANEL_H / 2 - 5);

        // The handlers only call turn with -1 or +1. Worked bottom value: with f_96544_ = 240,
        // min(210, 120 + 100 - 5 = 215) gives 210; with 300, min(270, 245) gives 245, so the "-
        // 30" term takes over whenever f_96544_ is below 250.
        prev = Button.m_253074_(Component.m_237113_("< Prev"), db -> turn(-1))
            .m_252987_(cx - 110, bottom, 80, 20).m_253136_();
        next = Button.m_253074_(Component.m_237113_("Next >"), db -> turn(1))
            .m_252987_(cx + 30, bottom, 80, 20).m_253136_();
        // prev and next are registered and also kept in fields so updateButtons can reach them
        // later; Close is built inline because nothing refers to it again.
        this.m_142416_(prev);
        this.m_142416_(next);
        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), db -> this.m_7379_())
            .m_252987_(cx - 25, bottom, 50, 20).m_253136_());
        // Sets the arrow flags for the current index; on sheet 0, for example, prev's flag comes
        // out false.
        updateButtons();
    }

    /**
     * Turns PAGES into sheets. Every page starts on a new sheet, so a short page never shares a
     * sheet with the one after it.
     */
    private void buildSheets() {
        // Cleared first so a repeated call replaces the sheets rather than appending, which would
        // otherwise double the book on every rebuild.
        sheets.clear();
        for (Page page : PAGES) {
            List<FormattedCharSequence> wrapped = new ArrayList<>();
            // Each source string may wrap to several lines at TEXT_W pixels, so a page's line
            // count depends on measured text widths and not only on how many strings it has.
            for (String line : page.lines()) {
                // Empty and whitespace-only entries (several pages use " " as a spacer) become
                // exactly one empty line each, so paragraph gaps survive wrapping and count toward
                // the 15-line budget.
                if (line.isBlank()) wrapped.add(FormattedCharSequence.f_13691_);
                else wrapped.addAll(this.f_96547_.m_92923_(Component.m_237113_(line), TEXT_W));
            }
            for (int start = 0; start < wrapped.size() || start == 0; start += MAX_BODY_LINES) {
                // Clamps the last chunk to the end of the list, so the 20-line case gets a 5-line
                // second sheet and an empty page gets subList(0, 0).
                int end = Math.min(start + MAX_BODY_LINES, wrapped.size());
                // Only the first chunk keeps the bare title; later ones get the suffix, for
                // example "15. Beacon, Rocket & Corgi (v6.4) (cont.)".
                String title = (start == 0) ? page.title() : page.title() + " (cont.)";
                // subList returns a view backed by wrapped; copying it gives each Sheet its own
                // list, independent of the local one.
                sheets.add(new Sheet(title, new ArrayList<>(wrapped.subList(start, end))));
            }
        }
        // Keeps a previously chosen index valid if a rebuild yields fewer sheets than before. On
        // the first build index is 0 and stays 0.
        index = Math.max(0, Math.min(sheets.size() - 1, index));
    }

    /**
     * Steps index by dir and clamps it, so presses at either end change nothing: at index 0 with
     * dir -1, min(n - 1, -1) = -1 and max(0, -1) = 0.
     */
    private void turn(int dir) {
        index = Math.max(0, Math.min(sheets.size() - 1, index + dir));
        // Refreshes the arrow flags after every move so they match the new position.
        updateButtons();
    }

    /**
     * Prev's f_93623_ is true only when an earlier sheet exists, and next's only when a later one
     * does; with a single sheet both come out false.
     */
    private void updateButtons() {
        prev.f_93623_ = index > 0;
        next.f_93623_ = index < sheets.size() - 1;
    }

    /**
     * Paints back to front: m_280273_ first, then the framed panel, title, rule, body lines and
     * page number, and the superclass call last.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        // Centres the panel horizontally on f_96543_. The vertical position is centred on f_96544_
        // and then raised 10 pixels, which lifts the panel relative to the button row computed in
        // m_7856_.
        int left = (f_96543_ - PANEL_W) / 2;
        int top = (f_96544_ - PANEL_H) / 2 - 10;
        // Parchment panel with subtle border.
        g.m_280509_(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, 0xFF6E5638);
        // Drawn after the dark rectangle that is 2 pixels larger on every side, so only a 2-pixel
        // dark frame stays visible; swapping the two fills would hide the panel. The leading 0xFF
        // byte of each ARGB colour makes it fully opaque.
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xFFF3E7C9);

        // index is within range here because both turn and buildSheets clamp it.
        Sheet sheet = sheets.get(index);
        int textX = left + 12;
        int y = top + 10;
        // The title is drawn at top + 10 in the bold style set by the lambda. It is not wrapped,
        // so a long title stays on a single line.
        g.m_280614_(this.f_96547_,
            Component.m_237113_(sheet.title()).m_130938_(s -> s.m_131136_(true)),
            textX, y, 0xFF3A2A12, false);
        // Moves 14 pixels down to top + 24 for a 1-pixel rule spanning the same margins as the
        // body text.
        y += 14;
        g.m_280509_(textX, y, left + PANEL_W - 12, y + 1, 0xFF6E5638);

        // Resets to the fixed body start instead of continuing from the rule, so the body position
        // does not depend on how the title was drawn.
        y = top + BODY_TOP;
        // A sheet never holds more than MAX_BODY_LINES entries, so the last line starts at or
        // above top + 170.
        for (FormattedCharSequence seq : sheet.lines()) {
            g.m_280649_(this.f_96547_, seq, textX, y, 0xFF2A2014, false);
            y += LINE_H;
        }

        // Counts sheets, not pages: a page that overflows adds to the total. Example: on the first
        // of 42 sheets this reads "1 / 42".
        String pn = (index + 1) + " / " + sheets.size();
        // Right-aligned by subtracting the string's measured width from the right margin at left +
        // PANEL_W - 12, and drawn at top + 188, 2 pixels below BODY_LIMIT.
        g.m_280056_(this.f_96547_, pn, left + PANEL_W - 12 - this.f_96547_.m_92895_(pn), top + PANEL_H - 12, 0xFF6E5638, false);

        // Called last so anything the superclass paints appears above the panel rather than
        // underneath it.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * A page as written: one title plus raw strings that are wrapped only later, when the sheets
     * are built.
     */
    private record Page(String title, String[] lines) {}
    /**
     * One displayed sheet: already-wrapped lines, never more than MAX_BODY_LINES of them.
     */
    private record Sheet(String title, List<FormattedCharSequence> lines) {}

    static {
        // Static initializers run once, in textual order, when the class is initialized, so PAGES
        // declared above already exists here. Display order is the order of these add calls; the
        // numbers in the titles are only text.
        PAGES.add(new Page("Melnevo Field Manual", new String[]{
            "Welcome to MELNEVO \u2014 the bottle deposit economy.",
            "",
            "Every drink you buy carries a small refundable",
            "deposit (Pfand/Melnevo). Drink it, keep the empty",
            "bottle, and return it to a Deposit Machine to get",
            "your money back.",
            "",
            "Use the < and > buttons to turn the page.",
            "This manual covers EVERYTHING, step by step, so",
            "you can play the whole mod in pure Survival.",
        }));

        // Each string is one line of source text, broken by hand, but it still passes through the
        // TEXT_W wrap and may split further.
        PAGES.add(new Page("1. Getting Started (Survival)", new String[]{
            "You do NOT need creative mode. Here is the full",
            "survival loop:",
            "",
            " 1. Find a village \u2014 most have a Melnevo Shop and a",
            "    Deposit Machine near the center.",
            " 2. Earn a little money (sell to the clerk or find",
            "    coins/bottles in trash cans).",
            " 3. Buy a drink from the Shop.",
            " 4. Drink it to get an Empty Bottle.",
            " 5. Return the empty bottle to the Deposit Machine.",
            " 6. Collect your deposit refund. Repeat & profit.",
        }));

        PAGES.add(new Page("2. Bottles & Materials", new String[]{
            "There are three bottle materials, each with its",
            "own refund value:",
            "",
            " \u2022 GLASS  bottle  \u2014 deposit $1.00 (highest)",
            " \u2022 ALUMINIUM can  \u2014 deposit $0.50",
            " \u2022 PLASTIC bottle  \u2014 deposit $0.50",
            "",
            "Craft an empty glass bottle: place 3 glass in a",
            "'U' shape (G_G / _G_) in the crafting grid.",
            "",
            "Tip: hover a drink to see its base price + deposit.",
        }));

        // Exactly 15 strings, the full sheet budget, so this page fits on one sheet only if none
        // of them wraps; any wrapped line pushes the last lines onto a "(cont.)" sheet.
        PAGES.add(new Page("3. The Deposit Machine", new String[]{
            "This is how you turn empty bottles into money.",
            "",
            " 1. Right-click the Deposit Machine to open it.",
            " 2. Put your empty bottle (or a full Bottle Bag)",
            "    into the input slot.",
            " 3. Press the DEPOSIT button.",
            " 4. Your money balance (top of screen) goes up.",
            "",
            "IMPORTANT: always press the Deposit button. If you",
            "just drop a bottle in and walk away while a Create",
            "machine is attached, automation may turn it into",
            "coins instead of crediting your balance.",
            "",
            "Craft it: G R G / I C I  (glass, redstone block,",
            "iron block, crafting table).",
        }));

        // The capacities listed here are display text only; nothing in this class reads them.
        PAGES.add(new Page("4. Bags & Crates", new String[]{
            "Carry many empties at once and deposit them in one",
            "click. Right-click a bag to open it; it only holds",
            "empty bottles.",
            "",
            " \u2022 Small Bag   \u2014 8 bottles",
            " \u2022 Leather Bag \u2014 16 bottles",
            " \u2022 Medium Bag  \u2014 18 bottles",
            " \u2022 Large Bag   \u2014 32 bottles",
            " \u2022 Iron Crate  \u2014 32 bottles",
            " \u2022 Golden Crate\u2014 64 bottles",
            "",
            "Drop a full bag into the Deposit Machine to refund",
            "every bottle inside at once.",
        }));

        PAGES.add(new Page("5. The Shop & Money", new String[]{
            "Right-click a Shop block to browse drinks and gear.",
            "Pick a quantity and press Buy; the cost is taken",
            "from your balance.",
            "",
            "Your money is shown by the on-screen HUD and is",
            "saved to your player \u2014 it survives death, relog and",
            "dimension changes.",
            "",
            "Admin/operators can adjust balances with the",
            "/money command.",
        }));

        PAGES.add(new Page("6. Trash Cans & Recycling", new String[]{
            "Trash cans scattered in villages can be searched",
            "for loot: stray bottles, coins and the odd useful",
            "item. Recycling those bottles at the Deposit",
            "Machine is free money for survival players.",
            "",
            "Keep an eye out \u2014 picking up litter and returning",
            "it is the heart of the Melnevo economy.",
        }));

        PAGES.add(new Page("7. Crafting Components", new String[]{
            "Coins & materials used across the mod:",
            "",
            " \u2022 Copper Coin / Silver Coin \u2014 physical money the",
            "   Deposit Machine can output for Create automation.",
            " \u2022 Aluminium Sheet, Plastic Pellets, molds \u2014 used to",
            "   manufacture new bottles with Create.",
            " \u2022 Copper Wire, Microchip, Capacitor, Antenna,",
            "   Encrypted Data Card \u2014 electronics for hacking",
            "   devices (build at the Electronics Workbench).",
        }));

        PAGES.add(new Page("8. Label Forger (Advanced)", new String[]{
            "Some bottles are 'dirty' (counterfeit label) and",
            "are rejected. The Label Forger lets you clean or",
            "re-label bottles so they pass inspection.",
            "",
            "This is part of the optional 'grey market' side of",
            "the mod \u2014 fun, but watch your suspicion level: the",
            "police react to fraud.",
        }));

        PAGES.add(new Page("9. Hacking Devices (Risky)", new String[]{
            "Built at the Electronics Workbench from rare",
            "electronics:",
            "",
            " \u2022 Signal Jammer \u2014 briefly disables a machine's",
            "   fraud detection.",
            " \u2022 Credit Chip Duplicator \u2014 arms the next deposit",
            "   to pay double (single use).",
            " \u2022 Shop Terminal Override \u2014 tampers with a shop.",
            "",
            "These raise your Suspicion. Get caught and the",
            "police come after you. High risk, high reward.",
        }));

        PAGES.add(new Page("10. Create Automation", new String[]{
            "If the Create mod is installed you can fully",
            "automate recycling:",
            "",
            " \u2022 Funnels can INSERT empty bottles into a Deposit",
            "   Machine; it auto-converts them to coins in its",
            "   bottom output buffer (pull with a funnel below).",
            " \u2022 This only happens when NO player has the machine",
            "   GUI open \u2014 so your manual deposits are safe.",
            "",
            "Build conveyor lines of bottles \u2192 machine \u2192 coins",
            "for a hands-free Melnevo factory.",
        }));

        // 13 strings, leaving two lines of slack before wrapping could push anything onto a second
        // sheet.
        PAGES.add(new Page("11. Eco-Tokens & Prestige", new String[]{
            "Every legal bottle you deposit also earns 1",
            "ECO-TOKEN (any material). Tokens can't be stolen,",
            "hacked or lost on death \u2014 they're your permanent",
            "recycling reputation, shown on the HUD.",
            "",
            "Your LIFETIME bottle count unlocks prestige titles",
            "that appear before your name in chat:",
            " \u2022 100     \u2014 Bottle Collector",
            " \u2022 1,000   \u2014 Recycling Pro",
            " \u2022 10,000  \u2014 Eco Warrior",
            " \u2022 100,000 \u2014 Melnevo Legend",
            "",
            "Admins: /melnevo eco add|set|query|setlifetime.",
        }));

        PAGES.add(new Page("12. Eco-Shop & Community Goals", new String[]{
            "Craft an ECO-SHOP (glass + emeralds + chest) and",
            "right-click it to spend Eco-Tokens on exclusive gear:",
            " \u2022 Recycled Pickaxe \u2014 unbreakable, mines a bit slow",
            " \u2022 Plastic Shovel \u2014 super fast, 500 uses",
            " \u2022 plus bags, diamonds, golden apples & more.",
            "",
            "The server also has a COMMUNITY GOAL. Every bottle",
            "everyone deposits counts toward it. Hit the target",
            "and a 24h ECO-BOOST begins \u2014 all deposits pay",
            "DOUBLE money and tokens!",
            "",
            "Check progress: /recycling goal | top | rank",
            "Admins: /melnevo goal set, /melnevo boost start <h>.",
        }));

        // 16 strings, one more than MAX_BODY_LINES, so this page always takes at least two sheets;
        // if nothing wraps, only the last string moves to the continuation.
        PAGES.add(new Page("13. Controls & Bottle Launcher", new String[]{
            "QUICK PLACE: aim at the top of a block while",
            "holding an empty bottle and press [R] to set it",
            "down instantly \u2014 no right-click needed. A sparkle",
            "confirms; a low click means the spot is invalid.",
            "",
            "HOLD FOR INFO: hover any Melnevo item and hold",
            "[Ctrl] to see detailed stats (price, deposit, sips,",
            "material, bag contents, etc).",
            "",
            "BOTTLE LAUNCHER: craft from stick + string + iron.",
            "Right-click to load an empty bottle, right-click",
            "again to fire it. Glass hits hardest (4), alu 3,",
            "plastic 2. Firing at villagers/police raises heat!",
            "",
            "POLSKI: the mod is fully translated \u2014 set your game",
            "language to Polish to play in j\u0119zyk polski.",
        }));

        // Also 16 strings, so this page always spills onto at least one "(cont.)" sheet.
        PAGES.add(new Page("14. Compact & Advancements (v6.3)", new String[]{
            "Three new ways to recycle:",
            "",
            " \u2022 BOTTLE COMPACTOR \u2014 a redstone-powered machine.",
            "   Feed it 8 empty bottles of one material to press",
            "   a Compressed Bottle Cube. Needs a redstone signal.",
            " \u2022 BOTTLE-POWERED FURNACE \u2014 smelts using empty",
            "   bottles as fuel (1 bottle = 2 items). Burning",
            "   dirty bottles here is clean: no suspicion.",
            " \u2022 RECYCLED ARMOR \u2014 glass, aluminium or plastic",
            "   sets (iron stats). A full set gives a 20% Shop",
            "   discount, stacking with reputation (max 40%).",
            "",
            "ADVANCEMENTS: press 'L' to open the advancement",
            "screen and find the 'A World of Bottles' (Melnevo)",
            "tab. It tracks every milestone \u2014 deposits, money,",
            "hacking, sprints and the 100,000-bottle Legend.",
        }));

        // 19 strings, the longest page: the first sheet takes the first 15 wrapped lines and the
        // continuation takes the rest, at least 4 of them.
        PAGES.add(new Page("15. Beacon, Rocket & Corgi (v6.4)", new String[]{
            "The 'Ponder Fix, Fun & Polish' update adds:",
            "",
            " \u2022 ECO-BEACON \u2014 craft it with a Nether Star and",
            "   compressed bottle cubes, then set it on a flat",
            "   3x3 platform of compressed cubes. Its 50-block Eco",
            "   Aura gives +25% deposit refunds and halves the",
            "   suspicion from dirty deposits. Auras never stack.",
            " \u2022 BOTTLE ROCKET \u2014 bottle + gunpowder + paper.",
            "   Right-click to launch a harmless firework that",
            "   bursts green (glass), silver (aluminium) or",
            "   orange (plastic). Stacks to 16.",
            " \u2022 RECYCLER CORGI \u2014 a friendly dog that spawns near",
            "   villages. Feed it 5 empty bottles to tame it; it",
            "   then follows you and fetches a clean bottle every",
            "   few minutes. It never attacks.",
            "",
            "PONDER: with Create installed, press 'W' on any",
            "Melnevo machine in JEI/the inventory to watch its",
            "interactive Ponder scene under the 'Melnevo' category.",
        }));

        // Added between pages 15 and 16, so it is shown in that position; sheet order follows the
        // add calls, not the numbers in the titles.
        PAGES.add(new Page("Tips & Troubleshooting", new String[]{
            " \u2022 Bottle vanished with a 'pickup' sound & no money?",
            "   That was Create auto-convert eating a bottle left",
            "   in the slot. Open the GUI and press DEPOSIT, or",
            "   pull the coins from the machine's bottom buffer.",
            "   (Fixed in v5.1.1: it now pauses while you have",
            "   the GUI open.)",
            " \u2022 Bottle won't deposit? Make sure it is a LEGAL,",
            "   clean bottle, not a dirty/counterfeit one.",
            " \u2022 Find everything in the Melnevo creative tab.",
            "",
            "Happy recycling! \u2014 The Melnevo Team",
        }));

        // The deposit amounts here are display text only; no code in this class uses them.
        PAGES.add(new Page("16. Polish Deposit Values", new String[]{
            "V9 follows the Polish deposit-return system:",
            "",
            " \u2022 Reusable glass bottle up to 1.5 l - 1 zl",
            " \u2022 PET plastic bottle up to 3 l - 50 gr",
            " \u2022 Aluminium can up to 1 l - 50 gr",
            "",
            "Return the marked container to a Deposit Machine",
            "for a full refund. The machine rejects damaged or",
            "counterfeit packaging.",
        }));

        PAGES.add(new Page("17. Recycling Factory", new String[]{
            "Build the industrial chain:",
            "",
            " Bottle -> Bottle Crusher -> Separator",
            "        -> Glass Cleaner / Plastic Furnace /",
            "           Aluminium Processor -> Factory",
            "",
            "Use the materials in recipes for compressed cubes,",
            "printer parts, recycled panels and advanced products.",
            "Factory stations are multiplayer-safe and keep the",
            "existing Melnevo machines and economy intact.",
        }));

        PAGES.add(new Page("18. Factory Stations", new String[]{
            "New V9 workstations:",
            "",
            " \u2022 Bottle Crusher - breaks returned containers",
            " \u2022 Plastic Separator - sorts PET feedstock",
            " \u2022 Glass Cleaner - prepares clean glass",
            " \u2022 Aluminium Processor - mills cans into sheets",
            " \u2022 Bottle Printer - creates new packaging",
            " \u2022 Plastic Furnace - melts plastic pellets",
            " \u2022 Recycling Factory - final assembly hub",
        }));

        PAGES.add(new Page("19. Warehouse & Collection", new String[]{
            "Decorate your operation with bottle crates, pallets,",
            "recycling bins, factory shelves, bottle racks and",
            "collection points. These pieces are storage-yard",
            "decoration today and provide the visual language for",
            "future logistics upgrades.",
            "",
            "Tip: place crates beside Deposit Machines to build",
            "a believable return depot.",
        }));

        PAGES.add(new Page("20. Rare Bottles & Collectors", new String[]{
            "Collector, imported, premium, lucky and seasonal",
            "containers use different rarities and deposit rules.",
            "",
            "Hover them to see their Melnevo value. Rare bottles",
            "are not required for the normal factory chain, but",
            "they are valuable goals for collectors and events.",
            "",
            "Keep special bottles in a crate or Bottle Bag until",
            "you decide whether to return or display them.",
        }));

        PAGES.add(new Page("21. Your Recycling Company", new String[]{
            "Every bottle you return builds your company.",
            "",
            " \u2022 Small Collector - 0 bottles, 1 home",
            " \u2022 Recycler - 100 bottles, 3 homes, +5% payouts",
            " \u2022 Factory Owner - 1,000 bottles, 8 homes, +10%",
            " \u2022 Industrial Recycler - 10,000 bottles, 16 homes",
            " \u2022 Eco Legend - 100,000 bottles, unlimited homes",
            "",
            "Rank raises contract and shipment payouts and the",
            "number of homes you may save.",
            "",
            "Check standing: /company    Ladder: /company ranks",
        }));

        PAGES.add(new Page("22. Recycling Contracts", new String[]{
            "The board offers paid jobs sized to your rank.",
            "",
            " \u2022 Return containers, glass, PET or cans",
            " \u2022 Press compressed cubes",
            " \u2022 Install recycling machines",
            " \u2022 Earn grosze from deposits",
            " \u2022 Return rare collector containers",
            "",
            "Contracts pay money, Eco-Tokens and materials, and",
            "expire after six hours. Progress is tracked while",
            "you play normally - just deposit and build.",
            "",
            "View: /contracts    Collect: /contracts claim",
            "Swap a job you dislike: /contracts abandon <slot>",
        }));

        // Uses " " rather than "" for gaps; isBlank treats both the same, so each still becomes
        // one empty line.
        PAGES.add(new Page("23. Company Reputation", new String[]{
            "Every company action now builds REPUTATION:",
            " ",
            " - recycle containers      - complete contracts",
            " - clear illegal dumping   - build machines",
            " - expand the factory      - deliver shipments",
            " - recover rare containers",
            " ",
            "Seven levels: Unknown, Local Recycler, Trusted",
            "Company, Industrial Partner, National Recycler,",
            "Eco Corporation and Legendary Recycling Company.",
            " ",
            "Higher standing unlocks machines, blueprints,",
            "contracts, NPC discounts and cosmetics.",
        }));

        PAGES.add(new Page("24. The Recycling Tablet", new String[]{
            "Craft the Recycling Tablet and right-click it to",
            "open your whole company in one place.",
            " ",
            "Seventeen views: factory overview, machine status,",
            "quests, reputation, encyclopedia, collection,",
            "economy graph, statistics, contracts, world map,",
            "vehicles, storage, homes, profile, achievements,",
            "research and notifications.",
            " ",
            "Press Tab to cycle views. Click a research node to",
            "buy it. Click Claim to collect finished contracts.",
        }));

        PAGES.add(new Page("25. Material Quality", new String[]{
            "Every container now has a CONDITION:",
            " ",
            " Dirty, Wet, Cracked, Clean, Premium,",
            " Collector, Legendary",
            " ",
            "Condition changes the deposit refund, crafting,",
            "research value, museum value, selling price and",
            "machine speed.",
            " ",
            "The line runs: Washer -> Dryer -> Inspector, with",
            "the Repair Station fixing cracked containers and",
            "the Sorter splitting a mixed stream by grade.",
        }));

        PAGES.add(new Page("26. Contract Network", new String[]{
            "Seven NPC companies now put work on the board,",
            "from Gmina Recykling up to Ministerstwo Ekologii.",
            " ",
            "Contracts carry a difficulty tier, a time limit,",
            "an optional bonus objective, and some start multi",
            "step chains. Seasonal jobs appear in March, June,",
            "September and December.",
            " ",
            "Every claimed contract pays money, Eco-Tokens,",
            "research points and company reputation.",
        }));

        PAGES.add(new Page("27. Research and Technology", new String[]{
            "Fifty technologies across fifteen branches:",
            "recycling, machines, vehicles, automation, energy,",
            "plastic, glass, aluminium, logistics, factory",
            "expansion, storage, decoration, efficiency,",
            "scanning and industrial technology.",
            " ",
            "Research costs money, research points and real",
            "materials, and is gated by company reputation.",
            " ",
            "Research points come from contracts and from the",
            "Inspector, so the whole loop feeds itself:",
            "reputation -> contracts -> research -> machines",
            "-> better quality -> more reputation.",
        }));

        PAGES.add(new Page("28. The Scrap Yard", new String[]{
            "Somewhere out there is an abandoned industrial",
            "yard: rusted fencing, dead deposit machines,",
            "pallets, barrels and heaps of broken glass.",
            " ",
            "A sign at the gate reads AUTHORIZED PERSONNEL",
            "ONLY. It is not enforced. Nothing in there is.",
            " ",
            "At the centre sits a Mega Dumpster, chained and",
            "padlocked. Interact with it to wake the yard up.",
            " ",
            "Bring armour and food. Once it starts, five waves",
            "come in order and they do not stop.",
        }));

        PAGES.add(new Page("29. The Five Waves", new String[]{
            "The yard announces each wave, then releases it in",
            "small groups rather than all at once.",
            " ",
            " 1. SCRAP RATS — fast, many, low health. They",
            "    swarm, and they bite.",
            " 2. BOTTLE CREEPERS — they hiss, then burst in a",
            "    spray of glass. Do not let them close.",
            " 3. RECYCLING MACHINES — hostile equipment that",
            "    charges up and slams. Keep moving.",
            " 4. SCRAP GUARDIANS — armoured and slow, arriving",
            "    one at a time. They hit very hard.",
            " 5. ...something considerably larger.",
        }));

        PAGES.add(new Page("30. Golem, Key & Dumpster", new String[]{
            "When the yard falls quiet, the scrap piles move.",
            "The SCRAP GOLEM fights in three stages, growing",
            "faster and angrier as it is worn down.",
            " ",
            "It drops the SCRAP YARD KEY. The key cannot be",
            "crafted, bought, or traded for — the golem is the",
            "only source, and it drops exactly one.",
            " ",
            "Use the key on the Mega Dumpster: the lock turns,",
            "the chains fall, and the lid opens for good.",
            " ",
            "Then reach in. Each grab pulls out one item, and",
            "the dumpster holds a great many. Some of what is",
            "buried down there is worth far more than bottles.",
        }));

        PAGES.add(new Page("31. The Melnevo Trash Truck", new String[]{
            "Somewhere in a Melnevo village, on a verge or",
            "behind a bin, there is a bottle nobody dropped.",
            " ",
            "It looks like ordinary litter. It is not. Pick it",
            "up and the village goes quiet, a horn sounds on",
            "the road, and the company sends a truck.",
            " ",
            "The bottle is rare and each village offers it at",
            "most once for a long while. Only that bottle",
            "starts the event — bottles from your own bag,",
            "your own crates or a shop never will.",
            " ",
            "If you would rather not fight, do not pick it up.",
        }));

        // 15 strings, exactly the sheet budget, so any line that wraps spills the end of this page
        // onto a continuation sheet.
        PAGES.add(new Page("32. The Crew", new String[]{
            "The truck parks on open ground and the crew get",
            "out. They treat you as the thief.",
            " ",
            " • MELNEVO COLLECTOR — quick, lightly built,",
            "   arrives in numbers.",
            " • TRUCK ENFORCER — heavy, slow, hits like the",
            "   back of a lorry.",
            " • SENIOR RECYCLER — hangs back and throws",
            "   bottles at you.",
            " • MELNEVO TRUCK FOREMAN — the boss. Watch the",
            "   bar at the top of the screen.",
            " ",
            "The Foreman throws bottles, lands a heavy strike,",
            "shouts to enrage the crew, and whistles for one",
            "more worker. Every one is telegraphed. Watch him.",
        }));

        // Also exactly 15 strings, with the same one-line margin before a continuation sheet
        // appears.
        PAGES.add(new Page("33. Keys & The Rear Doors", new String[]{
            "Beat the whole crew and the engine dies, the",
            "warning lights go out, and the MELNEVO TRUCK KEYS",
            "drop from the last worker standing.",
            " ",
            "Take the keys to the BACK of the truck and",
            "right-click. The cab is locked and stays locked —",
            "this truck cannot be driven. The lock turns, the",
            "rams push, and the rear doors swing open.",
            " ",
            "Inside is the day's collection: a full stack each",
            "of glass, plastic and aluminium Melnevo bottles,",
            "plus whatever else the crew picked up on the",
            "round. Reach in repeatedly to empty it.",
            " ",
            "The truck waits while you work, then drives off.",
        }));

        PAGES.add(new Page("34. Below The City", new String[]{
            "Under some villages the ground is not solid.",
            "Look for a way in that was never meant to be",
            "found: a maintenance door in a hillside, a broken",
            "sewer mouth, old metro stairs, a service tunnel,",
            "an access hatch, a collapsed factory entrance.",
            " ",
            "They are all real doors. Follow one down.",
            " ",
            "What is under there was built, then abandoned,",
            "then left to fill with water and rats. Bring a",
            "light, food and something to fight with. Nothing",
            "down there is friendly, and two things down there",
            "are considerably worse than the rest.",
        }));

        PAGES.add(new Page("35. The Five Zones", new String[]{
            "Five kinds of place, each with its own caches:",
            " ",
            " • ABANDONED METRO — platforms, ticket hall, a",
            "   dead train, and one line still live.",
            " • UNDERGROUND FACTORY — press hall, hoppers,",
            "   conveyors, and something still plugged in.",
            " • RECYCLING LABORATORY — clean rooms, sample",
            "   racks, notes nobody came back for.",
            " • FLOODED TUNNELS — deep water, pumps that",
            "   failed, walkways that mostly still hold.",
            " • ABANDONED WAREHOUSES — racking, pallets and",
            "   crates of returns that were never counted.",
            " ",
            "Open a cache in all five for the full survey.",
        }));

        PAGES.add(new Page("36. The Recycler", new String[]{
            "In the press hall under the factory, something is",
            "still connected to the mains. It does not move",
            "until you are close, and then it spends four",
            "seconds starting up. Use them.",
            " ",
            "Six phases. It wakes the machinery around it,",
            "runs the conveyors under your feet, opens its",
            "hoppers and calls for feedstock, overheats and",
            "sheds its plating, then vents everything at once.",
            " ",
            "The plating coming off is not decoration: from",
            "there on it is faster and hits harder, and so do",
            "you against it. Watch the bar, and stay off the",
            "belts.",
        }));

        // Last add: PAGES ends up with 39 pages, and with the three pages of more than 15 strings
        // the book has at least 42 sheets.
        PAGES.add(new Page("37. The Conductor", new String[]{
            "Station C-4 has two trenches. The near one is",
            "scrap. The far one is still lit and still",
            "signalled, and there is something parked at the",
            "end of it.",
            " ",
            "It runs on the rail and only on the rail. It",
            "charges, brakes hard, reverses, drops cages",
            "across the tunnel, makes the track live, and",
            "opens its doors to let out what rode inside.",
            " ",
            "Everything it does is announced first: the horn,",
            "the reversing alarm, the warning lights. Get off",
            "the track when the rail is energised. When it",
            "stops sounding the horn, it has stopped steering.",
        }));
    }
}
