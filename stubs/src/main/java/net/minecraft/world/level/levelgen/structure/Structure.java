// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure: only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/** A kind of structure placed in the world: finds where it goes and which pieces it is made of. */
public abstract class Structure {
    private static final MapCodec<StructureSettings> SETTINGS = new MapCodec<>() {
        @Override
        public <T> DataResult<StructureSettings> decode(DynamicOps<T> ops, Map<String, T> input) {
            // Checked like the game reads them, but not kept: the stand-in places no structures by biome.
            T biomes = input.get("biomes");
            if (biomes == null || ops.getStringValue(biomes).result().isEmpty() && ops.getStream(biomes).result().isEmpty()) {
                return DataResult.error(() -> "biomes: a biome id, #tag or list of ids is required");
            }
            if (input.get("spawn_overrides") == null || ops.getMapValues(input.get("spawn_overrides")).result().isEmpty()) {
                return DataResult.error(() -> "spawn_overrides: a map is required");
            }
            String step = input.get("step") == null ? null : ops.getStringValue(input.get("step")).result().orElse(null);
            if (step == null || java.util.Arrays.stream(GenerationStep.Decoration.values()).noneMatch(d -> d.name().toLowerCase(java.util.Locale.ROOT).equals(step))) {
                return DataResult.error(() -> "step: unknown generation step " + step);
            }
            return DataResult.success(new StructureSettings());
        }

        // Writes nothing here, so encoding a structure drops biomes, spawn_overrides and step;
        // Minecraft's codec writes them back out.
        @Override
        public <T> void encode(StructureSettings value, DynamicOps<T> ops, Map<String, T> output) {
        }
    };

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** settingsCodec: the common structure fields (biomes, spawn_overrides, step). */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return SETTINGS.forGetter(s -> s.settings);
    }

    /** findGenerationPoint */
    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** step */
    public abstract GenerationStep.Decoration m_226619_();

    /** type */
    public abstract StructureType<?> m_213658_();

    /**
     * Holds no fields in this stub, unlike Minecraft's, which keeps biomes, spawn overrides, step
     * and terrain adaptation; a terrain_adaptation key in the input is ignored.
     */
    public record StructureSettings() {
    }

    /** What a structure sees while it looks for a place: the generator's heights, the chunk, a random. */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, RandomSource f_226626_,
                                    ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    /** A found place and the callback that adds the structure's pieces. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
