package com.melnevo.mod.worldgen.structures;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Forge registry entries for the Melnevo structure and piece types.
 *
 * <p>The ten surface kinds register once as {@link MelnevoSiteStructure}
 * under one id, {@code melnevo:melnevo_site}; which geometry builds is chosen
 * by the structure JSON's {@code kind} field.
 */
public class ModStructureTypes {

    /**
     * Each registered name becomes an id of the form melnevo:<name>. Structure JSONs and saved
     * chunks refer to these ids, so renaming one breaks existing worlds and data files.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
        DeferredRegister.create(Registries.f_256938_, "melnevo");

    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
        DeferredRegister.create(Registries.f_256786_, "melnevo");

    // ----- park -----

    public static final RegistryObject<StructureType<ParkStructure>> PARK =
        STRUCTURE_TYPES.register("park", () -> () -> ParkStructure.CODEC);

    /**
     * Piece factories rebuild a piece from its saved tag alone; the context argument is not used.
     */
    public static final RegistryObject<StructurePieceType> PARK_PIECE =
        PIECE_TYPES.register("park_piece", () -> (context, tag) -> new ParkPiece(tag));

    public static final RegistryObject<StructurePieceType> CEMETERY_PIECE =
        PIECE_TYPES.register("cemetery_piece", () -> (context, tag) -> new CemeteryPiece(tag));

    public static final RegistryObject<StructurePieceType> MUSHROOM_PARK_PIECE =
        PIECE_TYPES.register("mushroom_park_piece", () -> (context, tag) -> new MushroomParkPiece(tag));

    public static final RegistryObject<StructurePieceType> FLOATING_PARK_PIECE =
        PIECE_TYPES.register("floating_park_piece", () -> (context, tag) -> new FloatingParkPiece(tag));

    // ----- scrap yard -----

    public static final RegistryObject<StructureType<ScrapYardStructure>> SCRAP_YARD =
        STRUCTURE_TYPES.register("scrap_yard", () -> () -> ScrapYardStructure.CODEC);

    public static final RegistryObject<StructurePieceType> SCRAP_YARD_PIECE =
        PIECE_TYPES.register("scrap_yard_piece", () -> (context, tag) -> new ScrapYardPiece(tag));

    // ----- underground zone -----

    public static final RegistryObject<StructureType<UndergroundStructure>> UNDERGROUND =
        STRUCTURE_TYPES.register("underground", () -> () -> UndergroundStructure.CODEC);

    public static final RegistryObject<StructurePieceType> UNDERGROUND_PIECE =
        PIECE_TYPES.register("underground_piece", () -> (context, tag) -> new UndergroundPiece(tag));

    // ----- site (one type, ten kinds) -----

    public static final RegistryObject<StructureType<MelnevoSiteStructure>> MELNEVO_SITE =
        STRUCTURE_TYPES.register("melnevo_site", () -> () -> MelnevoSiteStructure.CODEC);

    /**
     * MelnevoSitePiece passes this type in both of its constructors, and this factory calls the tag
     * constructor when saved pieces load.
     */
    public static final RegistryObject<StructurePieceType> MELNEVO_SITE_PIECE =
        PIECE_TYPES.register("melnevo_site_piece", () -> (context, tag) -> new MelnevoSitePiece(tag));
}
