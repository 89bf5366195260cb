package com.melnevo.mod.worldgen.structures;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The part that knows there is one {@code BoundingBox} and that it is the only
 * thing the yard may touch. Everything here is a convenience with that check in
 * it, so a caller that reaches around us would have to mean to.
 */
final class YardWriter {

  private final WorldGenLevel level;
  private final BoundingBox clip;

  YardWriter(WorldGenLevel level, BoundingBox clip) {
    this.level = level;
    this.clip = clip;
  }

  /** Whether the yard owns {@code pos}. For callers that ask before they act. */
  boolean owns(BlockPos pos) {
    return clip.m_71051_(pos);
  }

  /** Whether the column at {@code x}, {@code z} lies within the clip. */
  boolean ownsColumn(int x, int z) {
    // Both ends are inclusive and y is not checked, so a column counts as owned at every height.
    return x >= clip.m_162395_() && x <= clip.m_162399_()
        && z >= clip.m_162398_() && z <= clip.m_162401_();
  }

  BlockState state(BlockPos pos) {
    return level.m_8055_(pos);
  }

  boolean isAir(BlockPos pos) {
    return level.m_8055_(pos).m_60795_();
  }

  void set(BlockPos pos, BlockState state) {
    // A write outside the clip is dropped without notice, so callers cannot tell whether anything
    // was placed.
    if (owns(pos)) {
      level.m_7731_(pos, state, YardBlocks.UPDATE_FLAGS);
    }
  }

  void set(BlockPos pos, Block block) {
    set(pos, block.m_49966_());
  }

  /** Lays {@code state} only where the ground is empty, and only our own ground. */
  void fill(BlockPos pos, BlockState state) {
    // This never overwrites a block: a non-air block inside the clip is left as it is.
    if (owns(pos) && isAir(pos)) {
      level.m_7731_(pos, state, YardBlocks.UPDATE_FLAGS);
    }
  }

  /** Clears a block, and only one of ours. */
  void air(BlockPos pos) {
    // Blocks that are already air are skipped, so they get no update.
    if (owns(pos) && !isAir(pos)) {
      level.m_7731_(pos, Blocks.f_50016_.m_49966_(), YardBlocks.UPDATE_FLAGS);
    }
  }

  /**
   * A waxed wall sign with up to four lines. Both faces carry the same text.
   */
  void wallSign(BlockPos pos, Direction facing, DyeColor colour, String... lines) {
    if (!owns(pos)) {
      return;
    }
    BlockState state = Blocks.f_50158_.m_49966_()
        .m_61124_(HorizontalDirectionalBlock.f_54117_, facing);
    level.m_7731_(pos, state, YardBlocks.UPDATE_FLAGS);

    BlockEntity be = level.m_7702_(pos);
    // Without a sign block entity here the sign stays blank.
    if (!(be instanceof SignBlockEntity sign)) {
      return;
    }
    SignText text = new SignText().m_276901_(colour);
    // Only the first four lines are written; any further ones are dropped.
    for (int i = 0; i < lines.length && i < 4; i++) {
      text = text.m_276913_(i, Component.m_237113_(lines[i]));
    }
    // If the text fails to encode, the sign is left blank.
    Tag encoded = SignText.f_276558_.encodeStart(NbtOps.f_128958_, text)
        .result().orElse(null);
    if (encoded == null) {
      return;
    }
    CompoundTag tag = sign.m_187482_();
    tag.m_128365_("front_text", encoded);
    tag.m_128365_("back_text", encoded);
    tag.m_128379_("is_waxed", true);
    sign.m_142466_(tag);
  }

  /**
   * Places a container and sets its loot table, seeded from {@code rand}.
   */
  void cache(BlockPos pos, BlockState state, ResourceLocation table, RandomSource rand) {
    // Roll before the ownership check, so the RNG advances the same whether or
    // not the clip holds this block.
    long lootSeed = rand.m_188505_();
    if (!owns(pos)) {
      return;
    }
    level.m_7731_(pos, state, YardBlocks.UPDATE_FLAGS);
    // The loot gets its own source built from the one seed, so each call advances rand by exactly
    // one roll, whatever the loot table does.
    RandomizableContainerBlockEntity.m_222766_(
        level, RandomSource.m_216335_(lootSeed), pos, table);
  }

  /**
   * Places a spawner for {@code type} with its spawn data and fixed timing.
   */
  void spawner(BlockPos pos, net.minecraft.world.entity.EntityType<?> type) {
    if (!owns(pos)) {
      return;
    }
    level.m_7731_(pos, Blocks.f_50085_.m_49966_(), YardBlocks.UPDATE_FLAGS);

    BlockEntity be = level.m_7702_(pos);
    if (!(be instanceof SpawnerBlockEntity spawner)) {
      return;
    }
    CompoundTag entity = new CompoundTag();
    entity.m_128359_("id", net.minecraft.world.entity.EntityType.m_20613_(type).toString());
    CompoundTag data = new CompoundTag();
    data.m_128365_("entity", entity);

    CompoundTag tag = spawner.m_187482_();
    // Any SpawnPotentials entry is removed, so SpawnData is the only spawn entry left in the tag.
    tag.m_128473_("SpawnPotentials");
    tag.m_128365_("SpawnData", data);
    // These values are in ticks, at 20 per second: the first spawn after 2 seconds, then every 16
    // to 45 seconds.
    tag.m_128376_("Delay", (short) 40);
    tag.m_128376_("MinSpawnDelay", (short) 320);
    tag.m_128376_("MaxSpawnDelay", (short) 900);
    tag.m_128376_("SpawnCount", (short) 2);
    tag.m_128376_("MaxNearbyEntities", (short) 5);
    tag.m_128376_("RequiredPlayerRange", (short) 14);
    tag.m_128376_("SpawnRange", (short) 4);
    spawner.m_142466_(tag);
  }

  /**
   * A mob placed as world <em>data</em> rather than by a spawner, so the pen is
   * never empty on arrival. Returns false for positions outside the clip or when
   * the entity cannot be created.
   */
  <E extends Entity> boolean spawn(
      BlockPos pos, net.minecraft.world.entity.EntityType<E> type, float yRot,
      java.util.function.Consumer<E> setup) {
    if (!owns(pos)) {
      return false;
    }
    E entity = type.m_20615_(level.m_6018_());
    if (entity == null) {
      return false;
    }
    // The 0.5 offsets put the entity at the centre of the block in x and z, standing on its floor.
    entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    if (entity instanceof LivingEntity living) {
      living.m_5616_(yRot);
      living.m_5618_(yRot);
    }
    // setup runs after the entity is positioned and before it is handed to the level, so it can
    // still change the position or anything else.
    setup.accept(entity);
    return level.m_7967_(entity);
  }
}
