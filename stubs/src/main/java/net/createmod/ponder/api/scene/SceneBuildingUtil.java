// Stand-in for Ponder's net.createmod.ponder.api.scene.SceneBuildingUtil: only what this mod calls.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final int size;
    private final Grid grid = new Grid();
    private final Select select = new Select();
    private final Vectors vectors = new Vectors();

    public SceneBuildingUtil(int size) {
        this.size = size;
    }

    public Grid grid() {
        return grid;
    }

    public Select select() {
        return select;
    }

    public Vectors vector() {
        return vectors;
    }

    public class Grid {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    public class Select {
        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            return new Selection(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2));
        }

        public Selection position(BlockPos pos) {
            return new Selection(pos, pos);
        }

        /**
         * Reaches up to size - 1 + y, so it spans size layers from y even past the scene's top,
         * while Ponder's version stops at the top layer.
         */
        public Selection layersFrom(int y) {
            return fromTo(0, y, 0, size - 1, size - 1 + y, size - 1);
        }
    }

    public class Vectors {
        public Vec3 centerOf(BlockPos pos) {
            return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        }

        public Vec3 topOf(BlockPos pos) {
            return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
        }

        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return blockSurface(pos, face, 0.0F);
        }

        public Vec3 blockSurface(BlockPos pos, Direction face, float margin) {
            double d = 0.5 + margin;
            return centerOf(pos).m_82520_(face.m_122429_() * d, face.m_122430_() * d, face.m_122431_() * d);
        }
    }
}
