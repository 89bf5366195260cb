// Stand-in for Minecraft's net.minecraft.world.level.Level: only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A level kept in memory: block states and block entities per position (air elsewhere), entities,
 * scheduled block ticks, game/day time and weather.
 */
public abstract class Level extends CapabilityProvider<Level> implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    /**
     * These are fixed for every dimension here; the game takes the minimum Y and height from the
     * dimension type, which gives the Nether 0 and 256.
     */
    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;
    private static final int MAX_UPDATE_DEPTH = 512;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    /** Biomes come from world generation, which the stand-in does not run. */
    private static final Holder<Biome> NO_BIOME = new Holder.Reference<>(null);

    private final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private int updateDepth;

    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    protected int clearWeatherTime;
    protected int rainTime;
    protected int thunderTime;

    protected record ScheduledTick(BlockPos pos, Block block, long dueTime) {
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        super(Level.class);
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        gatherCapabilities();
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    @Override
    public int m_141937_() {
        return MIN_Y;
    }

    @Override
    public int m_141928_() {
        return HEIGHT;
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = states.get(pos);
        // Positions never set give this default state, including those outside the build height;
        // the game's Level gives void air there instead.
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    /**
     * Sets the state; calls the old block's onRemove and the new block's onPlace, creates or drops the
     * block entity, and with flag 1 tells the six neighbours (neighborChanged), with flag 2 (and not 16)
     * lets the neighbours update their shape.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) states.remove(pos);
        else states.put(pos, state);

        boolean sameBlock = old.m_60734_() == state.m_60734_();
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
        }
        if (!sameBlock) {
            BlockEntity leftover = blockEntities.remove(pos);
            if (leftover != null) leftover.m_7651_();
        }
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
            }
        }
        if (!f_46443_) {
            state.m_60734_().m_6807_(state, this, pos, old, false);
        }
        if (updateDepth < MAX_UPDATE_DEPTH) {
            updateDepth++;
            try {
                if ((flags & 1) != 0) updateNeighborsAt(pos, state.m_60734_());
                // Shape updates need flag 2 here; the game runs them whenever flag 16 is clear and
                // recursion is left, and passes the flags with bits 1 and 32 cleared.
                if ((flags & 2) != 0 && (flags & 16) == 0) updateNeighbourShapes(pos, state, flags & ~1);
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0));
    }

    @Override
    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        // drop, breaker and recursionLeft are ignored here, and no block-break effect event is
        // sent as the game does; nesting is bounded only by updateDepth.
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops come from loot tables, which the stand-in does not read: nothing is dropped here.
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction dir : Direction.values()) {
            BlockPos np = pos.m_121945_(dir);
            BlockState ns = m_8055_(np);
            BlockState updated = ns.m_60734_().m_7417_(ns, dir.m_122424_(), state, this, np, pos);
            if (updated != ns) {
                if (updated.m_60795_()) {
                    m_7740_(np, false, null, 511);
                } else {
                    m_7731_(np, updated, flags);
                }
            }
        }
    }

    /** Calls neighborChanged on the six neighbours of pos. */
    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction dir : Direction.values()) {
            BlockPos np = pos.m_121945_(dir);
            BlockState ns = m_8055_(np);
            if (!ns.m_60795_()) ns.m_60734_().m_6861_(ns, this, np, from, pos, false);
        }
    }

    /** Tells comparators next to pos that its output changed; the stand-in has no comparator block. */
    public void m_46717_(BlockPos pos, Block from) {
    }

    /**
     * This is empty and m_7731_ never calls it here; on a server level the game sends the change
     * to watching clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_().m_7949_();
        if (!(m_8055_(pos).m_60734_() instanceof EntityBlock)) return;
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.m_6339_();
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** Called by BlockEntity.setChanged: comparators read the new contents. */
    public void m_151543_(BlockPos pos) {
        BlockState s = m_8055_(pos);
        if (!s.m_60795_()) m_46717_(pos, s.m_60734_());
    }

    // ---- redstone ----

    /** Signal that the block at pos sends in direction dir (a conductor passes on the direct signals it gets). */
    public int signalFrom(BlockPos pos, Direction dir) {
        BlockState s = m_8055_(pos);
        int direct = s.m_60746_(this, pos, dir);
        if (s.m_60804_(this, pos) && !s.m_60803_()) {
            return Math.max(direct, directSignalInto(pos));
        }
        return direct;
    }

    /** Strongest direct signal going into pos from its neighbours. */
    public int directSignalInto(BlockPos pos) {
        int best = 0;
        for (Direction dir : Direction.values()) {
            BlockPos np = pos.m_121945_(dir);
            best = Math.max(best, m_8055_(np).m_60775_(this, np, dir));
            if (best >= 15) break;
        }
        return best;
    }

    public boolean m_276867_(BlockPos pos) {
        for (Direction dir : Direction.values()) {
            if (signalFrom(pos.m_121945_(dir), dir) > 0) return true;
        }
        return false;
    }

    public int m_277086_(BlockPos pos) {
        int best = 0;
        for (Direction dir : Direction.values()) {
            best = Math.max(best, signalFrom(pos.m_121945_(dir), dir));
            if (best >= 15) break;
        }
        return best;
    }

    // ---- scheduled ticks ----

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos p = pos.m_7949_();
        for (ScheduledTick t : scheduledTicks) {
            if (t.pos().equals(p) && t.block() == block) return;
        }
        scheduledTicks.add(new ScheduledTick(p, block, gameTime + Math.max(0, delay)));
    }

    /** Whether the player may change the block here: a single-player server has no spawn protection or border. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    // ---- entities ----

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** Every entity currently in the level (removed ones are dropped on the next tick). */
    public List<Entity> allEntities() {
        return entities;
    }


    @Nullable
    public Entity entityByUuid(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id) && !e.m_213877_()) return e;
        return null;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** Ticks every entity, then drops the removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** Entity status events drive client animations; nothing to do in the stand-in. */
    public void m_7605_(Entity entity, byte event) {
    }

    /** True when no block collides with the entity's box. */
    public boolean m_45786_(Entity entity) {
        return m_45772_(entity.m_20191_());
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        // This is built without the position here; the game derives it from the difficulty, the
        // day time, the chunk's inhabited time and the moon phase.
        return new DifficultyInstance();
    }

    // ---- time and weather ----

    @Override
    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public boolean m_46461_() {
        // This uses fixed tick bounds here, where the game checks sky darkening and the
        // dimension's fixed time. For example, t = 23900 counts as day even in rain, while t =
        // 6000 counts only when dry.
        long t = dayTime % 24000L;
        return !raining && t < 12300L || t >= 23850L;
    }


    public boolean m_46471_() {
        // This returns the stored flag; the game reads the rain level, which fades in and out, and
        // needs it above 0.2.
        return raining;
    }

    public boolean m_46470_() {
        return raining && thundering;
    }



    // ---- server, sounds, particles, events (no sound or particles in the stand-in) ----

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        // This is always null here, whereas a server-side level in the game returns its server.
        return null;
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return NO_BIOME;
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z,
            double dx, double dy, double dz) {
    }

    @Override
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]";
    }
}
