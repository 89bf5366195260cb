package com.melnevo.mod.worldgen.structures;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block palettes the yard is built from: floor, rust and concrete, each a
 * fixed list picked from at random. Repeated entries weight the pick.
 *
 * <p>{@code UPDATE_FLAGS} is the flag set the yard's {@code setBlock} calls use.
 */
final class YardBlocks {

  static final int UPDATE_FLAGS = 82;

  private YardBlocks() {}

  /**
   * Repeats weight the pick: this list has 10 entries and its first block appears 3 times, so it
   * comes up about 3 times in 10.
   */
  private static final Block[] FLOOR = {
    Blocks.f_49994_, Blocks.f_49994_, Blocks.f_49994_,
    Blocks.f_50546_, Blocks.f_50546_,
    Blocks.f_50069_, Blocks.f_50334_, Blocks.f_50652_, Blocks.f_50513_,
    Blocks.f_152481_,
  };

  /**
   * Five entries with one block listed twice, so that block is picked 2 times in 5 and each of the
   * others 1 in 5.
   */
  private static final Block[] RUST = {
    Blocks.f_152504_, Blocks.f_152503_, Blocks.f_152502_,
    Blocks.f_152501_, Blocks.f_152502_,
  };

  /**
   * Six entries with the first block listed twice, so it is picked 2 times in 6.
   */
  private static final Block[] CONCRETE = {
    Blocks.f_50497_, Blocks.f_50498_, Blocks.f_50497_,
    Blocks.f_50222_, Blocks.f_50224_, Blocks.f_50334_,
  };

  static BlockState floor(RandomSource rand) {
    return FLOOR[rand.m_188503_(FLOOR.length)].m_49966_();
  }

  static BlockState rust(RandomSource rand) {
    return RUST[rand.m_188503_(RUST.length)].m_49966_();
  }

  static BlockState concrete(RandomSource rand) {
    return CONCRETE[rand.m_188503_(CONCRETE.length)].m_49966_();
  }

  /**
   * The block's default state turned to {@code facing}, when it has a horizontal
   * facing; otherwise the default state unchanged.
   */
  static BlockState facing(Block block, Direction facing) {
    BlockState state = block.m_49966_();
    // A block with no horizontal facing keeps its default state, and the direction is ignored.
    return state.m_61138_(HorizontalDirectionalBlock.f_54117_)
        ? state.m_61124_(HorizontalDirectionalBlock.f_54117_, facing)
        : state;
  }
}
