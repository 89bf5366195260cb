// Stand-in for Ponder's net.createmod.ponder.api.scene.SceneBuilder: only what this mod calls.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Scenes are not shown: instructions are accepted and dropped; only title, length and end are kept. */
public class SceneBuilder {
    /** Stand-in: scene id and title given by title(...). */
    public String sceneId;
    public String title;
    /** Stand-in: total idle ticks and whether markAsFinished was reached. */
    public int idleTicks;
    public boolean finished;

    private final World world = new World();
    private final Overlay overlay = new Overlay();
    private final Effects effects = new Effects();
    private final Special special = new Special();

    public void title(String sceneId, String title) {
        this.sceneId = sceneId;
        this.title = title;
    }

    /**
     * Empty here, so the base plate is neither set up nor shown, unlike Ponder, where these calls
     * shape the scene's base plate.
     */
    public void configureBasePlate(int xOffset, int zOffset, int size) {
    }

    public void showBasePlate() {
    }

    /**
     * Only adds to the running tick total, while Ponder queues a delay step in the scene.
     */
    public void idle(int ticks) {
        idleTicks += ticks;
    }

    public void markAsFinished() {
        finished = true;
    }

    public World world() {
        return world;
    }

    public Overlay overlay() {
        return overlay;
    }

    public Effects effects() {
        return effects;
    }

    public Special special() {
        return special;
    }

    /**
     * Every world, overlay, effect and special call has an empty body or returns a builder that
     * keeps nothing, so blocks, entities, text and particles leave no trace, unlike Ponder, which
     * queues each as a scene step.
     */
    public static class World {
        public void showSection(Selection selection, Direction fadeInDirection) {
        }

        public <T extends Entity> void createEntity(Function<Level, T> factory) {
        }

        public void createItemEntity(Vec3 location, Vec3 motion, ItemStack stack) {
        }

        public void destroyBlock(BlockPos pos) {
        }

        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> stateFunc, boolean spawnParticles) {
        }

        public void modifyBlocks(Selection selection, UnaryOperator<BlockState> stateFunc, boolean spawnParticles) {
        }

        public <T extends Entity> void modifyEntities(Class<T> entityClass, Consumer<T> entityCallBack) {
        }

        public void restoreBlocks(Selection selection) {
        }

        public void toggleRedstonePower(Selection selection) {
        }
    }

    public static class Overlay {
        public TextBuilder showText(int duration) {
            return new TextBuilder();
        }

        public TextBuilder showOutlineWithText(Selection selection, int duration) {
            return new TextBuilder();
        }

        public InputBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            return new InputBuilder();
        }

        public void chaseBoundingBoxOutline(PonderPalette color, Object slot, AABB boundingBox, int duration) {
        }

        public void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
        }
    }

    public static class TextBuilder {
        public TextBuilder text(String defaultText) {
            return this;
        }

        public TextBuilder colored(PonderPalette color) {
            return this;
        }

        public TextBuilder pointAt(Vec3 vec) {
            return this;
        }

        public TextBuilder independent(int y) {
            return this;
        }

        public TextBuilder placeNearTarget() {
            return this;
        }

        public TextBuilder attachKeyFrame() {
            return this;
        }
    }

    public static class InputBuilder {
        public InputBuilder rightClick() {
            return this;
        }

        public InputBuilder withItem(ItemStack stack) {
            return this;
        }
    }

    public static class Effects {
        public ParticleEmitter simpleParticleEmitter(ParticleOptions data, Vec3 motion) {
            return new ParticleEmitter();
        }

        public void emitParticles(Vec3 location, ParticleEmitter emitter, float amountPerCycle, int cycles) {
        }

        public void indicateSuccess(BlockPos pos) {
        }

        public void indicateRedstone(BlockPos pos) {
        }
    }

    public static class ParticleEmitter {
    }

    public static class Special {
        public void movePointOfInterest(BlockPos location) {
        }
    }
}
