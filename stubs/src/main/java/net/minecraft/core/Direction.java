// Stand-in for Minecraft's net.minecraft.core.Direction: only what this mod calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", 0, -1, 0),
    UP(1, 0, -1, "up", 0, 1, 0),
    NORTH(2, 3, 2, "north", 0, 0, -1),
    SOUTH(3, 2, 0, "south", 0, 0, 1),
    WEST(4, 5, 1, "west", -1, 0, 0),
    EAST(5, 4, 3, "east", 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int opposite;
    private final int data2d;
    private final String name;
    private final int sx, sy, sz;

    Direction(int data3d, int opposite, int data2d, String name, int sx, int sy, int sz) {
        this.data3d = data3d;
        this.opposite = opposite;
        this.data2d = data2d;
        this.name = name;
        this.sx = sx;
        this.sy = sy;
        this.sz = sz;
    }

    public int m_122411_() {
        return data3d;
    }

    public static Direction m_122376_(int i) {
        return values()[Math.abs(i % 6)];
    }

    public static Direction m_122407_(int i) {
        return BY_2D[Math.abs(i % 4)];
    }

    public Direction m_122424_() {
        return values()[opposite];
    }

    /** Turns clockwise seen from above (north, east, south, west). */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /**
     * For up and down this throws through the clockwise turn, so the message speaks of the
     * Y-rotated facing, whereas Minecraft's own message names the counter-clockwise facing.
     */
    public Direction m_122428_() {
        return m_122427_().m_122424_();
    }

    public int m_122429_() {
        return sx;
    }

    public int m_122430_() {
        return sy;
    }

    public int m_122431_() {
        return sz;
    }

    public Axis m_122434_() {
        return sx != 0 ? Axis.X : sy != 0 ? Axis.Y : Axis.Z;
    }

    public float m_122435_() {
        return (data2d & 3) * 90.0F;
    }

    @Override
    public String m_7912_() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}
