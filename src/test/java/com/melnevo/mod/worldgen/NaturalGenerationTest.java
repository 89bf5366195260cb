/*
 * Checks the mod's structures against a booted overworld. `structure` decodes the JSON through its
 * registered type's codec, and `search` runs the structure's stub lookup for one chunk with a
 * random seeded from that chunk. Tests shape the ground with `fill` and `pad`. Through
 * `declinesWith` they show that each config switch or height bound makes the search empty. They
 * then build the single piece chunk by chunk in `buildAndReload` and count blocks or entities in
 * its box.
 */
package com.melnevo.mod.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModScrapYardBlocks;
import com.melnevo.mod.init.ModSiteBosses;
import com.melnevo.mod.worldgen.structures.CemeteryPiece;
import com.melnevo.mod.worldgen.structures.FloatingParkPiece;
import com.melnevo.mod.worldgen.structures.MushroomParkPiece;
import com.melnevo.mod.worldgen.structures.SiteKind;
import com.melnevo.mod.worldgen.structures.UndergroundPiece;
import com.melnevo.mod.worldgen.structures.UndergroundStructure;
import com.melnevo.mod.worldgen.structures.UndergroundZone;
import com.mojang.serialization.JsonOps;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class NaturalGenerationTest {
    /**
     * `pad` lays stone at GROUND - 1, so GROUND is the first air layer. The tests expect structure
     * positions at this y.
     */
    private static final int GROUND = 64;
    private final Launcher game = Launcher.boot();
    private final ServerLevel level = game.overworld;

    private static JsonObject data(String path) {
        // Reads from the classpath under /data/melnevo/worldgen/. A missing file or bad JSON is
        // rethrown as an `AssertionError` naming the path.
        try (Reader in = new InputStreamReader(NaturalGenerationTest.class.getResourceAsStream("/data/melnevo/worldgen/" + path + ".json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** The structure JSON read the way the game reads it: its "type" picks the registered type, whose codec decodes it. */
    private static Structure structure(String name) {
        JsonObject json = data("structure/" + name);
        // The type is looked up by the JSON's "type" id. If decoding fails, the codec is run again
        // so its error text appears in the failure message.
        StructureType<?> type = RegistryManager.get(Registries.f_256938_).getValue(new ResourceLocation(json.get("type").getAsString()));
        return type.codec().parse(JsonOps.INSTANCE, json).result()
                .orElseThrow(() -> new AssertionError(name + ": " + type.codec().parse(JsonOps.INSTANCE, json)));
    }

    private Optional<Structure.GenerationStub> search(Structure structure, ChunkPos chunk) {
        // The random is seeded from `chunk.m_45588_()`, so repeated searches on one chunk start
        // from the same seed.
        return structure.m_214086_(new Structure.GenerationContext(level.m_7726_().m_8481_(), new RandomState(),
                RandomSource.m_216335_(chunk.m_45588_()), chunk, level));
    }

    private void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        // Sets every position in the inclusive box with flag 2.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) level.m_7731_(p, state, 2);
    }

    /** Level stone ground (top at GROUND) of the given half-width around the chunk's centre. */
    private void pad(ChunkPos chunk, int half) {
        // Covers the centre ± half on x and z in one layer; for example, half 16 gives a 33 × 33
        // pad.
        fill(chunk.m_151390_() - half, GROUND - 1, chunk.m_151393_() - half, chunk.m_151390_() + half, GROUND - 1,
                chunk.m_151393_() + half, Blocks.f_50069_.m_49966_());
    }

    /** A column of stone, then of water, `height` blocks tall at the chunk's centre makes the search decline; it is then cleared. */
    private void declinesOnReliefAndWater(Structure structure, ChunkPos chunk, int height) {
        // Height 7 fills y 64 to 70. Setting the column to `f_50016_` afterwards returns the
        // ground to the flat pad for the searches that follow.
        int x = chunk.m_151390_(), z = chunk.m_151393_();
        fill(x, GROUND, z, x, GROUND + height - 1, z, Blocks.f_50069_.m_49966_());
        assertTrue(search(structure, chunk).isEmpty(), "relief " + height);
        fill(x, GROUND, z, x, GROUND + height - 1, z, Blocks.f_49990_.m_49966_());
        assertTrue(search(structure, chunk).isEmpty(), "water " + height + " deep");
        fill(x, GROUND, z, x, GROUND + height - 1, z, Blocks.f_50016_.m_49966_());
    }

    /**
     * The finally block restores the previous value even when the supplier throws. Later checks
     * therefore run with the config as it was.
     */
    private static <T> boolean declinesWith(ForgeConfigSpec.ConfigValue<T> value, T setting, java.util.function.BooleanSupplier declines) {
        T old = value.get();
        value.set(setting);
        try {
            return declines.getAsBoolean();
        } finally {
            value.set(old);
        }
    }

    /** The box the game passes to a piece when it builds one chunk: its columns at every height. */
    private BoundingBox chunkBox(ChunkPos chunk) {
        // Covers the chunk's 16 × 16 columns from its minimum corner, from the level's lowest y to
        // its top y minus one.
        return new BoundingBox(chunk.m_45604_(), level.m_141937_(), chunk.m_45605_(), chunk.m_45604_() + 15, level.m_151558_() - 1,
                chunk.m_45605_() + 15);
    }

    /** Builds the stub's pieces chunk by chunk as the game does, and checks each piece reloads from NBT through its piece type. */
    private BoundingBox buildAndReload(Structure.GenerationStub stub) {
        // The stub must hold exactly one piece.
        List<StructurePiece> pieces = stub.getPiecesBuilder().pieces();
        assertEquals(1, pieces.size());
        StructurePiece piece = pieces.get(0);
        BoundingBox box = piece.m_73547_();
        // `>> 4` turns block coordinates into chunk coordinates and floors negatives, so x = -5
        // gives chunk -1. Each chunk gets its own box and seeded random, so a piece spanning
        // several chunks is built one chunk at a time.
        for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++) {
            for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                ChunkPos chunk = new ChunkPos(cx, cz);
                piece.m_213694_(level, level.m_215010_(), level.m_7726_().m_8481_(), RandomSource.m_216335_(chunk.m_45588_()),
                        chunkBox(chunk), chunk, stub.position());
            }
        }
        // The piece is saved, loaded through its own piece type and saved again. A field that save
        // writes but load drops, or the reverse, shows up as unequal tags.
        StructurePieceSerializationContext context = new StructurePieceSerializationContext();
        CompoundTag saved = piece.save(context);
        StructurePiece loaded = piece.getType().load(context, saved);
        assertEquals(piece.getClass(), loaded.getClass());
        assertEquals(saved, loaded.save(context));
        return box;
    }

    /**
     * Counts the positions in the inclusive box whose block is `block`.
     */
    private int count(BoundingBox box, Block block) {
        int n = 0;
        int[] b = box.toArray();
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(b[0], b[1], b[2]), new BlockPos(b[3], b[4], b[5]))) {
            if (level.m_8055_(p).m_60734_() == block) n++;
        }
        return n;
    }

    @Test
    void everyStructureFileDecodesThroughItsTypesCodecAndHasItsSet() {
        // Collects park, scrap_yard, one name per `UndergroundZone` from `m_7912_`, and one per
        // `SiteKind` id. Each must decode, list itself first in its set as "melnevo:" + name, and
        // have spacing above separation.
        List<String> names = new ArrayList<>(List.of("park", "scrap_yard"));
        for (UndergroundZone zone : UndergroundZone.values()) names.add("underground_" + zone.m_7912_());
        for (SiteKind kind : SiteKind.values()) names.add(kind.id());
        for (String name : names) {
            structure(name);
            JsonObject set = data("structure_set/" + name);
            assertEquals("melnevo:" + name, set.getAsJsonArray("structures").get(0).getAsJsonObject().get("structure").getAsString());
            JsonObject placement = set.getAsJsonObject("placement");
            assertTrue(placement.get("spacing").getAsInt() > placement.get("separation").getAsInt(), name);
        }
        // The scrap yard's spacing must be at least three times the park's.
        assertTrue(data("structure_set/scrap_yard").getAsJsonObject("placement").get("spacing").getAsInt()
                >= 3 * data("structure_set/park").getAsJsonObject("placement").get("spacing").getAsInt());
    }

    @Test
    void parkSearchesFlatDryGroundInItsWindowAndBuildsThere() {
        Structure park = structure("park");
        ChunkPos chunk = new ChunkPos(3760, 3900);
        int x = chunk.m_151390_(), z = chunk.m_151393_();
        // Before the pad there is no ground in the window, so the search is empty. After the pad
        // it declines when worldgen is off, when parks are off, when the minimum Y is above
        // GROUND, and on a relief or water column 7 tall.
        assertTrue(search(park, chunk).isEmpty(), "no ground in the Y window");
        pad(chunk, 16);
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.enabled, false, () -> search(park, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.parksEnabled, false, () -> search(park, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.parkMinY, GROUND + 1, () -> search(park, chunk).isEmpty()));
        declinesOnReliefAndWater(park, chunk, 7);

        Structure.GenerationStub stub = search(park, chunk).orElseThrow();
        // The position lies 16 blocks back on x and z from the chunk centre, the pad's half-width,
        // at GROUND.
        assertEquals(new BlockPos(x - 16, GROUND, z - 16), stub.position());
        // The call for the park's first chunk builds that chunk alone, and leaves its centre bare.
        StructurePiece piece = stub.getPiecesBuilder().pieces().get(0);
        // The box's minimum x is x - 16. Two x values 16 apart always fall in different chunks, so
        // the centre column lies outside `chunkBox(first)`.
        BoundingBox box = piece.m_73547_();
        ChunkPos first = new ChunkPos(box.m_162395_() >> 4, box.m_162398_() >> 4);
        piece.m_213694_(level, level.m_215010_(), level.m_7726_().m_8481_(), RandomSource.m_216335_(0),
                chunkBox(first), first, stub.position());
        assertTrue(level.m_8055_(new BlockPos(x, GROUND, z)).m_60795_());
        assertTrue(count(buildAndReload(stub), ModBlocks.TRASH_CAN.get()) > 0);
    }

    @Test
    void theParksOtherFormsReloadAsThemselves() {
        StructurePieceSerializationContext context = new StructurePieceSerializationContext();
        BlockPos at = new BlockPos(61000, GROUND, 62000);
        RandomSource rand = RandomSource.m_216335_(1);
        // Builds each of the three other park forms directly at a fixed position with seed 1. Only
        // the NBT round trip is checked, not building.
        for (StructurePiece piece : List.of(new CemeteryPiece(at, rand), new MushroomParkPiece(at, rand), new FloatingParkPiece(at, rand))) {
            CompoundTag saved = piece.save(context);
            StructurePiece loaded = piece.getType().load(context, saved);
            assertEquals(piece.getClass(), loaded.getClass());
            assertEquals(saved, loaded.save(context));
        }
    }

    @Test
    void scrapYardSearchesFlatDryGroundInItsWindowAndBuildsItsMegaDumpster() {
        Structure yard = structure("scrap_yard");
        ChunkPos chunk = new ChunkPos(3790, 3900);
        int x = chunk.m_151390_(), z = chunk.m_151393_();
        // A half-width of 28 matches the yard's expected corner at x - 28, z - 28. Lowering the
        // maximum Y to GROUND - 1 makes the search decline.
        pad(chunk, 28);
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.enabled, false, () -> search(yard, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.scrapYardsEnabled, false, () -> search(yard, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.scrapYardMaxY, GROUND - 1, () -> search(yard, chunk).isEmpty()));
        declinesOnReliefAndWater(yard, chunk, 7);

        Structure.GenerationStub stub = search(yard, chunk).orElseThrow();
        assertEquals(new BlockPos(x - 28, GROUND, z - 28), stub.position());
        assertEquals(1, count(buildAndReload(stub), ModScrapYardBlocks.MEGA_DUMPSTER.get()));
    }

    @Test
    void siteSearchesGroundWithinItsKindsReliefAndBuildsWithItsBoss() {
        Structure vault = structure("deposit_vault");
        ChunkPos chunk = new ChunkPos(3820, 3900);
        int x = chunk.m_151390_(), z = chunk.m_151393_();
        pad(chunk, 16);
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.enabled, false, () -> search(vault, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.sitesEnabled, false, () -> search(vault, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.siteMinY, GROUND + 1, () -> search(vault, chunk).isEmpty()));
        declinesOnReliefAndWater(vault, chunk, 6); // the vault allows a relief of 5

        Structure.GenerationStub stub = search(vault, chunk).orElseThrow();
        assertEquals(new BlockPos(x - 16, GROUND, z - 16), stub.position());
        BoundingBox box = buildAndReload(stub);
        int[] b = box.toArray();
        // The AABB adds 1 to each maximum because the box's maxima are inclusive. Exactly one
        // vault keeper must be inside.
        assertEquals(1, level.m_6443_(Entity.class, new AABB(b[0], b[1], b[2], b[3] + 1, b[4] + 1, b[5] + 1),
                e -> e.m_6095_() == ModSiteBosses.VAULT_KEEPER.get()).size());
    }

    @Test
    void undergroundZoneNeedsADryLevelDoorstepInItsWindowAndBuildsBelowIt() {
        Structure metro = structure("underground_metro");
        ChunkPos chunk = new ChunkPos(3850, 3900);
        int x = chunk.m_151390_(), z = chunk.m_151393_();
        // The 96 half-width pad covers every doorstep tested, the farthest at 30 + 2 blocks from
        // the centre.
        pad(chunk, 96);
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.enabled, false, () -> search(metro, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.undergroundEnabled, false, () -> search(metro, chunk).isEmpty()));
        assertTrue(declinesWith(MelnevoConfig.WORLDGEN.undergroundDoorMinY, GROUND + 1, () -> search(metro, chunk).isEmpty()));
        // Nine doorstep points: the centre, four diagonals at ±20 and four on the axes at ±30.
        // Each gets a 3-tall stone column at offset +2, covering y 64 to 66, and that relief makes
        // the search decline.
        int[][] doors = {{0, 0}, {-20, -20}, {20, -20}, {-20, 20}, {20, 20}, {0, -30}, {0, 30}, {-30, 0}, {30, 0}};
        for (int[] d : doors) fill(x + d[0] + 2, GROUND, z + d[1] + 2, x + d[0] + 2, GROUND + 2, z + d[1] + 2, Blocks.f_50069_.m_49966_());
        assertTrue(search(metro, chunk).isEmpty(), "doorsteps with relief 3");
        for (int[] d : doors) fill(x + d[0] + 2, GROUND, z + d[1] + 2, x + d[0] + 2, GROUND + 2, z + d[1] + 2, Blocks.f_50016_.m_49966_());
        // An 81 × 81 water layer at GROUND covers every doorstep and makes the search decline. It
        // is then cleared before the search that succeeds.
        fill(x - 40, GROUND, z - 40, x + 40, GROUND, z + 40, Blocks.f_49990_.m_49966_());
        assertTrue(search(metro, chunk).isEmpty(), "doorsteps under water");
        fill(x - 40, GROUND, z - 40, x + 40, GROUND, z + 40, Blocks.f_50016_.m_49966_());

        Structure.GenerationStub stub = search(metro, chunk).orElseThrow();
        // Unlike the park and site, the zone's position is the chunk centre itself, at GROUND.
        assertEquals(new BlockPos(x, GROUND, z), stub.position());
        BoundingBox box = buildAndReload(stub);
        // The box's minimum y must sit below the zone's maximum floor y, and at least one
        // `f_50087_` block must be inside.
        assertTrue(box.toArray()[1] < UndergroundZone.METRO.maxFloorY());
        assertTrue(count(box, Blocks.f_50087_) > 0, "loot chests below");
    }

    @Test
    void anAccessHatchOpensOverTheShaftsLadder() {
        BlockPos door = new BlockPos(64006, GROUND, 62006);
        ChunkPos chunk = new ChunkPos(door);
        // Seed 8 gives an access hatch whose headhouse draws another wall than the shaft's ladder.
        UndergroundPiece piece = new UndergroundPiece(new BlockPos(64000, 40, 62000), door, 0,
                new UndergroundStructure.UndergroundConfiguration(UndergroundZone.LABORATORY, false, false, true, false, false, false),
                RandomSource.m_216335_(8));
        // Only the door's chunk is built. `orElseThrow` fails the test if none of the door's four
        // horizontal neighbours holds `f_50376_`.
        piece.m_213694_(level, level.m_215010_(), level.m_7726_().m_8481_(), RandomSource.m_216335_(0),
                chunkBox(chunk), chunk, door);
        BlockPos hatch = Stream.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST).map(door::m_121945_)
                .filter(p -> level.m_8055_(p).m_60734_() == Blocks.f_50376_).findFirst().orElseThrow();
        assertEquals(Blocks.f_50155_, level.m_8055_(hatch.m_7495_()).m_60734_(), "the ladder climbs to the open hatch");
    }
}
