// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructurePiece: only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** One part of a structure: a box in the world that it builds into, saved to NBT between sessions. */
public abstract class StructurePiece {
    private final StructurePieceType type;
    private final int genDepth;
    private final BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    /** Reads the box and depth that {@link #save} wrote; the subclass reads its own keys. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), BoundingBox.fromArray(tag.m_128465_("BB")));
    }

    /** getBoundingBox */
    public BoundingBox m_73547_() {
        return boundingBox;
    }

    public StructurePieceType getType() {
        return type;
    }

    /** The piece as NBT: box, depth and the subclass's own data; load it back with {@code getType().load(context, tag)}. */
    public final CompoundTag save(StructurePieceSerializationContext context) {
        // Minecraft also writes the piece type's registry id under "id" and the orientation under
        // "O"; this stub writes only BB and GD.
        CompoundTag tag = new CompoundTag();
        tag.m_128385_("BB", boundingBox.toArray());
        tag.m_128405_("GD", genDepth);
        m_183620_(context, tag);
        return tag;
    }

    /** addAdditionalSaveData */
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    /** postProcess: builds the part of the piece that lies in {@code box} into the level. */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                   RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos);
}
