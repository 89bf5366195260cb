/*
 * Builds Ponder tutorial scenes: each public static method takes the SceneBuilder to record into
 * and the SceneBuildingUtil that supplies grid positions, selections and vectors. Every public
 * scene opens a stage through begin or beginItem (the station scenes by way of station), adds a
 * timed sequence of overlays, block-state edits, item drops and particles, and ends with
 * markAsFinished. Most private helpers end with their own idle, so a scene's length is the sum of
 * its calls in order. puff is the exception: it waits for nothing, so its particles overlap the
 * next step. The class keeps no mutable state, and GROUND is its only field.
 */
package com.melnevo.mod.compat.ponder;

import com.melnevo.mod.entity.GarbageGolemEntity;
import com.melnevo.mod.entity.RecyclerCorgiEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModVillagers;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;

import java.util.function.Supplier;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Ponder storyboards for the mod's blocks and items. Each scene is built from the scene's world,
 * overlay and effects calls, with a few shared helpers below.
 */
public final class MelnevoScenes {
    /**
     * The layer that stage props stand on: y = 1, one layer above the base plate that begin
     * configures and shows. Several scenes also use it as an x coordinate. A lever at (GROUND,
     * GROUND, 2) is therefore at (1, 1, 2), right beside a machine at (2, 1, 2), so changing this
     * value moves both.
     */
    private static final int GROUND = 1;

    /**
     * Private and empty, so the class cannot be instantiated from outside and is only used through
     * its static scene methods.
     */
    private MelnevoScenes() {}

    // ------------------------------------------------------------------ stage direction

    /** A stage of the given size that reveals every layer from the ground up. */
    private static void begin(SceneBuilder s, SceneBuildingUtil u, String id, String title, int size) {
        // Delegates with layersFrom(GROUND), so every layer from y = 1 upward is revealed in one
        // sweep, and the plate layer is left to showBasePlate.
        begin(s, u, id, title, size, u.select().layersFrom(GROUND));
    }

    /** A stage that reveals an explicit region rather than every layer from the ground up. */
    private static void begin(SceneBuilder s, SceneBuildingUtil u, String id, String title, int size,
                              Selection reveal) {
        // This is the fixed opening for all block scenes: the title, a size × size plate anchored
        // at (0, 0), an 8-tick pause, the reveal shown with Direction.DOWN, then 16 more ticks.
        // The caller's first step therefore starts 24 ticks in.
        s.title(id, title);
        s.configureBasePlate(0, 0, size);
        s.showBasePlate();
        s.idle(8);
        s.world().showSection(reveal, Direction.DOWN);
        s.idle(16);
    }

    /** A green headline box that outlines an area. */
    private static void headline(SceneBuilder s, Selection area, String text) {
        // The outline and the text both last 80 ticks, and the 84-tick idle lets them expire with
        // a 4-tick gap before the next step. Headlines and the opening texts of the three item
        // scenes are the only keyframes set in this class, so they mark where a viewer can jump
        // to.
        s.overlay().showOutlineWithText(area, 80)
                .text(text).colored(PonderPalette.GREEN).attachKeyFrame().placeNearTarget();
        s.idle(84);
    }

    /**
     * Plain text pointing at a spot, shown for 70 ticks and followed by 74 ticks of idle, so
     * consecutive notes never overlap. A run of three notes costs 222 ticks.
     */
    private static void note(SceneBuilder s, String text, Vec3 at) {
        s.overlay().showText(70).text(text).pointAt(at).placeNearTarget();
        s.idle(74);
    }

    /**
     * Closing line in blue, pointed at nothing and placed with independent(60), with the same
     * 70/74 timing as note. Every call in this class is the last step before markAsFinished;
     * bottleFurnace is the one block scene that ends on a note instead.
     */
    private static void outro(SceneBuilder s, String text) {
        s.overlay().showText(70).text(text).colored(PonderPalette.BLUE).independent(60);
        s.idle(74);
    }

    /** A warning box — red, points at the thing that costs the player. */
    private static void warn(SceneBuilder s, String text, Vec3 at) {
        // Same timing and placement as note, and only the red colour differs. Turning a note into
        // a warn therefore leaves the timeline unchanged.
        s.overlay().showText(70).text(text).colored(PonderPalette.RED).pointAt(at).placeNearTarget();
        s.idle(74);
    }

    /** A right-click towards a block, holding {@code held}. */
    private static void insert(SceneBuilder s, Vec3 at, ItemStack held) {
        // The controls icon shows for 24 ticks and the idle is 28, keeping the same 4-tick gap as
        // the text helpers. The held stack only appears in the icon and nothing is placed into any
        // block. A visible result has to be staged by the caller with eject, modifyBlock or
        // ignite.
        s.overlay().showControls(at, Pointing.DOWN, 24).rightClick().withItem(held);
        s.idle(28);
    }

    /** A bare right-click. */
    private static void click(SceneBuilder s, Vec3 at) {
        // Like insert without an item, and shorter on both counts: 22 ticks shown and 26 of idle.
        s.overlay().showControls(at, Pointing.DOWN, 22).rightClick();
        s.idle(26);
    }

    /** Drops an item entity at {@code from} with the given motion. */
    private static void eject(SceneBuilder s, Vec3 from, Vec3 motion, ItemStack stack) {
        // Spawns the item entity with the given starting motion and then waits 10 ticks. Repeated
        // calls space drops 10 ticks apart; for example, depositMachine's three copper coins land
        // over 30 ticks.
        s.world().createItemEntity(from, motion, stack);
        s.idle(10);
    }

    /** A little burst of particles to sell an interaction. */
    private static void puff(SceneBuilder s, Vec3 at, ParticleOptions particle, Vec3 motion, float amount, int ticks) {
        // The one helper with no idle: emission starts and the next call follows on the same tick.
        // amount and ticks go straight to emitParticles. Callers that want the burst to play out
        // first add their own idle, as runBatch does with 14 ticks and ignite with 12.
        s.effects().emitParticles(at, s.effects().simpleParticleEmitter(particle, motion), amount, ticks);
    }

    /**
     * The supplier is read when the scene is built, not when the class loads, and the stack always
     * has a count of 1.
     */
    private static ItemStack one(Supplier<? extends ItemLike> src) {
        return new ItemStack(src.get());
    }

    /**
     * The count is passed on as given. The scenes use it to show batch sizes such as nine pellets
     * or eight shards.
     */
    private static ItemStack some(Supplier<? extends ItemLike> src, int count) {
        return new ItemStack(src.get(), count);
    }

    /**
     * A scene that is really about the item itself: only the base plate is shown, no machine is
     * revealed.
     */
    private static void beginItem(SceneBuilder s, SceneBuildingUtil u, String id, String title) {
        // Unlike begin, this reveals no section and waits only 10 ticks. Only the entities, drops
        // and overlays the caller adds appear on the fixed 5 × 5 plate, which is why the item
        // scenes open with an independent text instead of a headline.
        s.title(id, title);
        s.configureBasePlate(0, 0, 5);
        s.showBasePlate();
        s.idle(10);
    }

    // ------------------------------------------------------------------ machines (one stage each)

    // ---- Deposit -------------------------------------------------------------------

    public static void depositMachine(SceneBuilder s, SceneBuildingUtil u) {
        // This scene runs 426 ticks: 24 from begin, 84 for the headline, 28 for the insert, 10 for
        // the coin, 74 for a note, 28 for the second insert, 30 for three coins, 74 for a note and
        // 74 for the outro.
        begin(s, u, "deposit_machine", "Deposit Machine", 5);
        BlockPos master = u.grid().at(3, GROUND, 2);
        // The cabinet spans x 2 to 3 and y 1 to 2 at z 2. master is its lower east block at (3, 1,
        // 2), and every icon and drop is aimed at its south face.
        Selection cabinet = u.select().fromTo(2, GROUND, 2, 3, 2, 2);
        Vec3 front = u.vector().blockSurface(master, Direction.SOUTH);

        headline(s, cabinet, "The Deposit Machine stands two blocks wide and two tall.");
        s.special().movePointOfInterest(master);

        insert(s, front, one(ModItems.EMPTY_BOTTLE));
        s.effects().indicateSuccess(master);
        // Fired without waiting, so these particles play while the coin drop that follows on the
        // same tick is under way.
        puff(s, front, ParticleTypes.f_123748_, new Vec3(0, 0.1, 0), 6, 12);
        // The drop starts from front shifted by m_82520_(0, 0.2, 0.3) with motion (0, 0.18, 0.14).
        // depositActivator repeats the same start point and push for its coin.
        eject(s, front.m_82520_(0, 0.2, 0.3), new Vec3(0, 0.18, 0.14), one(ModItems.SILVER_COIN));
        note(s, "Glass bottles refund a silver coin; plastic and aluminium pay copper.", front);

        insert(s, front, one(ModItems.SMALL_BAG));
        s.effects().indicateSuccess(master);
        // Spreads the coins sideways: x motion -0.06 + i × 0.06 gives -0.06, 0 and 0.06 for i = 0,
        // 1 and 2, with each drop 10 ticks after the last.
        for (int i = 0; i < 3; i++) {
            eject(s, front.m_82520_(0, 0.2, 0.3), new Vec3(-0.06 + i * 0.06, 0.2, 0.12),
                    one(ModItems.COPPER_COIN));
        }
        note(s, "A full bag is counted in one go.", front);

        outro(s, "With Create, pipe bottles straight in for automated returns.");
        s.markAsFinished();
    }

    // ---- Stations -------------------------------------------------------------------
    //
    // Every crafting station shares one shape: in at the sides or the top, a progress arrow, and a
    // pair of output slots. Because the interface is the same, the scene is too — only the recipe
    // changes.

    /**
     * One batch through the station: the input is put in, the machine lights while it works, the
     * product appears and the machine goes dark again.
     */
    private static void runBatch(SceneBuilder s, SceneBuildingUtil u, BlockPos machine,
                                 ItemStack input, ItemStack product, String batchLine) {
        // The order is fixed: insert icon, f_61443_ turned on, success mark and particles, 14
        // ticks for them to play, the batch note, the product drop, then f_61443_ set back to
        // false and 10 more ticks. One batch costs 28 + 14 + 74 + 10 + 10 = 136 ticks. Because the
        // machine always ends with f_61443_ false, calls can run back to back on different
        // machines, as in recyclingFactory.
        Vec3 front = u.vector().blockSurface(machine, Direction.SOUTH);
        insert(s, front, input);
        // Sets f_61443_ unconditionally, with no m_61138_ guard as in runRow, so the block at
        // machine must carry that property.
        s.world().modifyBlock(machine, state -> state.m_61124_(BlockStateProperties.f_61443_, true), true);
        s.effects().indicateSuccess(machine);
        puff(s, u.vector().topOf(machine), ParticleTypes.f_123797_, new Vec3(0, 0.1, 0), 7, 24);
        s.idle(14);
        // The note points at the machine's top, the same spot the product is ejected from next.
        note(s, batchLine, u.vector().topOf(machine));
        eject(s, u.vector().topOf(machine), new Vec3(0, 0.16, 0.1), product);
        s.world().modifyBlock(machine, state -> state.m_61124_(BlockStateProperties.f_61443_, false), true);
        s.idle(10);
    }

    /**
     * A plain station with a pipe feeding it from behind: the screen, one batch, and how the
     * station is filled and emptied.
     */
    private static void station(SceneBuilder s, SceneBuildingUtil u, String id, String title,
                                String opening, ItemStack input, ItemStack product, String batchLine,
                                String closing) {
        // Shared layout for the eleven scenes that call this, on a 7 × 7 stage: machine at (4, 1,
        // 3), pipe one block west at (3, 1, 3), and feed covering x 2 to 3 on that row. Only the
        // texts and the two stacks vary between callers, so every station scene has the same
        // length and the same three keyframes.
        begin(s, u, id, title, 7);
        BlockPos machine = u.grid().at(4, GROUND, 3);
        BlockPos pipe = u.grid().at(3, GROUND, 3);
        Selection feed = u.select().fromTo(2, GROUND, 3, 3, GROUND, 3);
        Vec3 front = u.vector().blockSurface(machine, Direction.SOUTH);

        // The first headline outlines just the machine block. The second one, further down,
        // outlines feed, so the two keyframes split the scene into the machine part and the
        // feeding part.
        headline(s, u.select().position(machine), opening);
        s.special().movePointOfInterest(machine);
        note(s, "Right click for the screen: one input slot, two output slots.", front);

        // The station's single batch: the caller's input and product go straight into runBatch,
        // which lights and then darkens the machine.
        runBatch(s, u, machine, input, product, batchLine);
        note(s, "Finished goods stay in the output slots until something takes them.", front);

        headline(s, feed, "Top and sides insert; a pipe behind it fills the input slot.");
        // Only a success mark on the pipe; no item is dropped or moved along the feed in this
        // scene.
        s.effects().indicateSuccess(pipe);
        // Anchored on the machine's bottom face, unlike the other notes, which use the south face.
        note(s, "Only the bottom face hands products out, so extract from below.",
                u.vector().blockSurface(machine, Direction.DOWN));

        outro(s, closing);
        s.markAsFinished();
    }

    // ---- Crushing ------------------------------------------------------------------

    public static void bottleCrusher(SceneBuilder s, SceneBuildingUtil u) {
        // One empty bottle in and one shard out. The tick counts in the text lines are only
        // displayed here; this scene does not enforce them.
        station(s, u, "bottle_crusher", "Bottle Crusher",
                "The Bottle Crusher is the first station on a recycling line.",
                one(ModItems.EMPTY_BOTTLE), one(ModItems.BOTTLE_GLASS_SHARD),
                "One empty bottle becomes one shard, in sixty ticks.",
                "Plastic bottles give pellets here, aluminium ones give sheets.");
    }

    /**
     * The input is a block stack and the output a stack of six items. The ItemLike suppliers let
     * station accept either kind.
     */
    public static void advancedBottleCrusher(SceneBuilder s, SceneBuildingUtil u) {
        station(s, u, "advanced_bottle_crusher", "Advanced Bottle Crusher",
                "The Advanced Bottle Crusher is the tier two crusher.",
                one(ModBlocks.COMPRESSED_BOTTLE_CUBE), some(ModItems.BOTTLE_GLASS_SHARD, 6),
                "A compressed cube breaks into six shards, in forty ticks.",
                "Loose bottles double up too: two shards each instead of one.");
    }

    // ---- Plastics ------------------------------------------------------------------

    public static void plasticSeparator(SceneBuilder s, SceneBuildingUtil u) {
        // Two bottles in and three pellets out, the same counts as the separator batch in
        // recyclingFactory.
        station(s, u, "plastic_separator", "Plastic Separator",
                "The Plastic Separator is the PET stage of a recycling line.",
                some(ModItems.EMPTY_BOTTLE_PLASTIC, 2), some(ModItems.PLASTIC_PELLETS, 3),
                "Two plastic bottles become three pellets.",
                "A Plastic Compressed Cube pays better: eight pellets in one batch.");
    }

    // ---- Glass ---------------------------------------------------------------------

    public static void glassCleaner(SceneBuilder s, SceneBuildingUtil u) {
        // Same input as advancedBottleCrusher, but the product here is a single block.
        station(s, u, "glass_cleaner", "Glass Cleaner",
                "The Glass Cleaner turns salvage back into glass you can build with.",
                one(ModBlocks.COMPRESSED_BOTTLE_CUBE), one(ModBlocks.RECYCLED_GLASS_BLOCK),
                "A compressed bottle cube becomes a Recycled Glass Block.",
                "Two loose shards make a pane instead, for windows.");
    }

    // ---- Metal ---------------------------------------------------------------------

    public static void aluminiumProcessor(SceneBuilder s, SceneBuildingUtil u) {
        // Four sheets in and one cube out. Sheets are also the product of materialSeparator's
        // scene.
        station(s, u, "aluminium_processor", "Aluminium Processor",
                "The Aluminium Processor is the metal end of the line.",
                some(ModItems.ALUMINIUM_SHEET, 4), one(ModBlocks.ALUMINIUM_COMPRESSED_CUBE),
                "Four sheets press into one Aluminium Compressed Cube.",
                "Bottle caps and aluminium bottles both come back as sheets.");
    }

    // ---- Paper ---------------------------------------------------------------------

    public static void bottlePrinter(SceneBuilder s, SceneBuildingUtil u) {
        // One block in and a count-4 stack out, the reverse of the compressing scenes' many-to-one
        // batches.
        station(s, u, "bottle_printer", "Bottle Printer",
                "The Bottle Printer is the paper mill of the factory.",
                one(ModBlocks.COMPRESSED_TRASH_BLOCK), some(ModItems.RECYCLED_PAPER, 4),
                "One compressed trash block prints four sheets of recycled paper.",
                "Feed the paper back in and it becomes Bottle Canvas.");
    }

    // ---- Plastic casting -----------------------------------------------------------

    public static void plasticFurnace(SceneBuilder s, SceneBuildingUtil u) {
        // Four pellets in and one block out; plasticProcessor's closing line names the same
        // four-pellet batch.
        station(s, u, "plastic_furnace", "Plastic Furnace",
                "The Plastic Furnace melts what the other stations only crush.",
                some(ModItems.PLASTIC_PELLETS, 4), one(ModBlocks.PLASTIC_BLOCK),
                "Four pellets melt down into one Plastic Block, in a hundred ticks.",
                "An Aluminium Compressed Cube goes in for four Molten Aluminium.");
    }

    // ---- Separating ----------------------------------------------------------------

    public static void materialSeparator(SceneBuilder s, SceneBuildingUtil u) {
        // Two scrap in and one sheet out; the sheet is the input of aluminiumProcessor's scene.
        station(s, u, "material_separator", "Material Separator",
                "The Material Separator picks metal back out of mixed scrap.",
                some(ModItems.SCRAP_METAL, 2), one(ModItems.ALUMINIUM_SHEET),
                "Two scrap metal become one clean sheet.",
                "A compressed trash block splits into two scrap on the way in.");
    }

    // ---- Decompress ----------------------------------------------------------------

    public static void industrialRecycler(SceneBuilder s, SceneBuildingUtil u) {
        // One cube in and four pellets out.
        station(s, u, "industrial_recycler", "Industrial Recycler",
                "The Industrial Recycler unpacks anything the factory pressed.",
                one(ModBlocks.PLASTIC_COMPRESSED_CUBE), some(ModItems.PLASTIC_PELLETS, 4),
                "A plastic cube comes apart into four pellets.",
                "Cubes, blocks and panes all work: it is the undo of compressing.");
    }

    // ---- Compressing ---------------------------------------------------------------

    public static void plasticProcessor(SceneBuilder s, SceneBuildingUtil u) {
        // Nine pellets into one cube, the largest input count of the station scenes.
        station(s, u, "plastic_processor", "Plastic Processor",
                "The Plastic Processor is the press: loose pellets in, solid stock out.",
                some(ModItems.PLASTIC_PELLETS, 9), one(ModBlocks.PLASTIC_COMPRESSED_CUBE),
                "Nine pellets press into one Plastic Compressed Cube.",
                "Four pellets make a Plastic Block instead, if you want the cheaper batch.");
    }

    /**
     * Four shards into one block. The recyclingFactory batch of eight shards into two blocks keeps
     * the same ratio.
     */
    public static void glassProcessor(SceneBuilder s, SceneBuildingUtil u) {
        station(s, u, "glass_processor", "Glass Processor",
                "The Glass Processor is the shard end of the factory.",
                some(ModItems.BOTTLE_GLASS_SHARD, 4), one(ModBlocks.RECYCLED_GLASS_BLOCK),
                "Four shards fuse into one Recycled Glass Block.",
                "Two shards give a pane, and four whole bottles give a compressed cube.");
    }

    /** Sets LIT on every block of the row that has the property, leaving the others untouched. */
    private static void runRow(SceneBuilder s, Selection row, boolean lit) {
        // Applies one function to every block in row. A state that has f_61443_, tested with
        // m_61138_, gets it set to lit, and any other state is returned unchanged. That guard lets
        // selections run across blocks without the property, such as the five-block rows with
        // three stations in factoryControlPanel. The 8-tick idle follows the whole row once, not
        // each block.
        s.world().modifyBlocks(row,
                state -> state.m_61138_(BlockStateProperties.f_61443_)
                        ? state.m_61124_(BlockStateProperties.f_61443_, lit) : state,
                true);
        s.idle(8);
    }

    /** Switches a device's POWERED on or off and waits for the animation. */
    private static void deviceFlag(SceneBuilder s, BlockPos device, boolean lit) {
        // Sets f_61448_ with no guard, so device must carry that property; 6 ticks follow. Callers
        // pair it with runRow using the same boolean, so the device and its row switch together.
        s.world().modifyBlock(device, state -> state.m_61124_(BlockStateProperties.f_61448_, lit), true);
        s.idle(6);
    }

    /** Lights the block and shows flame at its front and smoke above it. */
    private static void ignite(SceneBuilder s, SceneBuildingUtil u, BlockPos pos) {
        // Turns f_61443_ on and leaves it on; neither scene that calls this turns it off again.
        // The two bursts, one 0.1 off the south face and one on top, each run for 30 ticks,
        // overlapping the 12-tick idle and whatever comes next.
        s.world().modifyBlock(pos, state -> state.m_61124_(BlockStateProperties.f_61443_, true), true);
        s.effects().indicateSuccess(pos);
        puff(s, u.vector().blockSurface(pos, Direction.SOUTH, 0.1f), ParticleTypes.f_123744_,
                new Vec3(0, 0.02, 0), 5, 30);
        puff(s, u.vector().topOf(pos), ParticleTypes.f_123762_, new Vec3(0, 0.06, 0), 4, 30);
        s.idle(12);
    }

    // ---- Bottle Furnace ------------------------------------------------------------

    public static void bottleFurnace(SceneBuilder s, SceneBuildingUtil u) {
        // A single block at (2, 1, 2) on a 5 × 5 stage. This scene never moves the point of
        // interest.
        begin(s, u, "bottle_furnace", "Bottle Furnace", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);

        headline(s, u.select().position(pos), "The Bottle Furnace burns empty bottles as its fuel.");
        // The block lights only after the insert's 28 ticks, so the icon comes before the
        // response.
        insert(s, front, one(ModItems.EMPTY_BOTTLE));
        ignite(s, u, pos);
        note(s, "One bottle carries two smelts.", front);

        // A vanilla item stack is built directly, because one and some only take suppliers.
        eject(s, u.vector().topOf(pos), new Vec3(0, 0.2, 0.1), new ItemStack(Items.f_42416_));
        note(s, "Dirty bottles burned here never raise suspicion.", front);
        s.markAsFinished();
    }

    // ---- Bottle Infused Oven -------------------------------------------------------

    public static void bottleInfusedOven(SceneBuilder s, SceneBuildingUtil u) {
        // Three inserts (food, drink, then bottle) with a note between the second and third, then
        // ignite; the result drops from the top.
        begin(s, u, "bottle_infused_oven", "Bottle Infused Oven", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);

        headline(s, u.select().position(pos), "The Bottle Infused Oven cooks a food together with a drink.");
        insert(s, front, new ItemStack(Items.f_42620_));
        insert(s, front, one(ModItems.COLA));
        note(s, "Food, drink, and one empty bottle to seal them in.", front);
        insert(s, front, one(ModItems.EMPTY_BOTTLE));
        ignite(s, u, pos);

        eject(s, u.vector().topOf(pos), new Vec3(0, 0.2, 0.1), one(ModItems.FIZZY_POTATO));
        note(s, "Potato and cola make a Fizzy Potato.", u.vector().topOf(pos));
        outro(s, "Energy drink with steak, apple juice with bread, lemonade with cod.");
        s.markAsFinished();
    }

    /** Flips the lever and marks the block it feeds as powered. */
    private static void energise(SceneBuilder s, SceneBuildingUtil u, BlockPos pos, BlockPos lever) {
        // Two separate changes. The lever's redstone power is toggled, which flips it rather than
        // setting it, and pos gets f_61448_ set to true directly. Calling this twice without
        // turning the lever back would switch the lever off while pos stays true.
        // trashCanDispenser flips the lever back by hand between its two calls for this. The whole
        // step takes 16 ticks.
        s.world().toggleRedstonePower(u.select().position(lever));
        s.effects().indicateRedstone(lever);
        s.idle(6);
        s.world().modifyBlock(pos, state -> state.m_61124_(BlockStateProperties.f_61448_, true), true);
        s.effects().indicateSuccess(pos);
        s.idle(10);
    }

    // ---- Alchemiser ----------------------------------------------------------------

    public static void bottleAlchemiser(SceneBuilder s, SceneBuildingUtil u) {
        // The alchemiser is at (2, 1, 2) and the lever at (1, 1, 2), directly west of it, as in
        // the other lever scenes on a 5 × 5 stage.
        begin(s, u, "bottle_alchemiser", "Bottle Alchemiser", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        BlockPos lever = u.grid().at(GROUND, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);

        headline(s, u.select().position(pos), "The Bottle Alchemiser brews a drink into a bottled potion.");
        insert(s, front, one(ModItems.EMPTY_BOTTLE));
        insert(s, front, new ItemStack(Items.f_42589_));
        insert(s, front, one(ModItems.ENERGY_DRINK));
        note(s, "A bottle, a potion, a drink -- and blaze powder to drive it.", front);
        // The fourth insert follows the note. energise comes only after all four icons, 112 ticks
        // of inserts in all.
        insert(s, front, new ItemStack(Items.f_42593_));

        energise(s, u, pos, lever);
        puff(s, u.vector().topOf(pos), ParticleTypes.f_123771_, new Vec3(0, 0.08, 0), 8, 24);
        // The ejected stack is the same vanilla item as the second insert.
        eject(s, u.vector().topOf(pos), new Vec3(0, 0.2, 0.1), new ItemStack(Items.f_42589_));
        note(s, "The brew keeps the drink's own effect.", u.vector().topOf(pos));
        outro(s, "Belts feed the bottles in while pipes carry the fluids along the line.");
        s.markAsFinished();
    }

    // ---- Eco-Beacon ----------------------------------------------------------------

    public static void ecoBeacon(SceneBuilder s, SceneBuildingUtil u) {
        // The beacon at (2, 2, 2) sits one layer up, centred over the 3 × 3 platform at x 1 to 3,
        // z 1 to 3 on y 1. corner (1, 1, 1) is the platform block removed later.
        begin(s, u, "eco_beacon", "Eco-Beacon", 5);
        BlockPos beacon = u.grid().at(2, 2, 2);
        BlockPos corner = u.grid().at(1, GROUND, 1);
        // The platform alone, for the headline.
        Selection base = u.select().fromTo(1, GROUND, 1, 3, GROUND, 3);
        Vec3 top = u.vector().topOf(beacon);

        headline(s, base, "The Eco-Beacon stands on a 3x3 platform of compressed cubes.");
        s.special().movePointOfInterest(beacon);
        note(s, "Glass, aluminium or plastic cubes all count.", u.vector().centerOf(corner));

        // f_61443_ is set on here, off when the corner goes, and on again after restoreBlocks. The
        // three edits keep the beacon's state matching whether the platform is complete.
        s.world().modifyBlock(beacon, state -> state.m_61124_(BlockStateProperties.f_61443_, true), true);
        s.effects().indicateSuccess(beacon);
        puff(s, top, ParticleTypes.f_123748_, new Vec3(0, 0.12, 0), 10, 40);
        s.idle(16);
        // The outline is the beacon's own block box passed through m_82377_(2, 0.6, 2). It stays
        // for 100 ticks, which outlasts the 74-tick note that follows.
        s.overlay().chaseBoundingBoxOutline(PonderPalette.GREEN, beacon,
                new AABB(beacon).m_82377_(2, 0.6, 2), 100);
        note(s, "Within 50 blocks, deposits refund 25% more and draw half the suspicion.", top);

        // Removes the corner from the shown world. restoreBlocks on the same one-block selection
        // later puts it back, so the platform is whole again for the outro.
        s.world().destroyBlock(corner);
        s.world().modifyBlock(beacon, state -> state.m_61124_(BlockStateProperties.f_61443_, false), true);
        s.idle(12);
        note(s, "One cube short and it goes dark.", u.vector().centerOf(corner));

        s.world().restoreBlocks(u.select().position(corner));
        s.world().modifyBlock(beacon, state -> state.m_61124_(BlockStateProperties.f_61443_, true), true);
        s.effects().indicateSuccess(beacon);
        s.idle(14);
        outro(s, "The Bottle Compactor presses the cubes, so a belt line can keep it fed.");
        s.markAsFinished();
    }

    // ---- Recycling Nexus -----------------------------------------------------------

    public static void recyclingNexus(SceneBuilder s, SceneBuildingUtil u) {
        // These positions come before begin because the reveal has to leave out the head.
        // fromTo(0, 0, 0, 4, 2, 4) covers y 0 to 2, and the head at y 3 is shown on its own after
        // the insert.
        BlockPos head = u.grid().at(2, 3, 2);
        BlockPos torso = u.grid().at(2, 2, 2);
        Selection frame = u.select().fromTo(1, GROUND, 1, 3, 2, 3);

        // Everything below the head is revealed up front; the head is shown on its own later.
        begin(s, u, "recycling_nexus", "Recycling Nexus", 5, u.select().fromTo(0, 0, 0, 4, 2, 4));
        headline(s, frame, "Stack Melnevo trash into the shape of an Iron Golem.");
        note(s, "Compressed Trash or any recycling container will do for the body.",
                u.vector().centerOf(torso));

        // The stack is built from ModBlocks.RECYCLING_NEXUS.get() directly, the same as one would
        // give.
        insert(s, u.vector().topOf(head), new ItemStack(ModBlocks.RECYCLING_NEXUS.get()));
        s.world().showSection(u.select().position(head), Direction.DOWN);
        s.idle(20);
        note(s, "The Nexus goes on last, like a carved pumpkin.", u.vector().centerOf(head));

        // The five positions are the head, the torso, the block below the torso at (2, 1, 2) and
        // the two blocks beside the torso at x 1 and x 3. Any other revealed block stays in place.
        for (BlockPos p : new BlockPos[]{head, torso, u.grid().at(2, 1, 2), u.grid().at(1, 2, 2), u.grid().at(3, 2, 2)}) {
            s.world().destroyBlock(p);
        }
        puff(s, u.vector().centerOf(torso), ParticleTypes.f_123759_, new Vec3(0, 0.05, 0), 12, 10);
        // The creation call may yield null; then no position or flags are applied and the null
        // goes back to createEntity. Otherwise the golem stands at (2.5, 1.0, 2.5). That is the
        // torso's x and z plus 0.5 to centre it, and its y minus 1, the layer of the frame's
        // lowest destroyed block. It gets m_21557_(true) and two 180-degree yaw calls before it is
        // returned.
        s.world().createEntity(level -> {
            GarbageGolemEntity golem = ModEntities.GARBAGE_GOLEM.get().m_20615_(level);
            if (golem != null) {
                golem.m_6034_(torso.m_123341_() + 0.5, torso.m_123342_() - 1.0, torso.m_123343_() + 0.5);
                golem.m_21557_(true);
                golem.m_146922_(180f);
                golem.m_5618_(180f);
            }
            return golem;
        });
        s.idle(24);
        note(s, "The frame is consumed and a Garbage Golem stands up in its place.",
                u.vector().centerOf(torso));
        outro(s, "It guards your yard for free -- no spawn egg, no taming.");
        s.markAsFinished();
    }

    // ---- Recycling Factory ---------------------------------------------------------

    public static void recyclingFactory(SceneBuilder s, SceneBuildingUtil u) {
        // A 9 × 9 stage with one row at z 3: crate at x 1, crusher at x 3, separator at x 5 and
        // factory at x 7. line spans x 1 to 7 and includes the gaps.
        begin(s, u, "recycling_factory", "Recycling Factory", 9);
        BlockPos crate = u.grid().at(1, GROUND, 3);
        BlockPos crusher = u.grid().at(3, GROUND, 3);
        BlockPos separator = u.grid().at(5, GROUND, 3);
        BlockPos factory = u.grid().at(7, GROUND, 3);
        Selection line = u.select().fromTo(1, GROUND, 3, 7, GROUND, 3);

        headline(s, line, "A recycling line is a row of stations, worked west to east.");
        s.special().movePointOfInterest(factory);
        note(s, "The crate and pipe at the end feed the first machine by themselves.",
                u.vector().topOf(crate));

        // Three runBatch calls of 136 ticks each. Each machine is set lit and then back to
        // f_61443_ false before the next starts, so only one is lit at a time.
        runBatch(s, u, crusher, one(ModItems.EMPTY_BOTTLE), one(ModItems.BOTTLE_GLASS_SHARD),
                "Crush first: bottles into shards.");
        runBatch(s, u, separator, some(ModItems.EMPTY_BOTTLE_PLASTIC, 2),
                some(ModItems.PLASTIC_PELLETS, 3), "Separate the PET second: pellets.");
        // Eight shards to two blocks is glassProcessor's four-to-one ratio, doubled.
        runBatch(s, u, factory, some(ModItems.BOTTLE_GLASS_SHARD, 8),
                some(ModBlocks.RECYCLED_GLASS_BLOCK, 2),
                "Eight shards become two Recycled Glass Blocks, in a hundred and twenty ticks.");
        note(s, "It also turns scrap into Machine Parts -- the part every device needs.",
                u.vector().blockSurface(factory, Direction.SOUTH));

        // The second headline reuses line, so both keyframes outline the same row.
        headline(s, line, "Pipes between the stations make the whole row run itself.");
        outro(s, "Twelve stations share this frame; the Factory is the end of the chain.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ shops

    // ---- Shop ----------------------------------------------------------------------

    public static void shop(SceneBuilder s, SceneBuildingUtil u) {
        // counter is a one-block-wide column at x 2, y 1 to 2, z 2. base is its lower block, and
        // its south face is the anchor for every step.
        begin(s, u, "shop", "Shop", 5);
        BlockPos base = u.grid().at(2, GROUND, 2);
        Selection counter = u.select().fromTo(2, GROUND, 2, 2, 2, 2);
        Vec3 front = u.vector().blockSurface(base, Direction.SOUTH);

        headline(s, counter, "The Shop is where the deposit loop starts: buy a drink.");
        s.special().movePointOfInterest(base);
        click(s, front);
        note(s, "Drinks, resources, food, oddments -- and an emerald exchange.", front);
        // Drinks and empties drop from front shifted by m_82520_(0, 0.4, 0.3), a higher start than
        // the 0.2 of the deposit scenes.
        eject(s, front.m_82520_(0, 0.4, 0.3), new Vec3(0, 0.16, 0.14), one(ModItems.COLA));
        s.effects().indicateSuccess(base);
        note(s, "The price is taken from your balance, deposit included.", front);

        // Every purchase carries a deposit that comes back with the empty bottle.
        eject(s, front.m_82520_(0, 0.4, 0.3), new Vec3(0, 0.16, 0.14), one(ModItems.EMPTY_BOTTLE));
        note(s, "Drink it and the empty is worth its deposit back.", front);
        insert(s, front, one(ModItems.SHOP_TERMINAL_OVERRIDE));
        // The particles get a 10-tick idle of their own before the two warnings begin.
        puff(s, front, ParticleTypes.f_235898_, new Vec3(0, 0.1, 0), 10, 20);
        s.idle(10);
        warn(s, "A Shop Terminal Override cracks the till -- and costs the device.", front);
        warn(s, "It also sets your suspicion to 75 and sends the police after you.", u.vector().topOf(base));
        outro(s, "Exchange emeralds for money here when the shop is the only bank around.");
        s.markAsFinished();
    }

    // ---- Eco-Shop ------------------------------------------------------------------

    public static void ecoShop(SceneBuilder s, SceneBuildingUtil u) {
        // The Eco-Shop is a single block at (2, 1, 2). Its two drops share one start point but use
        // different motions.
        begin(s, u, "eco_shop", "Eco-Shop", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);

        headline(s, u.select().position(pos), "The Eco-Shop spends eco-tokens instead of money.");
        s.special().movePointOfInterest(pos);
        note(s, "One token per bottle you return, plus contracts and sprints.", front);
        click(s, front);
        s.effects().indicateSuccess(pos);
        eject(s, front.m_82520_(0, 0.3, 0.3), new Vec3(0, 0.18, 0.14), new ItemStack(Items.f_42499_));
        note(s, "Bone meal costs 5 tokens; a diamond 200.", front);

        // x motion -0.05 and a stronger lift than the first drop, so the second item does not
        // follow the same path.
        eject(s, front.m_82520_(0, 0.3, 0.3), new Vec3(-0.05, 0.2, 0.12), one(ModItems.RECYCLED_PICKAXE));
        note(s, "The Recycled Pickaxe is 500 -- unbreakable, and sold nowhere else.", u.vector().topOf(pos));
        outro(s, "Tokens cannot be stolen, hacked or lost on death.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ hacker

    // ---- Electronics Workbench -----------------------------------------------------

    public static void electronicsWorkbench(SceneBuilder s, SceneBuildingUtil u) {
        // The workbench is at (2, 1, 2) and the lever at (1, 1, 2). front and top are both taken
        // once here and reused by every later step.
        begin(s, u, "electronics_workbench", "Electronics Workbench", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        BlockPos lever = u.grid().at(GROUND, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);
        Vec3 top = u.vector().topOf(pos);

        headline(s, u.select().position(pos), "The Electronics Workbench builds the mod's electronics.");
        s.special().movePointOfInterest(pos);

        // The unpowered note comes before energise, so the lever flip follows the explanation.
        note(s, "It needs a redstone signal -- unpowered, it will not craft.", front);
        energise(s, u, pos, lever);
        click(s, front);
        puff(s, top, ParticleTypes.f_175830_, new Vec3(0, 0.1, 0), 8, 18);

        // Four drops from the top: a straight one, two with x motion -0.06 and 0.06 so they
        // spread, and a last one with more lift (0.22, 0.12).
        eject(s, top, new Vec3(0, 0.2, 0.1), one(ModItems.MICROCHIP));
        note(s, "Three gold nuggets, a redstone block and a glass pane make a Microchip.", top);
        eject(s, top, new Vec3(-0.06, 0.2, 0.1), one(ModItems.CAPACITOR));
        eject(s, top, new Vec3(0.06, 0.2, 0.1), one(ModItems.SIGNAL_ANTENNA));
        note(s, "Capacitor, Antenna and Encrypted Data Card build the same way.", top);
        eject(s, top, new Vec3(0, 0.22, 0.12), one(ModItems.SIGNAL_JAMMER));
        warn(s, "Jammer, Duplicator and Terminal Override are the illegal half.", top);
        outro(s, "Devices need Hacked Firmware on top of the parts -- and raise suspicion.");
        s.markAsFinished();
    }

    // ---- Label Forger --------------------------------------------------------------

    public static void labelForger(SceneBuilder s, SceneBuildingUtil u) {
        // Four inserts of 28 ticks, 112 ticks in all, precede the note. The result is built by
        // EmptyBottleItem.dirty(Material.GLASS) rather than by one.
        begin(s, u, "label_forger", "Label Forger", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);
        Vec3 top = u.vector().topOf(pos);

        headline(s, u.select().position(pos), "The Label Forger prints a deposit label that was never paid.");
        s.special().movePointOfInterest(pos);
        insert(s, front, one(ModItems.EMPTY_BOTTLE));
        insert(s, front, new ItemStack(Items.f_42516_));
        insert(s, front, new ItemStack(Items.f_42532_));
        insert(s, front, new ItemStack(Items.f_42416_));
        note(s, "A clean bottle, paper, ink and an iron ingot.", front);
        s.effects().indicateSuccess(pos);
        puff(s, top, ParticleTypes.f_123797_, new Vec3(0, 0.1, 0), 6, 16);
        eject(s, top, new Vec3(0, 0.2, 0.1), EmptyBottleItem.dirty(Material.GLASS));
        note(s, "Out comes a dirty bottle -- it still pays, if it is accepted.", top);
        warn(s, "Every forgery adds 8 suspicion. The police are counting.", top);
        outro(s, "A dirty bottle burned in the Bottle Furnace raises no suspicion at all.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ T1 bins

    // ---- Bottle Compactor ----------------------------------------------------------

    public static void bottleCompactor(SceneBuilder s, SceneBuildingUtil u) {
        begin(s, u, "bottle_compactor", "Bottle Compactor", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        BlockPos lever = u.grid().at(GROUND, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);
        Vec3 top = u.vector().topOf(pos);

        headline(s, u.select().position(pos), "The Bottle Compactor presses empty bottles into compressed cubes.");
        s.special().movePointOfInterest(pos);
        // Built from the supplier directly with a count of 8, the same as
        // some(ModItems.EMPTY_BOTTLE, 8).
        insert(s, front, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 8));
        note(s, "Eight bottles, all of the same material -- mixed loads sit idle.", front);

        // energise powers the compactor through the lever at (1, 1, 2). The cube appears only
        // after the note that follows the particles.
        energise(s, u, pos, lever);
        puff(s, top, ParticleTypes.f_123796_, new Vec3(0, 0.08, 0), 10, 30);
        note(s, "Powered, it works a cube in three seconds.", top);
        eject(s, top, new Vec3(0, 0.2, 0.1), new ItemStack(ModBlocks.COMPRESSED_BOTTLE_CUBE.get()));
        note(s, "Glass gives a Compressed Bottle Cube; cans and PET their own kinds.", top);
        outro(s, "Nine cubes build the Eco-Beacon's platform. This is how you get them.");
        s.markAsFinished();
    }

    // ---- Trash Can -----------------------------------------------------------------

    public static void trashCan(SceneBuilder s, SceneBuildingUtil u) {
        // The can is a single block at (2, 1, 2). The bottle drops from the top, not the front
        // face that is clicked.
        begin(s, u, "trash_can", "Trash Can", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);
        Vec3 top = u.vector().topOf(pos);

        headline(s, u.select().position(pos), "Trash Cans stand in villages and parks, holding what people threw away.");
        s.special().movePointOfInterest(pos);
        click(s, front);
        s.effects().indicateSuccess(pos);
        eject(s, top, new Vec3(0, 0.18, 0.12), one(ModItems.EMPTY_BOTTLE));
        note(s, "Most cans hold one bottle; a lucky one holds three.", top);

        // A second search of the same can.
        click(s, front);
        note(s, "Searched once, it stays searched -- the roll is kept in the block.", front);
        outro(s, "Free bottles are free deposits. This is the survival start of the mod.");
        s.markAsFinished();
    }

    // ---- Trash Can Dispenser -------------------------------------------------------

    public static void trashCanDispenser(SceneBuilder s, SceneBuildingUtil u) {
        // The dispenser is at (2, 1, 2) with the lever at (1, 1, 2). It has no front vector,
        // because nothing is inserted or clicked.
        begin(s, u, "trash_can_dispenser", "Trash Can Dispenser", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        BlockPos lever = u.grid().at(GROUND, GROUND, 2);
        Vec3 top = u.vector().topOf(pos);

        headline(s, u.select().position(pos), "The Trash Can Dispenser hands out one empty bottle per pulse.");
        s.special().movePointOfInterest(pos);

        energise(s, u, pos, lever);
        eject(s, top, new Vec3(0, 0.2, 0), one(ModItems.EMPTY_BOTTLE));
        note(s, "The material is rolled each time: glass, aluminium or PET.", top);

        // Switch off and on again: each rising edge gives one bottle.
        s.world().toggleRedstonePower(u.select().position(lever));
        s.world().modifyBlock(pos, state -> state.m_61124_(BlockStateProperties.f_61448_, false), true);
        s.idle(10);
        energise(s, u, pos, lever);
        // The second bottle is a fixed ALUMINIUM one from EmptyBottleItem.of, unlike the first,
        // which comes from the EMPTY_BOTTLE supplier.
        eject(s, top, new Vec3(0.05, 0.2, 0), EmptyBottleItem.of(Material.ALUMINIUM));
        note(s, "Only the rising edge counts, so a held signal gives one bottle.", top);
        outro(s, "Clock it with a pulse line and feed the Compactor for free.");
        s.markAsFinished();
    }

    // ---- Bottle Sensor -------------------------------------------------------------

    public static void bottleSensor(SceneBuilder s, SceneBuildingUtil u) {
        // The sensor is at (2, 1, 2), the lamp directly east at (3, 1, 2), and the placed bottle's
        // spot directly west at (1, 1, 2).
        begin(s, u, "bottle_sensor", "Bottle Sensor", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        BlockPos lamp = u.grid().at(3, GROUND, 2);
        BlockPos litter = u.grid().at(GROUND, GROUND, 2);
        Vec3 top = u.vector().topOf(pos);

        headline(s, u.select().position(pos), "The Bottle Sensor emits a redstone signal for the bottles around it.");
        s.special().movePointOfInterest(pos);
        // The box is the sensor's block box passed through m_82400_(2) and shown for 120 ticks,
        // longer than the note after it.
        s.overlay().chaseBoundingBoxOutline(PonderPalette.MEDIUM, pos,
                new AABB(pos).m_82400_(2), 120);
        note(s, "It watches five blocks in every direction.", top);

        // Two bottles dropped onto the sensor's top.
        for (int i = 0; i < 2; i++) {
            eject(s, top.m_82520_(0, 0.9, 0), new Vec3(-0.05 + i * 0.1, 0, 0.02), one(ModItems.EMPTY_BOTTLE));
        }
        s.idle(14);
        // The scene writes f_61426_ as 2 here and 3 after the placed bottle; the items are not
        // counted. If more drops are added, these values have to be changed to match.
        s.world().modifyBlock(pos, state -> state.m_61124_(BlockStateProperties.f_61426_, 2), false);
        s.world().modifyBlock(lamp, state -> state.m_61124_(BlockStateProperties.f_61443_, true), false);
        s.effects().indicateRedstone(lamp);
        s.overlay().showLine(PonderPalette.RED, u.vector().centerOf(pos), u.vector().centerOf(lamp), 60);
        note(s, "Dropped bottles count. Two lying nearby is a signal of two.", u.vector().centerOf(lamp));

        // A placed bottle raises the count as well.
        s.world().setBlock(litter, ModBlocks.PLACED_BOTTLE.get().m_49966_(), false);
        s.world().modifyBlock(pos, state -> state.m_61124_(BlockStateProperties.f_61426_, 3), false);
        s.idle(12);
        note(s, "Bottles set down with [R] count too.", u.vector().centerOf(litter));
        outro(s, "It refreshes every ten ticks -- wire it to a hopper and clear the litter.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ activator

    // ---- Deposit Activator ---------------------------------------------------------

    public static void depositActivator(SceneBuilder s, SceneBuildingUtil u) {
        // A 7 × 7 stage with everything on z 3. The cabinet spans x 2 to 3 and y 1 to 2, master is
        // at (3, 1, 3), the activator is east of it at (4, 1, 3), and the lever east again at (5,
        // 1, 3).
        begin(s, u, "deposit_activator", "Deposit Activator", 7);
        BlockPos master = u.grid().at(3, GROUND, 3);
        BlockPos activator = u.grid().at(4, GROUND, 3);
        BlockPos lever = u.grid().at(5, GROUND, 3);
        Selection cabinet = u.select().fromTo(2, GROUND, 3, 3, 2, 3);
        Vec3 front = u.vector().blockSurface(master, Direction.SOUTH);

        headline(s, cabinet, "The Deposit Activator presses DEPOSIT on redstone.");
        s.special().movePointOfInterest(activator);
        // A line from the activator's centre to the master's centre for 80 ticks shows that the
        // two blocks touch.
        s.overlay().showLine(PonderPalette.GREEN, u.vector().centerOf(activator),
                u.vector().centerOf(master), 80);
        note(s, "It must touch the machine -- it only reaches the block next to it.",
                u.vector().centerOf(activator));
        note(s, "And it must touch the half with the door, not the far side.", front);

        // energise powers the activator, not the machine. The success mark, particles and coin
        // that follow repeat depositMachine's first deposit.
        energise(s, u, activator, lever);
        s.effects().indicateSuccess(master);
        puff(s, front, ParticleTypes.f_123748_, new Vec3(0, 0.1, 0), 6, 12);
        eject(s, front.m_82520_(0, 0.2, 0.3), new Vec3(0, 0.18, 0.14), one(ModItems.SILVER_COIN));
        note(s, "Everything loaded is deposited and paid out as coins.", front);
        outro(s, "A pulse per load: funnel bottles in, clock the lever, collect the coins.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ weather

    // ---- Bottle Weather Machine ----------------------------------------------------

    public static void bottleWeatherMachine(SceneBuilder s, SceneBuildingUtil u) {
        // The machine is at (2, 1, 2) with the lever at (1, 1, 2).
        begin(s, u, "bottle_weather_machine", "Bottle Weather Machine", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        BlockPos lever = u.grid().at(GROUND, GROUND, 2);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);
        Vec3 top = u.vector().topOf(pos);

        headline(s, u.select().position(pos), "The Bottle Weather Machine burns empty bottles to set the weather.");
        s.special().movePointOfInterest(pos);
        // Three inserts use different Material values from EmptyBottleItem.of, each followed by
        // its own particle burst and note.
        insert(s, front, EmptyBottleItem.of(Material.ALUMINIUM));
        s.effects().indicateSuccess(pos);
        note(s, "The material picks the mode: aluminium loads rain.", front);

        energise(s, u, pos, lever);
        // The only burst in this class with downward motion (y -0.05); the other two in this scene
        // rise.
        puff(s, top, ParticleTypes.f_123804_, new Vec3(0, -0.05, 0), 14, 40);
        note(s, "Redstone runs it; one bottle buys fifty seconds of run time.", top);
        insert(s, front, EmptyBottleItem.of(Material.PLASTIC));
        puff(s, top, ParticleTypes.f_175830_, new Vec3(0, 0.1, 0), 10, 24);
        note(s, "Plastic switches it to a thunderstorm.", front);
        insert(s, front, EmptyBottleItem.of(Material.GLASS));
        puff(s, top, ParticleTypes.f_123810_, new Vec3(0, 0.08, 0), 8, 24);
        note(s, "Glass clears the sky again. Ten bottles fit in the tank.", front);
        // A bare click with no result staged, since the mode report is only described by the note
        // after it.
        click(s, front);
        note(s, "An empty hand reports the mode and the fuel left.", front);
        outro(s, "Cut the power or run the tank dry and the weather is the world's again.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ pets

    /**
     * Creates a corgi for the arena scene at the given spot and facing, with the given coat, held
     * still so it stays where it is put.
     */
    private static RecyclerCorgiEntity ringDog(Level level,
                                               RecyclerCorgiEntity.Coat coat,
                                               double x, double y, double z, float yaw) {
        // A null result from the creation call is returned at once with nothing applied. Otherwise
        // the dog gets its position, m_7105_(true), the coat, m_6863_(false), m_21557_(true) and
        // the same yaw for three rotation setters, then goes back to createEntity.
        RecyclerCorgiEntity dog = ModEntities.RECYCLER_CORGI.get().m_20615_(level);
        if (dog == null) return null;
        dog.m_6034_(x, y, z);
        dog.m_7105_(true);
        dog.setCoat(coat);
        dog.m_6863_(false);
        dog.m_21557_(true);
        dog.m_146922_(yaw);
        dog.m_5618_(yaw);
        dog.m_5616_(yaw);
        return dog;
    }

    /**
     * Moves both arena dogs one step: the tricolour dog to (ax, az) facing ayaw, the other to
     * (bx, bz) facing byaw.
     */
    private static void ringStep(SceneBuilder s, double y,
                                 double ax, double az, float ayaw,
                                 double bx, double bz, float byaw) {
        // Moves every RecyclerCorgiEntity in the scene, using the coat to pick the target.
        // TRICOLOUR gets the a values and any other coat gets the b values. This only separates
        // the dogs while exactly one is tricolour; a third corgi of another coat would land on the
        // b spot. Both share y, and 10 ticks follow.
        s.world().modifyEntities(RecyclerCorgiEntity.class, dog -> {
            boolean tri = dog.getCoat() == RecyclerCorgiEntity.Coat.TRICOLOUR;
            double x = tri ? ax : bx;
            double z = tri ? az : bz;
            float yaw = tri ? ayaw : byaw;
            dog.m_6034_(x, y, z);
            dog.m_146922_(yaw);
            dog.m_5618_(yaw);
            dog.m_5616_(yaw);
        });
        s.idle(10);
    }

    // ---- Bottle Arena -------------------------------------------------------------

    public static void bottleArena(SceneBuilder s, SceneBuildingUtil u) {
        // The arena block is at (2, 1, 2). y is that block's y, so both dogs stand on the layer of
        // the arena block.
        begin(s, u, "bottle_arena_block", "Bottle Arena", 5);
        BlockPos pos = u.grid().at(2, GROUND, 2);
        Vec3 top = u.vector().topOf(pos);
        Vec3 front = u.vector().blockSurface(pos, Direction.SOUTH);
        double y = pos.m_123342_();

        headline(s, u.select().position(pos), "The Bottle Arena runs a friendly round between two of your pets.");
        s.special().movePointOfInterest(pos);
        // The tricolour dog starts at (1.6, 1, 3.4) facing 45 degrees, and the red-white one at
        // (3.9, 1, 3.4) facing -45 degrees, both 1.4 south of the block.
        s.world().createEntity(level -> ringDog(level,
                RecyclerCorgiEntity.Coat.TRICOLOUR, pos.m_123341_() - 0.4, y, pos.m_123343_() + 1.4, 45f));
        s.world().createEntity(level -> ringDog(level,
                RecyclerCorgiEntity.Coat.RED_WHITE, pos.m_123341_() + 1.9, y, pos.m_123343_() + 1.4, -45f));
        s.idle(16);
        note(s, "It calls in tamed, grown pets standing within eight blocks.", top);
        note(s, "Your own dogs are picked first; puppies and busy dogs are skipped.", top);

        click(s, front);
        s.effects().indicateSuccess(pos);
        puff(s, top, ParticleTypes.f_123758_, new Vec3(0, 0.1, 0), 6, 12);
        note(s, "A bell rings and the two names go up in chat.", front);

        // The two circle and lunge at one another.
        ringStep(s, y, pos.m_123341_() + 0.1, pos.m_123343_() + 1.0, 60f,
                pos.m_123341_() + 1.4, pos.m_123343_() + 1.0, -60f);
        puff(s, top.m_82520_(0, -0.4, 0.6), ParticleTypes.f_123759_, new Vec3(0, 0.02, 0), 6, 20);
        ringStep(s, y, pos.m_123341_() + 0.6, pos.m_123343_() + 1.3, 100f,
                pos.m_123341_() + 1.0, pos.m_123343_() + 0.7, -80f);
        ringStep(s, y, pos.m_123341_() + 0.2, pos.m_123343_() + 0.6, 20f,
                pos.m_123341_() + 1.5, pos.m_123343_() + 1.3, -120f);
        note(s, "A round lasts five seconds of circling and lunging.", top);
        note(s, "No pet can be hurt in the ring -- it is play, never damage.", top);
        ringStep(s, y, pos.m_123341_() + 0.4, pos.m_123343_() + 1.5, 0f,
                pos.m_123341_() + 1.6, pos.m_123343_() + 0.6, 180f);

        // The closing burst starts from top shifted by (-0.1, -0.3, 0.5), between the dogs' last
        // spots, and is followed by the success mark.
        puff(s, top.m_82520_(-0.1, -0.3, 0.5), ParticleTypes.f_123748_, new Vec3(0, 0.08, 0), 10, 20);
        s.effects().indicateSuccess(pos);
        note(s, "Health, speed, coat and being full-grown decide it, plus a small roll.", top);
        note(s, "A tricolour coat is worth six of those points; red-and-white none.", top);
        note(s, "The winning dog's owner is paid 2,50 zl.", top);
        outro(s, "Raise the dog, not the arena: it only ever runs one round at a time.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ bottle launcher

    /**
     * The Bottle Launcher, shown in hand: one click loads an empty bottle, the next throws it, and
     * with Bottle Barrage one load leaves as three.
     */
    public static void bottleLauncher(SceneBuilder s, SceneBuildingUtil u) {
        // hand is the centre of (2, 1, 2), that is (2.5, 1.5, 2.5). muzzle is that point shifted
        // by (0, 0.1, -0.2).
        beginItem(s, u, "bottle_launcher", "Bottle Launcher");
        BlockPos air = u.grid().at(2, GROUND, 2);
        Vec3 hand = u.vector().centerOf(air);
        Vec3 muzzle = hand.m_82520_(0, 0.1, -0.2);

        // An independent, keyframed text replaces headline because there is no structure to
        // outline. It shows for 80 ticks and idles 84, like headline.
        s.overlay().showText(80)
                .text("The Bottle Launcher throws your empties instead of returning them.")
                .colored(PonderPalette.GREEN).attachKeyFrame().independent(40);
        s.idle(84);

        // Loading.
        insert(s, hand, one(ModItems.BOTTLE_LAUNCHER));
        puff(s, muzzle, ParticleTypes.f_123772_, new Vec3(0, 0.05, 0), 5, 12);
        note(s, "The first click loads one empty bottle out of your inventory.", hand);

        // Firing.
        insert(s, hand, one(ModItems.BOTTLE_LAUNCHER));
        // The throw uses motion (0, 0.32, -0.62), mostly along negative z with some lift.
        eject(s, muzzle, new Vec3(0, 0.32, -0.62), EmptyBottleItem.of(Material.GLASS));
        note(s, "The second click throws it. Glass hits for four, aluminium three, plastic two.", hand);

        // Bottle Barrage: one loaded bottle leaves as three.
        insert(s, hand, one(ModItems.BOTTLE_LAUNCHER));
        insert(s, hand, one(ModItems.BOTTLE_LAUNCHER));
        eject(s, muzzle, new Vec3(0, 0.32, -0.62), EmptyBottleItem.of(Material.ALUMINIUM));
        eject(s, muzzle, new Vec3(-0.16, 0.3, -0.58), EmptyBottleItem.of(Material.ALUMINIUM));
        eject(s, muzzle, new Vec3(0.16, 0.3, -0.58), EmptyBottleItem.of(Material.ALUMINIUM));
        note(s, "Enchanted with Bottle Barrage, one loaded bottle leaves as three.", hand);
        note(s, "The spread pair flies wider -- more bottles, less accuracy.", hand);
        warn(s, "Hitting a villager with one adds suspicion to your name.", hand);
        note(s, "Sixty-four shots of durability, one shot every half second.", hand);
        outro(s, "A stick, string and an iron ingot -- and it takes enchantments.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ bottle rocket

    /** The Bottle Rocket: launched from the hand, bursting overhead. */
    public static void bottleRocket(SceneBuilder s, SceneBuildingUtil u) {
        // hand is (2.5, 1.5, 2.5), so sky, 2.6 above it, is at y 4.1.
        beginItem(s, u, "bottle_rocket", "Bottle Rocket");
        BlockPos air = u.grid().at(2, GROUND, 2);
        Vec3 hand = u.vector().centerOf(air);
        // Where the burst is drawn, above the launch point.
        Vec3 sky = hand.m_82520_(0, 2.6, 0);

        s.overlay().showText(80)
                .text("A bottle, gunpowder and paper make a Bottle Rocket.")
                .colored(PonderPalette.GREEN).attachKeyFrame().independent(40);
        s.idle(84);

        // Launch.
        insert(s, hand, one(ModItems.BOTTLE_ROCKET));
        // The rocket item itself is ejected with an upward motion of 0.85 and no sideways push, so
        // it rises straight toward sky.
        eject(s, hand, new Vec3(0, 0.85, 0), one(ModItems.BOTTLE_ROCKET));
        puff(s, hand, ParticleTypes.f_123762_, new Vec3(0, 0.25, 0), 10, 16);
        s.idle(8);

        // The burst.
        puff(s, sky, ParticleTypes.f_123815_, new Vec3(0, 0.02, 0), 30, 30);
        note(s, "It launches a real firework, one or two stages up.", sky);
        puff(s, sky, ParticleTypes.f_123748_, new Vec3(0, 0.06, 0), 8, 20);
        note(s, "Each one rolls its own shape and one of three bursts.", sky);
        note(s, "Glass green, aluminium silver or plastic orange -- all trail and flicker.", sky);
        outro(s, "Any depositable bottle works. You give up its refund for the bang.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ guide book

    /** The Field Manual, and the clerk villager who trades it for a plain book. */
    public static void guideBook(SceneBuilder s, SceneBuildingUtil u) {
        beginItem(s, u, "guide_book", "Melnevo Field Manual");
        BlockPos air = u.grid().at(2, GROUND, 2);
        Vec3 clerk = u.vector().centerOf(air);

        s.overlay().showText(80)
                .text("The Field Manual explains the whole mod, page by page.")
                .colored(PonderPalette.GREEN).attachKeyFrame().independent(40);
        s.idle(84);

        // A null from the creation call is returned unchanged. Otherwise the villager stands at
        // clerk's x and z with the y of air (1.0), on the plate layer. It gets data derived from
        // its current m_7141_ value with ModVillagers.CLERK, m_21557_(true), and 180 degrees for
        // all three rotation setters.
        s.world().createEntity(level -> {
            Villager v = EntityType.f_20492_.m_20615_(level);
            if (v != null) {
                v.m_6034_(clerk.f_82479_, air.m_123342_(), clerk.f_82481_);
                v.m_34375_(v.m_7141_().m_35565_(ModVillagers.CLERK.get()));
                v.m_21557_(true);
                v.m_146922_(180f);
                v.m_5618_(180f);
                v.m_5616_(180f);
            }
            return v;
        });
        s.idle(16);
        note(s, "Every Melnevo village has a clerk beside its deposit machine.", clerk);

        // The book icon points 0.6 above and 0.4 south of the villager's centre. The manual then
        // drops from a point just below that.
        insert(s, clerk.m_82520_(0, 0.6, 0.4), new ItemStack(Items.f_42517_));
        puff(s, clerk.m_82520_(0, 1.2, 0), ParticleTypes.f_123748_, new Vec3(0, 0.08, 0), 8, 16);
        eject(s, clerk.m_82520_(0, 0.9, 0.3), new Vec3(0, 0.16, 0.12), one(ModItems.GUIDE_BOOK));
        note(s, "Hand a clerk a plain book and they trade it for the manual.", clerk);
        note(s, "Or craft it yourself: one book, one empty bottle.", clerk);
        note(s, "Thirty-nine pages -- deposits, machines, contracts, bosses, the lot.", clerk);
        outro(s, "Read page one and the whole survival loop is on two pages.");
        s.markAsFinished();
    }

    // ------------------------------------------------------------------ mechanical adapter

    /** The Mechanical Adapter powering the machine beside it from Create rotation. */
    public static void mechanicalAdapter(SceneBuilder s, SceneBuildingUtil u) {
        // The adapter is at (2, 1, 2) and the machine directly east at (3, 1, 2), touching it as
        // the later note requires.
        begin(s, u, "mechanical_adapter", "Mechanical Adapter", 5);
        BlockPos adapter = u.grid().at(2, GROUND, 2);
        BlockPos machine = u.grid().at(3, GROUND, 2);
        Vec3 front = u.vector().blockSurface(adapter, Direction.SOUTH);

        headline(s, u.select().position(adapter),
                "The Mechanical Adapter turns Create rotation into machine speed.");
        s.special().movePointOfInterest(adapter);
        note(s, "Put a shaft or a cogwheel against any of its six sides.", front);

        // deviceFlag turns on the adapter's f_61448_ first. runRow then lights the one machine, so
        // the two changes come 30 ticks apart, after the note.
        deviceFlag(s, adapter, true);
        s.effects().indicateSuccess(adapter);
        puff(s, u.vector().topOf(adapter), ParticleTypes.f_123809_, new Vec3(0, 0.1, 0), 8, 24);
        note(s, "Faster rotation, more power: 256 rpm reads as a full hundred.", front);

        runRow(s, u.select().position(machine), true);
        s.effects().indicateSuccess(machine);
        puff(s, u.vector().topOf(machine), ParticleTypes.f_123797_, new Vec3(0, 0.12, 0), 6, 20);
        note(s, "The boost is real: a boosted machine makes two ticks of progress a tick.",
                u.vector().blockSurface(machine, Direction.SOUTH));
        note(s, "Its reach is one block, so the machine has to be touching it.", front);
        click(s, front);
        note(s, "Right click to read the force and the machines it is feeding.", front);
        note(s, "Stop the shaft and throughput drops back within seconds.", front);
        outro(s, "No Create installed? It reads zero -- use an Industrial Power Port.");
        s.markAsFinished();
    }

    /** The Industrial Power Port boosting the machines near it from a redstone signal. */
    public static void industrialPowerPort(SceneBuilder s, SceneBuildingUtil u) {
        // A 7 × 7 stage on z 3: row covers the two machines at x 1 and 2, the port is at x 3 and
        // the lever at x 4, east of the port.
        begin(s, u, "industrial_power_port", "Industrial Power Port", 7);
        BlockPos port = u.grid().at(3, GROUND, 3);
        BlockPos lever = u.grid().at(4, GROUND, 3);
        Selection row = u.select().fromTo(1, GROUND, 3, 2, GROUND, 3);
        Vec3 front = u.vector().blockSurface(port, Direction.SOUTH);

        headline(s, u.select().position(port),
                "The Industrial Power Port is the boost for worlds without Create.");
        s.special().movePointOfInterest(port);

        energise(s, u, port, lever);
        puff(s, u.vector().topOf(port), ParticleTypes.f_175830_, new Vec3(0, 0.1, 0), 8, 24);
        note(s, "A lever is full strength: signal fifteen becomes a hundred power.", front);

        // The row lights only after energise and a note, so the boost is shown reaching the
        // machines after the port is powered.
        runRow(s, row, true);
        s.effects().indicateSuccess(port);
        note(s, "Everything within two blocks gets it -- both of these machines.",
                u.vector().topOf(port));
        note(s, "Half the signal, half the boost: it scales off the strongest neighbour.", front);
        click(s, front);
        note(s, "Right click to read the power and how many machines are on it.", front);
        outro(s, "It tops the boost up every ten ticks, so a steady lever never lapses.");
        s.markAsFinished();
    }

    /** The Factory Control Panel switching a row of stations on and off with one click each. */
    public static void factoryControlPanel(SceneBuilder s, SceneBuildingUtil u) {
        // row runs x 1 to 5 on z 2. runRow only changes blocks that have f_61443_, so positions
        // without it are left alone. The panel sits two rows south at (3, 1, 4).
        begin(s, u, "factory_control_panel", "Factory Control Panel", 7);
        BlockPos panel = u.grid().at(3, GROUND, 4);
        Selection row = u.select().fromTo(1, GROUND, 2, 5, GROUND, 2);
        Vec3 front = u.vector().blockSurface(panel, Direction.SOUTH);

        headline(s, row, "Three stations, and one panel that switches all of them.");
        s.special().movePointOfInterest(panel);

        // Each click is followed by runRow and deviceFlag with the same boolean, keeping the
        // panel's f_61448_ in step with the row.
        click(s, front);
        runRow(s, row, true);
        deviceFlag(s, panel, true);
        s.effects().indicateSuccess(panel);
        puff(s, u.vector().topOf(panel), ParticleTypes.f_235898_, new Vec3(0, 0.08, 0), 7, 20);
        note(s, "One click turned all three on, and told you how many it touched.", front);

        click(s, front);
        runRow(s, row, false);
        deviceFlag(s, panel, false);
        note(s, "The next click turns them all off: it flips whatever it finds.", front);
        note(s, "Reach is six blocks sideways, two up or down -- one factory floor.", front);
        note(s, "It rescans before every click, so machines you just built count.", front);
        outro(s, "A comparator on it reads how many of those machines are running.");
        s.markAsFinished();
    }

    /** The Power Monitor reading the machines around it and exporting the reading to a comparator. */
    public static void powerMonitor(SceneBuilder s, SceneBuildingUtil u) {
        // The monitor is at (3, 1, 4), with the comparator and lamp in a line south of it at z 5
        // and 6. The watched row is x 2 to 4 on z 2.
        begin(s, u, "power_monitor", "Power Monitor", 7);
        BlockPos monitor = u.grid().at(3, GROUND, 4);
        BlockPos comparator = u.grid().at(3, GROUND, 5);
        BlockPos lamp = u.grid().at(3, GROUND, 6);
        Selection row = u.select().fromTo(2, GROUND, 2, 4, GROUND, 2);
        Vec3 front = u.vector().blockSurface(monitor, Direction.SOUTH);

        headline(s, u.select().position(monitor),
                "The Power Monitor reports on every machine within six blocks.");
        s.special().movePointOfInterest(monitor);

        runRow(s, row, true);
        deviceFlag(s, monitor, true);
        s.effects().indicateSuccess(monitor);
        click(s, front);
        note(s, "Right click and it prints the numbers: machines, running, jammed, speed.", front);
        note(s, "And a second line: everything those machines have ever made.", front);

        // The lamp's f_61443_ is set directly and the comparator only gets an indicator. Nothing
        // here carries a signal from one to the other.
        s.world().modifyBlock(lamp, state -> state.m_61124_(BlockStateProperties.f_61443_, true), true);
        s.effects().indicateRedstone(comparator);
        puff(s, u.vector().topOf(lamp), ParticleTypes.f_123810_, new Vec3(0, 0.06, 0), 5, 20);
        s.idle(10);
        note(s, "A comparator behind it exports the average speed, so a lamp can watch.",
                u.vector().topOf(comparator));
        note(s, "Full brightness means four hundred percent -- a fully boosted floor.",
                u.vector().topOf(lamp));
        outro(s, "It changes nothing and switches nothing: it only ever reads.");
        s.markAsFinished();
    }

    /** The Mechanical Warning Light tripping on a jammed machine and clearing again. */
    public static void mechanicalWarningLight(SceneBuilder s, SceneBuildingUtil u) {
        // The light is at (3, 1, 4) and the row x 2 to 4 on z 2. jammed is the row's west end,
        // switched alone later.
        begin(s, u, "mechanical_warning_light", "Mechanical Warning Light", 7);
        BlockPos light = u.grid().at(3, GROUND, 4);
        BlockPos jammed = u.grid().at(2, GROUND, 2);
        Selection row = u.select().fromTo(2, GROUND, 2, 4, GROUND, 2);
        Vec3 front = u.vector().blockSurface(light, Direction.SOUTH);

        headline(s, u.select().position(light),
                "The Mechanical Warning Light watches six blocks of factory for jams.");
        s.special().movePointOfInterest(light);

        runRow(s, row, true);
        note(s, "While the machines are working, it stays dark.", front);

        // Only the jammed block goes dark, through a one-block runRow, and then the light's
        // f_61448_ turns on.
        runRow(s, u.select().position(jammed), false);
        puff(s, u.vector().topOf(jammed), ParticleTypes.f_123762_, new Vec3(0, 0.06, 0), 6, 24);
        deviceFlag(s, light, true);
        s.effects().indicateRedstone(light);
        warn(s, "Output slots full: work it cannot finish, so the lamp lights.", front);

        note(s, "An alarm sounds once when it trips, not once a second forever.", front);
        note(s, "Empty machines are idle, not jammed -- they never trip it.", front);
        note(s, "A comparator on it reads how many machines are stuck.", front);
        // Restores the jammed block and turns the light's f_61448_ off, returning both to the
        // state they had before the jam.
        runRow(s, u.select().position(jammed), true);
        deviceFlag(s, light, false);
        s.effects().indicateSuccess(light);
        outro(s, "Clear the jam and it goes dark again by itself.");
        s.markAsFinished();
    }

    /** The Factory Controller stopping and restarting a whole floor of stations. */
    public static void factoryController(SceneBuilder s, SceneBuildingUtil u) {
        // A 9 × 9 stage: floor runs x 1 to 7 on z 2, and the controller is two rows south at (4,
        // 1, 4).
        begin(s, u, "factory_controller", "Factory Controller", 9);
        BlockPos controller = u.grid().at(4, GROUND, 4);
        Selection floor = u.select().fromTo(1, GROUND, 2, 7, GROUND, 2);
        Vec3 front = u.vector().blockSurface(controller, Direction.SOUTH);

        headline(s, floor, "Four stations, and one controller that owns all of them.");
        s.special().movePointOfInterest(controller);

        runRow(s, floor, true);
        deviceFlag(s, controller, true);
        s.effects().indicateSuccess(controller);
        note(s, "It reaches ten blocks sideways: a whole factory floor, not one machine.", front);

        // Two click cycles. Each one sets the row and the controller's f_61448_ to the same value,
        // first false and then true, so the scene ends with everything on.
        click(s, front);
        runRow(s, floor, false);
        deviceFlag(s, controller, false);
        puff(s, u.vector().topOf(controller), ParticleTypes.f_123762_, new Vec3(0, 0.06, 0), 6, 20);
        warn(s, "One click and everything in range stops where it stands.", front);
        note(s, "Nothing is lost: a stopped machine keeps its slots and its progress.", front);

        click(s, front);
        runRow(s, floor, true);
        deviceFlag(s, controller, true);
        s.effects().indicateSuccess(controller);
        puff(s, u.vector().topOf(controller), ParticleTypes.f_123809_, new Vec3(0, 0.1, 0), 7, 20);
        note(s, "Click again and the whole floor starts back up.", front);
        note(s, "The switch is saved with the world, so a reload comes back as you left it.", front);
        outro(s, "One controller, one floor. Use a Control Panel for a single bench.");
        s.markAsFinished();
    }

    // ----------------------------------------------------------- pipes & belts

    /** The Bottle Conveyor carrying dropped items along its top into a Recycling Hopper. */
    public static void bottleConveyor(SceneBuilder s, SceneBuildingUtil u) {
        // A 7 × 7 stage on z 3: the belt run is x 1 to 3, the hopper x 4 and the crate x 5. Drops
        // start 0.2 above the first belt block.
        begin(s, u, "bottle_conveyor", "Bottle Conveyor", 7);
        BlockPos first = u.grid().at(1, GROUND, 3);
        BlockPos hopper = u.grid().at(4, GROUND, 3);
        BlockPos crate = u.grid().at(5, GROUND, 3);
        Selection run = u.select().fromTo(1, GROUND, 3, 3, GROUND, 3);
        Vec3 above = u.vector().topOf(first).m_82520_(0, 0.2, 0);

        headline(s, run, "The Bottle Conveyor drags dropped items along its top.");
        s.special().movePointOfInterest(hopper);
        // x motion 0.12 with no lift sends the drops east along the run, toward the hopper.
        eject(s, above, new Vec3(0.12, 0, 0), one(ModItems.EMPTY_BOTTLE));
        eject(s, above, new Vec3(0.12, 0, 0), one(ModItems.EMPTY_BOTTLE_PLASTIC));
        note(s, "Drop items on it and they slide east at a steady speed.", above);
        note(s, "A belt is not an inventory, so belts do not hand stacks to each other.",
                u.vector().topOf(first));

        // The hopper and crate only get particles and success marks; the dropped items are not
        // removed or moved by the scene.
        puff(s, u.vector().topOf(hopper), ParticleTypes.f_123796_, new Vec3(0, 0.05, 0), 6, 20);
        s.effects().indicateSuccess(hopper);
        note(s, "End the run with a Recycling Hopper: it takes them out of the air.",
                u.vector().topOf(hopper));
        s.effects().indicateSuccess(crate);
        note(s, "From there they go straight into the crate as real stored items.",
                u.vector().topOf(crate));
        note(s, "One belt with a container each side moves stacks too: four every four ticks.",
                u.vector().topOf(first));
        outro(s, "Horizontal only -- a belt aimed at the sky would be a lie.");
        s.markAsFinished();
    }

    /** The Recycling Pipe pulling from the container behind it and pushing into the one in front. */
    public static void recyclingPipe(SceneBuilder s, SceneBuildingUtil u) {
        // Source, pipe and target sit in a row at x 1, 2 and 3 on z 2, matching chain.
        begin(s, u, "recycling_pipe", "Recycling Pipe", 5);
        BlockPos source = u.grid().at(1, GROUND, 2);
        BlockPos pipe = u.grid().at(2, GROUND, 2);
        BlockPos target = u.grid().at(3, GROUND, 2);
        Selection chain = u.select().fromTo(1, GROUND, 2, 3, GROUND, 2);

        headline(s, chain, "Crate, pipe, crate: it pulls from behind and pushes in front.");
        s.special().movePointOfInterest(pipe);

        // Eight shards pass from the source crate through the pipe into the target.
        s.effects().indicateSuccess(source);
        // Particles with x motion 0.09 travel east through the pipe, the same direction as the
        // drop that follows.
        puff(s, u.vector().centerOf(pipe), ParticleTypes.f_123797_, new Vec3(0.09, 0, 0), 7, 24);
        s.idle(12);
        // The eight shards are a count-8 stack dropped as one entity from the pipe's top with a
        // small eastward push.
        eject(s, u.vector().topOf(pipe), new Vec3(0.1, 0.1, 0),
                some(ModItems.BOTTLE_GLASS_SHARD, 8));
        s.effects().indicateSuccess(target);
        note(s, "Eight items every eight ticks, out of one inventory and into the next.",
                u.vector().topOf(pipe));
        note(s, "It simulates the insert first, so it only pulls what will actually fit.",
                u.vector().topOf(target));
        note(s, "If the target fills up mid-move the rest goes back where it came from.",
                u.vector().topOf(source));
        note(s, "Nothing is ever duplicated and nothing is ever silently destroyed.",
                u.vector().centerOf(pipe));
        note(s, "All six facings are legal: point it up or down and it works the same.",
                u.vector().centerOf(pipe));

        outro(s, "Chests, crates, machine faces, composters -- it reaches all of them.");
        s.markAsFinished();
    }

    /**
     * A pipe that only passes the item it was set to: right-clicking it with an item sets the
     * filter, and an empty hand clears it.
     */
    public static void materialFilter(SceneBuilder s, SceneBuildingUtil u) {
        // The filter is in the same layout as recyclingPipe: source, filter and target at x 1, 2
        // and 3 on z 2.
        begin(s, u, "material_filter", "Material Filter", 5);
        BlockPos source = u.grid().at(1, GROUND, 2);
        BlockPos filter = u.grid().at(2, GROUND, 2);
        BlockPos target = u.grid().at(3, GROUND, 2);
        Selection chain = u.select().fromTo(1, GROUND, 2, 3, GROUND, 2);
        Vec3 face = u.vector().blockSurface(filter, Direction.SOUTH);

        headline(s, chain, "The Material Filter is a pipe that judges what passes.");
        s.special().movePointOfInterest(filter);

        // Setting the filter is shown as an insert with one shard. The same item then passes as a
        // count-8 drop.
        insert(s, face, one(ModItems.BOTTLE_GLASS_SHARD));
        s.effects().indicateSuccess(filter);
        note(s, "Right click with an item to set the filter; an empty hand clears it.", face);
        note(s, "No screen and no slot -- the item you held is the whole setting.", face);

        puff(s, u.vector().centerOf(filter), ParticleTypes.f_123797_, new Vec3(0.09, 0, 0), 7, 24);
        eject(s, u.vector().topOf(filter), new Vec3(0.1, 0.1, 0),
                some(ModItems.BOTTLE_GLASS_SHARD, 8));
        s.effects().indicateSuccess(target);
        note(s, "Shards pass. Everything else stays in the crate behind it.",
                u.vector().topOf(target));

        note(s, "The count you held is ignored, but the item's tags are not.", face);
        note(s, "An empty filter passes everything, so a fresh one is just a pipe.", face);
        // A success mark on the source comes with the notes about the remaining rules; no item
        // leaves it in this scene.
        s.effects().indicateSuccess(source);
        note(s, "The setting is saved with the block and survives a reload.", face);
        outro(s, "Otherwise it is a pipe: eight items every eight ticks, any facing.");
        s.markAsFinished();
    }

    /** The Recycling Hopper collecting dropped items from above and pushing them into the crate it faces. */
    public static void recyclingHopper(SceneBuilder s, SceneBuildingUtil u) {
        // The hopper is at (2, 1, 2) with the crate east at (3, 1, 2). Drops start 0.5 above the
        // hopper.
        begin(s, u, "recycling_hopper", "Recycling Hopper", 5);
        BlockPos hopper = u.grid().at(2, GROUND, 2);
        BlockPos crate = u.grid().at(3, GROUND, 2);
        Vec3 above = u.vector().topOf(hopper).m_82520_(0, 0.5, 0);

        headline(s, u.select().fromTo(2, GROUND, 2, 3, GROUND, 2),
                "The Recycling Hopper pulls dropped items out of the air above it.");
        s.special().movePointOfInterest(hopper);

        // Items dropped onto the hopper are collected.
        eject(s, above, new Vec3(0, -0.05, 0), one(ModItems.EMPTY_BOTTLE));
        eject(s, above, new Vec3(0.05, -0.05, 0), one(ModItems.BOTTLE_CAP_PILE));
        puff(s, u.vector().topOf(hopper), ParticleTypes.f_123796_, new Vec3(0, 0.05, 0), 6, 20);
        s.effects().indicateSuccess(hopper);
        note(s, "Nothing has to stand behind it: the sky is its input.", above);
        note(s, "One dropped stack every eight ticks, so a big pile drains steadily.", above);

        s.effects().indicateSuccess(crate);
        note(s, "Then it pushes what it caught into whatever it faces.",
                u.vector().topOf(crate));
        note(s, "Aim it at a chest, a crate, or a machine's input side.",
                u.vector().blockSurface(hopper, Direction.SOUTH));
        note(s, "It doubles as a pipe: sixteen items at a time from a container behind.",
                u.vector().centerOf(hopper));
        outro(s, "It never points straight up -- nothing is ever above a collection mouth.");
        s.markAsFinished();
    }

    /** The Bottle Storage Crate: twenty-seven slots that hoppers, pipes and belts can fill. */
    public static void bottleStorageCrate(SceneBuilder s, SceneBuildingUtil u) {
        // The feeder is at (1, 1, 2), west of the crate at (2, 1, 2). The bottle falls above the
        // feeder, and then the crate is marked as the one filled.
        begin(s, u, "bottle_storage_crate", "Bottle Storage Crate", 5);
        BlockPos feeder = u.grid().at(1, GROUND, 2);
        BlockPos crate = u.grid().at(2, GROUND, 2);
        Vec3 face = u.vector().blockSurface(crate, Direction.SOUTH);

        headline(s, u.select().position(crate),
                "The Bottle Storage Crate is twenty-seven slots of bulk storage.");
        s.special().movePointOfInterest(crate);

        click(s, face);
        note(s, "Right click for a chest's worth of space: three rows, no screen of its own.", face);

        // The drop starts 0.4 above the feeder's top and falls slowly, with y motion -0.05. Only
        // the crate's particles and success mark show that it arrives.
        eject(s, u.vector().topOf(feeder).m_82520_(0, 0.4, 0), new Vec3(0, -0.05, 0), one(ModItems.EMPTY_BOTTLE));
        puff(s, u.vector().topOf(crate), ParticleTypes.f_123796_, new Vec3(0, 0.05, 0), 5, 20);
        s.effects().indicateSuccess(crate);

        note(s, "It is a real container, so hoppers, pipes and belts all fill it.", face);
        note(s, "A comparator reads how full it is, exactly as it would a chest.", face);
        note(s, "Break it and everything inside drops -- nothing is swallowed.", face);
        outro(s, "Structures can generate one already stocked, from a loot table.");
        s.markAsFinished();
    }
}
