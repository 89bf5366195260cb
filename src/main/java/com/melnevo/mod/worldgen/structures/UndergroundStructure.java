/*
 * Decides where an underground chamber may be placed near a candidate chunk and hands the result
 * to UndergroundPiece. Generation runs only while both world-gen config switches are on. Candidate
 * door columns are tried in a fixed order. Each one must be dry, level and inside the configured
 * door Y range. The door's hashed quadrant then fixes the chamber corner, and the floor is set low
 * enough for rock overburden, above the world bottom and within a maximum shaft length. The first
 * candidate that passes every test becomes the structure's single piece; the zone and module
 * toggles come from the codec-loaded configuration.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.config.MelnevoConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * An underground zone placed below a level patch of dry ground, reached
 * through a shaft from a door on the surface.
 */
public class UndergroundStructure extends Structure {

	/**
	 * Combines the standard structure settings with a required "config" object.
	 */
	public static final Codec<UndergroundStructure> CODEC = RecordCodecBuilder.create(instance -> instance
			.group(
					m_226567_(instance),
					UndergroundConfiguration.CODEC.fieldOf("config").forGetter(s -> s.config))
			.apply(instance, UndergroundStructure::new));

	/** Overburden below the lowest sampled surface point. */
	private static final int MIN_OVERBURDEN = 10;
	/** Largest acceptable height difference across the doorstep. */
	private static final int DOORSTEP_RELIEF = 2;
	/** Deepest shaft we'll bore. */
	private static final int MAX_SHAFT = 96;

	/** Door candidates around the chunk position, nearest first. */
	private static final int[][] SITE_OFFSETS = {
			{0, 0}, {-20, -20}, {20, -20}, {-20, 20}, {20, 20},
			{0, -30}, {0, 30}, {-30, 0}, {30, 0},
	};

	private final UndergroundConfiguration config;

	public UndergroundStructure(Structure.StructureSettings settings, UndergroundConfiguration config) {
		super(settings);
		this.config = config;
	}

	@Override
	public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
		// Either switch being off stops every candidate before any terrain sampling.
		if (!MelnevoConfig.WORLDGEN.enabled.get() || !MelnevoConfig.WORLDGEN.undergroundEnabled.get()) {
			return Optional.empty();
		}
		UndergroundZone zone = this.config.zone;
		ChunkPos chunkPos = context.f_226628_();
		int centreX = chunkPos.m_151390_();
		int centreZ = chunkPos.m_151393_();
		int minDoor = MelnevoConfig.WORLDGEN.undergroundDoorMinY.get();
		int maxDoor = MelnevoConfig.WORLDGEN.undergroundDoorMaxY.get();
		// Lowest Y of the world; the rock shell must stay clear above it.
		int worldFloor = context.f_226629_().m_141937_();

		for (int[] offset : SITE_OFFSETS) {
			int doorX = centreX + offset[0];
			int doorZ = centreZ + offset[1];
			// The ocean-floor heightmap ignores water while world surface counts it, so the two
			// match only on dry land.
			int ground = sample(context, doorX, doorZ, Heightmap.Types.OCEAN_FLOOR_WG);
			int surface = sample(context, doorX, doorZ, Heightmap.Types.WORLD_SURFACE_WG);
			// The door needs dry, level ground within the configured Y range.
			if (surface != ground || ground < minDoor || ground > maxDoor
					|| !doorstepIsLevel(context, doorX, doorZ)) {
				continue;
			}
			// The hash depends only on the door column, so the same site always gets the same
			// quadrant.
			int quadrant = quadrantFor(doorX, doorZ);
			int minX = quadrantMinX(zone, doorX, quadrant);
			int minZ = quadrantMinZ(zone, doorZ, quadrant);
			// Measures cover against the lowest ground over the chamber footprint, not at the
			// door.
			int lowSurface = lowestSurface(context, zone, minX, minZ);
			// Leaves MIN_OVERBURDEN blocks of cover above the ceiling slab, capped at the zone's
			// highest floor. For METRO with the lowest surface at 70 this gives 70 − 10 − 7 − 1 =
			// 52, which is capped to 36.
			int floorY = Math.min(lowSurface - MIN_OVERBURDEN - zone.height() - 1, zone.maxFloorY());
			// The floor must be within the zone's range and must sit more than two UNDERPIN depths
			// (8 blocks) above the world bottom, so the crust under the floor stays clear of it.
			if (floorY < zone.minFloorY() || floorY - UndergroundPiece.UNDERPIN <= worldFloor + UndergroundPiece.UNDERPIN) {
				continue;
			}
			// The shaft runs from the door ground level down to the floor; anything longer than
			// MAX_SHAFT is rejected.
			if (ground - floorY > MAX_SHAFT) {
				continue;
			}
			BlockPos origin = new BlockPos(minX, floorY, minZ);
			BlockPos door = new BlockPos(doorX, ground, doorZ);
			// The stub sits at the door, and the piece gets the context's random, from which it
			// draws its seed.
			return Optional.of(new Structure.GenerationStub(door,
					builder -> builder.m_142679_(new UndergroundPiece(origin, door, quadrant,
							this.config, context.f_226626_()))));
		}
		// No candidate passed, so no structure is placed near this chunk.
		return Optional.empty();
	}

	/** The 5×5 doorstep is dry and its heights differ by no more than the relief. */
	private boolean doorstepIsLevel(Structure.GenerationContext context, int x, int z) {
		int low = Integer.MAX_VALUE;
		int high = Integer.MIN_VALUE;
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				// All 25 columns must be dry; the first wet one fails the doorstep at once.
				int ground = sample(context, x + dx, z + dz, Heightmap.Types.OCEAN_FLOOR_WG);
				int surface = sample(context, x + dx, z + dz, Heightmap.Types.WORLD_SURFACE_WG);
				if (surface != ground) {
					return false;
				}
				low = Math.min(low, ground);
				high = Math.max(high, ground);
			}
		}
		// For example, heights between 64 and 66 pass, while 64 to 67 fails.
		return high - low <= DOORSTEP_RELIEF;
	}

	/** Lowest surface sample over a 3×3 grid of corners, edge midpoints and centre. */
	private int lowestSurface(Structure.GenerationContext context, UndergroundZone zone,
			int minX, int minZ) {
		int maxX = minX + zone.width() - 1;
		int maxZ = minZ + zone.depth() - 1;
		int midX = (minX + maxX) / 2;
		int midZ = (minZ + maxZ) / 2;
		int[][] probes = {
			{midX, midZ}, {minX, minZ}, {maxX, minZ}, {minX, maxZ}, {maxX, maxZ},
			{midX, minZ}, {midX, maxZ}, {minX, midZ}, {maxX, midZ},
		};
		int low = Integer.MAX_VALUE;
		for (int[] probe : probes) {
			// Uses the ocean-floor map, so standing water over the footprint does not count as
			// cover.
			low = Math.min(low, sample(context, probe[0], probe[1], Heightmap.Types.OCEAN_FLOOR_WG));
		}
		return low;
	}

	/** Stable {@code [0, 3]} quadrant hash from the door column. */
	private static int quadrantFor(int x, int z) {
		long h = x * 341873128712L + z * 132897987541L;
		h ^= h >>> 29;
		h *= -7046029254386353131L;
		h ^= h >>> 32;
		// Only the low two bits are kept: bit 0 picks the X side and bit 1 the Z side.
		return (int) (h & 3L);
	}

	static int quadrantMinX(UndergroundZone zone, int doorX, int quadrant) {
		// For an even quadrant the door sits LANDING_INSET in from the west edge; otherwise it
		// sits LANDING_INSET in from the east edge. For METRO (width 56) with the door at x 500,
		// these give a minX of 494 or 451.
		return ((quadrant & 1) == 0)
				? doorX - UndergroundPiece.LANDING_INSET
				: doorX - zone.width() + 1 + UndergroundPiece.LANDING_INSET;
	}

	static int quadrantMinZ(UndergroundZone zone, int doorZ, int quadrant) {
		return ((quadrant & 2) == 0)
				? doorZ - UndergroundPiece.LANDING_INSET
				: doorZ - zone.depth() + 1 + UndergroundPiece.LANDING_INSET;
	}

	private static int sample(Structure.GenerationContext context, int x, int z, Heightmap.Types type) {
		return context.f_226622_().m_223235_(x, z, type, context.f_226629_(), context.f_226624_());
	}

	@Override
	public GenerationStep.Decoration m_226619_() {
		return GenerationStep.Decoration.SURFACE_STRUCTURES;
	}

	@Override
	public StructureType<?> m_213658_() {
		return ModStructureTypes.UNDERGROUND.get();
	}

	/** Module toggles plus which {@link UndergroundZone} this site hosts. */
	public static class UndergroundConfiguration {

		/**
		 * Only the zone is required; every toggle left out of the config reads as true, the same
		 * as defaultConfig.
		 */
		public static final Codec<UndergroundConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance
				.group(
						UndergroundZone.CODEC.fieldOf("zone").forGetter(c -> c.zone),
						Codec.BOOL.optionalFieldOf("include_loot", Boolean.TRUE).forGetter(c -> c.includeLoot),
						Codec.BOOL.optionalFieldOf("include_mobs", Boolean.TRUE).forGetter(c -> c.includeMobs),
						Codec.BOOL.optionalFieldOf("include_entrance", Boolean.TRUE).forGetter(c -> c.includeEntrance),
						Codec.BOOL.optionalFieldOf("include_connectors", Boolean.TRUE)
								.forGetter(c -> c.includeConnectors),
						Codec.BOOL.optionalFieldOf("include_secret", Boolean.TRUE).forGetter(c -> c.includeSecret),
						Codec.BOOL.optionalFieldOf("include_signage", Boolean.TRUE).forGetter(c -> c.includeSignage))
				.apply(instance, UndergroundConfiguration::new));

		public final UndergroundZone zone;
		public final boolean includeLoot;
		public final boolean includeMobs;
		public final boolean includeEntrance;
		public final boolean includeConnectors;
		public final boolean includeSecret;
		public final boolean includeSignage;

		public UndergroundConfiguration(UndergroundZone zone, boolean includeLoot, boolean includeMobs,
				boolean includeEntrance, boolean includeConnectors, boolean includeSecret, boolean includeSignage) {
			this.zone = zone;
			this.includeLoot = includeLoot;
			this.includeMobs = includeMobs;
			this.includeEntrance = includeEntrance;
			this.includeConnectors = includeConnectors;
			this.includeSecret = includeSecret;
			this.includeSignage = includeSignage;
		}

		public static UndergroundConfiguration defaultConfig(UndergroundZone zone) {
			return new UndergroundConfiguration(zone, true, true, true, true, true, true);
		}
	}
}
