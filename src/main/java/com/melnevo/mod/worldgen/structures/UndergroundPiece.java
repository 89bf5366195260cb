/*
 * Carves one underground chamber and its fittings into the world, and saves and reloads its
 * placement through NBT. The first constructor fixes the chamber corner, the surface door, a
 * quadrant and a seed drawn once. The tag constructor and the save method use the same keys, so a
 * reloaded piece rebuilds the same chamber. At build time the shell goes in first, then the zone
 * interior and the shaft, whose ladder wall feeds the optional headhouse, then the optional side
 * bores. Every random choice comes from stream() or columnRandom(), both pure functions of the
 * stored seed, so any chunk that writes part of the piece gets the same blocks.
 */
package com.melnevo.mod.worldgen.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class UndergroundPiece extends StructurePiece {

	/** Distance from the zone corner to the door column on each axis. */
	static final int LANDING_INSET = 6;
	/** Side of the square landing centred on the door column. */
	static final int LANDING_SIZE = 5;
	/** How far below the zone floor the rock shell is grown. */
	static final int UNDERPIN = 4;

	/** Natural rock shell sealed up past the ceiling this much. */
	private static final int CAP = 3;

	private final UndergroundStructure.UndergroundConfiguration config;
	private final BlockPos origin;
	private final BlockPos door;
	/**
	 * Only the low two bits are read. Bit 0 picks which X side the door sits near (see
	 * landingCornerFacing), matching quadrantMinX in UndergroundStructure.
	 */
	private final int quadrant;
	/**
	 * Drawn once at creation and saved with the piece; every stream and column random derives from
	 * it.
	 */
	private final long seed;

	public UndergroundPiece(BlockPos origin, BlockPos door, int quadrant,
			UndergroundStructure.UndergroundConfiguration config, RandomSource rand) {
		// The box reaches UNDERPIN blocks past the corner (two more downward) and CAP past the far
		// edges. For METRO with origin (100, 30, 200) it spans x 96..159, y 24 up to door Y + 10,
		// and z 196..243.
		super(ModStructureTypes.UNDERGROUND_PIECE.get(), 0,
				new BoundingBox(
						origin.m_123341_() - UNDERPIN, origin.m_123342_() - UNDERPIN - 2,
						origin.m_123343_() - UNDERPIN,
						origin.m_123341_() + config.zone.width() + CAP,
						door.m_123342_() + 8 + 2,
						origin.m_123343_() + config.zone.depth() + CAP));
		this.origin = origin;
		this.door = door;
		this.quadrant = quadrant;
		this.config = config;
		this.seed = rand.m_188505_();
	}

	public UndergroundPiece(CompoundTag tag) {
		super(ModStructureTypes.UNDERGROUND_PIECE.get(), tag);
		// An unknown or missing zone id falls back to METRO rather than failing.
		UndergroundZone zone = UndergroundZone.byId(tag.m_128461_("zone"), UndergroundZone.METRO);
		this.config = new UndergroundStructure.UndergroundConfiguration(zone,
				tag.m_128471_("loot"), tag.m_128471_("mobs"), tag.m_128471_("entrance"),
				tag.m_128471_("connectors"), tag.m_128471_("secret"), tag.m_128471_("signage"));
		// These keys must match the ones written in the save method below.
		this.origin = new BlockPos(tag.m_128451_("ox"), tag.m_128451_("oy"), tag.m_128451_("oz"));
		this.door = new BlockPos(tag.m_128451_("dx"), tag.m_128451_("dy"), tag.m_128451_("dz"));
		this.quadrant = tag.m_128451_("quadrant");
		this.seed = tag.m_128454_("seed");
	}

	@Override
	protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.m_128359_("zone", this.config.zone.m_7912_());
		tag.m_128379_("loot", this.config.includeLoot);
		tag.m_128379_("mobs", this.config.includeMobs);
		tag.m_128379_("entrance", this.config.includeEntrance);
		tag.m_128379_("connectors", this.config.includeConnectors);
		tag.m_128379_("secret", this.config.includeSecret);
		tag.m_128379_("signage", this.config.includeSignage);
		tag.m_128405_("ox", this.origin.m_123341_());
		tag.m_128405_("oy", this.origin.m_123342_());
		tag.m_128405_("oz", this.origin.m_123343_());
		tag.m_128405_("dx", this.door.m_123341_());
		tag.m_128405_("dy", this.door.m_123342_());
		tag.m_128405_("dz", this.door.m_123343_());
		tag.m_128405_("quadrant", this.quadrant);
		tag.m_128356_("seed", this.seed);
	}

	@Override
	public void m_213694_(WorldGenLevel worldGenLevel, StructureManager structureManager,
			ChunkGenerator generator, RandomSource rand, BoundingBox box, ChunkPos chunkPos,
			BlockPos pos) {
		// Every write goes through this writer built on the box passed in; its ownsColumn and owns
		// checks decide which positions are written.
		YardWriter level = new YardWriter(worldGenLevel, box);
		// The shell must come first: later builders carve into and decorate what it lays down.
		buildShell(level);
		UndergroundZones.build(level, this);
		// The shaft is built even when the entrance is off, because its ladder wall is what the
		// headhouse is aligned to. Each feature uses its own stream index, so toggling one does
		// not shift another's random choices.
		Direction ladderWall = UndergroundEntrances.shaft(level, this, stream(20));
		if (this.config.includeEntrance) {
			UndergroundEntrances.headhouse(level, this, stream(21), ladderWall);
		}
		if (this.config.includeConnectors) {
			buildConnectors(level, stream(22));
		}
	}

	/**
	 * The chamber itself: floor, air and ceiling, a wall ring around it, and
	 * a native rock shell sealing any open space around the box.
	 */
	private void buildShell(YardWriter level) {
		UndergroundZone zone = this.config.zone;
		int floorY = this.origin.m_123342_();
		// The ceiling slab sits height + 1 above the floor, leaving exactly height air layers. For
		// METRO (height 7) with the floor at 30, the ceiling is at 38 and the air runs from 31 to
		// 37.
		int ceilY = floorY + zone.height() + 1;
		int minX = this.origin.m_123341_();
		int minZ = this.origin.m_123343_();
		// maxX and maxZ are inclusive, so the interior is exactly width by depth columns.
		int maxX = minX + zone.width() - 1;
		int maxZ = minZ + zone.depth() - 1;

		// Floor, dead air, ceiling.
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				// Columns the writer does not own are skipped whole, together with their crust.
				if (!level.ownsColumn(x, z)) {
					continue;
				}
				// Salt 1 keeps interior columns on a different stream from the wall ring (2) and
				// the rock ring (3) at the same x and z.
				RandomSource col = columnRandom(x, z, 1);
				level.set(new BlockPos(x, floorY, z), UndergroundBlocks.floor(zone, col));
				for (int y = floorY + 1; y <= ceilY - 1; y++) {
					level.air(new BlockPos(x, y, z));
				}
				level.set(new BlockPos(x, ceilY, z), UndergroundBlocks.ceiling(zone, col));

				// Rock crust below the floor and above the ceiling.
				for (int d = 1; d <= UNDERPIN; d++) {
					// The crust goes through seal, so existing solid terrain is kept and only air
					// or fluid under the floor and over the ceiling becomes rock.
					seal(level, new BlockPos(x, floorY - d, z),
							UndergroundBlocks.nativeRock(floorY - d, col));
				}
				for (int u = 1; u <= CAP; u++) {
					seal(level, new BlockPos(x, ceilY + u, z),
							UndergroundBlocks.nativeRock(ceilY + u, col));
				}
			}
		}

		// Outer wall ring.
		for (int x = minX - 1; x <= maxX + 1; x++) {
			for (int z = minZ - 1; z <= maxZ + 1; z++) {
				// Only the border one block outside the interior passes; inner columns are
				// skipped.
				boolean ring = x == minX - 1 || x == maxX + 1 || z == minZ - 1 || z == maxZ + 1;
				if (!ring || !level.ownsColumn(x, z)) {
					continue;
				}
				RandomSource col = columnRandom(x, z, 2);
				// Walls use set, not seal, so they replace whatever terrain was there from floor
				// to ceiling height.
				for (int y = floorY; y <= ceilY; y++) {
					level.set(new BlockPos(x, y, z), UndergroundBlocks.wall(zone, col));
				}
			}
		}

		// Native rock ring sealing the outside of the wall.
		for (int x = minX - 2; x <= maxX + 2; x++) {
			for (int z = minZ - 2; z <= maxZ + 2; z++) {
				// This ring sits two blocks out and one block taller than the wall at each end,
				// and only plugs air or fluid beside it.
				boolean ring = x == minX - 2 || x == maxX + 2 || z == minZ - 2 || z == maxZ + 2;
				if (!ring || !level.ownsColumn(x, z)) {
					continue;
				}
				RandomSource col = columnRandom(x, z, 3);
				for (int y = floorY - 1; y <= ceilY + 1; y++) {
					seal(level, new BlockPos(x, y, z), UndergroundBlocks.nativeRock(y, col));
				}
			}
		}
	}

	/** Fills air or fluid with rock; solid blocks are left as they are. */
	static void seal(YardWriter level, BlockPos pos, BlockState rock) {
		// Positions outside the writer's ownership are left untouched.
		if (!level.owns(pos)) {
			return;
		}
		BlockState at = level.state(pos);
		if (at.m_60795_() || !at.m_60819_().m_76178_()) {
			level.set(pos, rock);
		}
	}

	/** Up to two service bores out the side walls, collapsed a few blocks out. */
	private void buildConnectors(YardWriter level, RandomSource rand) {
		UndergroundZone zone = this.config.zone;
		int floorY = this.origin.m_123342_();
		Direction skip = this.landingCornerFacing();
		Direction[] order = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

		int placed = 0;
		// Stops after two bores or four draws, whichever comes first, so a site gets between zero
		// and two bores.
		for (int i = 0; i < 4 && placed < 2; i++) {
			// A fresh random offset is added on each pass, and the & 3 wraps the index into the
			// four-entry order. The side the landing sits near is skipped.
			Direction side = order[(i + rand.m_188503_(4)) & 3];
			if (side == skip) {
				continue;
			}
			// The span is the zone depth when the side's axis compares equal to X, otherwise its
			// width. It is reduced by 18 and clamped to at least 1, then offset by 8. For a METRO
			// depth of 40 the bound is 22.
			int along = 8 + rand.m_188503_(Math.max(1, (side.m_122434_()
					== Direction.Axis.X ? zone.depth() : zone.width()) - 18));
			BlockPos mouth = wallPoint(side, along);
			carveConnector(level, mouth, side, floorY, rand);
			placed++;
		}
	}

	private void carveConnector(YardWriter level, BlockPos mouth, Direction out,
			int floorY, RandomSource rand) {
		// The bore is three blocks wide across this direction (side −1..1) and four tall (floorY +
		// 1..4).
		Direction across = out.m_122427_();
		for (int depth = 0; depth <= 5; depth++) {
			for (int side = -1; side <= 1; side++) {
				for (int y = 1; y <= 4; y++) {
					BlockPos p = mouth.m_5484_(out, depth).m_5484_(across, side)
							.m_175288_(floorY + y);
					// Steps 0–3 from the mouth are hollowed out. Steps 4–5 are filled with rubble
					// in the lower two layers and rock above, whatever was there before.
					if (depth >= 4) {
						// Collapsed far end.
						forceSet(level, p, y <= 2
								? UndergroundBlocks.rubble(rand)
								: UndergroundBlocks.nativeRock(p.m_123342_(), rand));
					} else {
						level.air(p);
					}
				}
				// The bore floor reuses the zone's floor palette, so it reads as part of the
				// chamber.
				BlockPos floor = mouth.m_5484_(out, depth).m_5484_(across, side)
						.m_175288_(floorY);
				level.set(floor, UndergroundBlocks.floor(this.config.zone, rand));
			}
		}
		// Rusted lintel and pipe jambs on either side of the mouth.
		for (int side = -2; side <= 2; side++) {
			// The lintel at floorY + 5 spans −2..2 across, framing the opening together with the
			// two pipe columns at ±2.
			level.set(mouth.m_5484_(across, side).m_175288_(floorY + 5),
					UndergroundBlocks.rust(rand));
		}
		for (int y = 1; y <= 5; y++) {
			level.set(mouth.m_5484_(across, -2).m_175288_(floorY + y), UndergroundBlocks.pipe());
			level.set(mouth.m_5484_(across, 2).m_175288_(floorY + y), UndergroundBlocks.pipe());
		}
		// Sign naming another zone as the tunnel's destination.
		if (this.config.includeSignage) {
			// The sign names a zone other than this one.
			UndergroundZone to = neighbourZone(rand);
			// The sign hangs on the right-hand pipe column, offset by the same direction it faces,
			// two blocks above the floor.
			level.wallSign(mouth.m_5484_(across, 2).m_121945_(out.m_122424_()).m_175288_(floorY + 2),
					out.m_122424_(), DyeColor.YELLOW,
					"TUNEL SERWISOWY", "-->", to.label(), "ZAMKNIETY");
		}
	}

	private UndergroundZone neighbourZone(RandomSource rand) {
		UndergroundZone[] all = UndergroundZone.values();
		UndergroundZone pick = all[rand.m_188503_(all.length)];
		// If the pick equals this zone, the next constant is used instead, wrapping at the end. So
		// with this zone being FACTORY, a FACTORY pick becomes LABORATORY.
		return pick == this.config.zone ? all[(pick.ordinal() + 1) % all.length] : pick;
	}

	/** Overwrites without the ownership and state checks in {@link #seal}. */
	static void forceSet(YardWriter level, BlockPos pos, BlockState state) {
		level.set(pos, state);
	}

	/** A point on the zone's wall on the given side, {@code along} blocks in. */
	private BlockPos wallPoint(Direction side, int along) {
		UndergroundZone zone = this.config.zone;
		int minX = this.origin.m_123341_();
		int minZ = this.origin.m_123343_();
		// The point lies on the interior edge row or column, not on the wall ring one block
		// further out. North and south offset along X, while west and the default case offset
		// along Z.
		switch (side) {
			case NORTH:
				return new BlockPos(minX + along, this.origin.m_123342_(), minZ);
			case SOUTH:
				return new BlockPos(minX + along, this.origin.m_123342_(), minZ + zone.depth() - 1);
			case WEST:
				return new BlockPos(minX, this.origin.m_123342_(), minZ + along);
			default:
				return new BlockPos(minX + zone.width() - 1, this.origin.m_123342_(), minZ + along);
		}
	}

	// --- accessors for the builders ----------------------------------------

	UndergroundZone zone() {
		return this.config.zone;
	}

	UndergroundStructure.UndergroundConfiguration config() {
		return this.config;
	}

	int floorY() {
		return this.origin.m_123342_();
	}

	int ceilingY() {
		// Must stay in step with ceilY in buildShell, which uses the same formula.
		return this.origin.m_123342_() + this.config.zone.height() + 1;
	}

	int minX() {
		return this.origin.m_123341_();
	}

	int minZ() {
		return this.origin.m_123343_();
	}

	int maxX() {
		// Inclusive: the last interior column, origin + width − 1.
		return this.origin.m_123341_() + this.config.zone.width() - 1;
	}

	int maxZ() {
		return this.origin.m_123343_() + this.config.zone.depth() - 1;
	}

	/** The surface door, at the ocean-floor sample where the shaft starts. */
	BlockPos door() {
		return this.door;
	}

	int landingX() {
		return this.door.m_123341_();
	}

	int landingZ() {
		return this.door.m_123343_();
	}

	/** The X side of the zone that the door column sits near. */
	Direction landingCornerFacing() {
		// An even quadrant puts the chamber's west edge LANDING_INSET blocks from the door (see
		// quadrantMinX), so the door is near the west side.
		return (this.quadrant & 1) == 0 ? Direction.WEST : Direction.EAST;
	}

	/** Absolute position from zone-interior local coordinates (0 = first col). */
	BlockPos local(int lx, int ly, int lz) {
		return new BlockPos(this.origin.m_123341_() + lx, this.origin.m_123342_() + ly,
				this.origin.m_123343_() + lz);
	}

	boolean insideLocal(int lx, int lz) {
		// True for the width × depth interior only; the wall and rock rings lie outside.
		return lx >= 0 && lx < this.config.zone.width() && lz >= 0 && lz < this.config.zone.depth();
	}

	boolean isLanding(int lx, int lz) {
		// Half is 2, giving a 5×5 square around the door column in local coordinates. With the
		// door six blocks in from the corner, local 4..8 on that axis counts as landing.
		int half = LANDING_SIZE / 2;
		int cx = this.landingX() - this.origin.m_123341_();
		int cz = this.landingZ() - this.origin.m_123343_();
		return Math.abs(lx - cx) <= half && Math.abs(lz - cz) <= half;
	}

	/** Per-feature deterministic stream for whole-zone placement. */
	RandomSource stream(int index) {
		// Depends only on the seed and the index, so the same index always replays the same
		// sequence.
		return RandomSource.m_216335_(this.seed + index * -7046029254386353131L);
	}

	/** Per-column deterministic stream (scatter, rock rings). */
	RandomSource columnRandom(int x, int z, int salt) {
		// Mixes salt, x and z into the seed with multiply, xor and shift steps. The result depends
		// only on these inputs, so a column gets the same stream whichever chunk asks for it and
		// in whatever order.
		long h = this.seed + salt * -7046029254386353131L;
		h ^= x * 341873128712L;
		h ^= z * 132897987541L;
		h ^= h >>> 31;
		h *= -4658895280553007687L;
		h ^= h >>> 29;
		return RandomSource.m_216335_(h);
	}

	/** Default cobweb block state. */
	static BlockState cobweb() {
		return Blocks.f_50033_.m_49966_();
	}
}
