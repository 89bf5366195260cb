package com.melnevo.mod.factory;

/**
 * Kinds of recycling movers that transport material between containers.
 */
public enum MoverKind {

    /** Bottle conveyor — short, fast hops, horizontal only. */
    CONVEYOR("bottle_conveyor", 4, 4, true, false, false),
    /** Recycling pipe — any direction. */
    PIPE("recycling_pipe", 8, 8, false, false, false),
    /** A filter — transports only the targeted material. */
    FILTER("material_filter", 8, 8, false, true, false),
    /** Recycling hopper — vacuums material, largest batch. */
    HOPPER("recycling_hopper", 8, 16, false, false, true);

    /**
     * Throughput is batch / interval units per tick. The conveyor moves 4/4 = 1 and the pipe 8/8 =
     * 1, while the hopper moves 16/8 = 2. The conveyor reaches the pipe's rate with smaller, more
     * frequent hops.
     */
    public final String id;
    /** Ticks between hops — the movement rhythm. */
    public final int interval;
    /** Max material units per hop. */
    public final int batch;
    /** Conveyor: does not offer the up/down directions. */
    public final boolean horizontalOnly;
    /** Filter: transports only its own material. */
    public final boolean filtered;
    /** Vacuum: the mover also vacuums material. */
    public final boolean vacuums;

    MoverKind(String id, int interval, int batch, boolean horizontalOnly,
              boolean filtered, boolean vacuums) {
        this.id = id;
        this.interval = interval;
        this.batch = batch;
        this.horizontalOnly = horizontalOnly;
        this.filtered = filtered;
        this.vacuums = vacuums;
    }

    public String id() { return id; }

    /** Translation key of the mover's hint. */
    public String hintKey() {
        // Keys follow "block.melnevo.<id>.hint". The switch has no default, so a new constant needs
        // its own case before it compiles.
        return switch (this) {
            case CONVEYOR -> "block.melnevo.bottle_conveyor.hint";
            case PIPE -> "block.melnevo.recycling_pipe.hint";
            case FILTER -> "block.melnevo.material_filter.hint";
            case HOPPER -> "block.melnevo.recycling_hopper.hint";
        };
    }
}
