package com.melnevo.mod.worldgen.structures;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The zones an {@link UndergroundStructure underground} site can host, with
 * their chamber size, allowed floor range and sign label.
 */
public enum UndergroundZone implements StringRepresentable {

	/**
	 * Arguments are id, width X, depth Z, interior height, min floor Y, max floor Y, and sign
	 * label. The id is saved in piece NBT, so renaming it reloads saved pieces as METRO.
	 */
	METRO("metro", 56, 40, 7, 20, 36, "STACJA C-4"),
	FACTORY("factory", 48, 48, 13, 8, 26, "ZAKLAD NR 7"),
	LABORATORY("laboratory", 40, 40, 6, 2, 22, "LAB. B-2"),
	FLOODED_TUNNELS("flooded_tunnels", 48, 32, 6, 6, 24, "TUNEL 12"),
	/**
	 * Declaration order sets ordinals, which neighbourZone uses to step away from the site's own
	 * zone.
	 */
	WAREHOUSE("warehouse", 44, 44, 9, 12, 30, "MAGAZYN 4");

	public static final Codec<UndergroundZone> CODEC = StringRepresentable.m_216439_(UndergroundZone::values);

	private final String id;
	/** Chamber footprint, width along X. */
	private final int width;
	/** Chamber footprint, depth along Z. */
	private final int depth;
	/** Interior height under the ceiling slab. */
	private final int height;
	/** Lowest / highest allowed chamber floor Y. */
	private final int minFloorY;
	private final int maxFloorY;
	/** Label shown on signs pointing at this zone. */
	private final String label;

	UndergroundZone(String id, int width, int depth, int height, int minFloorY, int maxFloorY, String label) {
		this.id = id;
		this.width = width;
		this.depth = depth;
		this.height = height;
		this.minFloorY = minFloorY;
		this.maxFloorY = maxFloorY;
		this.label = label;
	}

	public int width() {
		return this.width;
	}

	public int depth() {
		return this.depth;
	}

	public int height() {
		return this.height;
	}

	public int minFloorY() {
		return this.minFloorY;
	}

	public int maxFloorY() {
		return this.maxFloorY;
	}

	public String label() {
		return this.label;
	}

	/** Loot-table resource path for this zone's chests. */
	public String lootPath() {
		return "chests/underground_" + this.id;
	}

	@Override
	public String m_7912_() {
		return this.id;
	}

	/**
	 * A null or unknown id returns the fallback.
	 */
	public static UndergroundZone byId(String id, UndergroundZone fallback) {
		for (UndergroundZone zone : values()) {
			if (zone.id.equals(id)) {
				return zone;
			}
		}
		return fallback;
	}
}
