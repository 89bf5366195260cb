// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server side of a level: ticks scheduled block ticks, block entities and entities, and keeps saved data. */
public class ServerLevel extends Level implements WorldGenLevel {
    private static final BlockPos SPAWN = new BlockPos(0, 64, 0);

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final StructureManager structureManager = new StructureManager();
    private final StructureTemplateManager templateManager = new StructureTemplateManager();
    private final PoiManager poiManager = new PoiManager();
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage, long seed) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
        this.seed = seed;
    }

    /**
     * One game tick: advances game and day time and the weather, runs the block ticks that are due,
     * ticks every block entity through the ticker its block gives for its type, then ticks the entities.
     */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        // hasTimeLeft is ignored in this stub, where Minecraft's level uses it to cut chunk work
        // short.
        gameTime++;
        // Day time always advances in this stub, unlike Minecraft, which holds it when the
        // doDaylightCycle game rule is off.
        dayTime++;
        tickWeather();
        runScheduledTicks();
        // Block entities tick before entities in this stub, where Minecraft ticks entities first.
        tickBlockEntities();
        tickEntities();
        updateTracking();
    }

    /** Players within view distance of an entity (horizontally, in blocks) see it, as the game's entity tracker pairs them. */
    private static final int VIEW_DISTANCE = 160;
    private final java.util.Map<Entity, java.util.Set<ServerPlayer>> seenBy = new java.util.IdentityHashMap<>();

    /** Pairs entities with the players that come into view (m_6457_) and unpairs them when either leaves (m_6452_). */
    private void updateTracking() {
        List<ServerPlayer> players = m_6907_();
        List<Entity> now = new ArrayList<>(entities);
        java.util.Set<Entity> present = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        present.addAll(now);
        for (Entity e : now) {
            if (e instanceof ServerPlayer) continue;
            java.util.Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new java.util.LinkedHashSet<>());
            for (ServerPlayer p : players) {
                boolean inView = Math.abs(p.m_20185_() - e.m_20185_()) <= VIEW_DISTANCE && Math.abs(p.m_20189_() - e.m_20189_()) <= VIEW_DISTANCE;
                if (inView && seen.add(p)) e.m_6457_(p);
                else if (!inView && seen.remove(p)) e.m_6452_(p);
            }
        }
        for (java.util.Iterator<java.util.Map.Entry<Entity, java.util.Set<ServerPlayer>>> it = seenBy.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<Entity, java.util.Set<ServerPlayer>> en = it.next();
            boolean gone = !present.contains(en.getKey());
            for (java.util.Iterator<ServerPlayer> ps = en.getValue().iterator(); ps.hasNext(); ) {
                ServerPlayer p = ps.next();
                if (gone || !players.contains(p)) {
                    ps.remove();
                    en.getKey().m_6452_(p);
                }
            }
            if (gone) it.remove();
        }
    }

    private void tickWeather() {
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            raining = false;
            thundering = false;
            return;
        }
        // Weather never starts on its own in this stub: once rain or thunder runs out it stays
        // off, where Minecraft rolls new random durations and toggles it.
        if (rainTime > 0 && --rainTime == 0) raining = false;
        if (thunderTime > 0 && --thunderTime == 0) thundering = false;
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> {
            if (t.dueTime() <= gameTime) {
                due.add(t);
                return true;
            }
            return false;
        });
        // Due ticks run in list order in this stub, with no sorting by due time and priority and
        // no cap per tick, as Minecraft's tick scheduler has.
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) state.m_60734_().m_213897_(state, this, t.pos(), f_46441_);
        }
    }

    private void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_()) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (state.m_60734_() instanceof EntityBlock eb) {
                tickOne(eb, state, be);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, BlockState state, T be) {
        // This stub asks the block for its ticker on every tick, where Minecraft asks once when
        // the block entity is added or its state changes and keeps the ticker.
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public StructureManager m_215010_() {
        return structureManager;
    }

    public StructureTemplateManager m_215082_() {
        return templateManager;
    }

    public PoiManager m_8904_() {
        return poiManager;
    }

    /** A block change also records or forgets the point of interest at that spot. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!super.m_7731_(pos, state, flags)) return false;
        poiManager.updateBlock(pos, state);
        return true;
    }

    /** Stand-in: moves the game clock to the given tick, as a server that skips ahead would (nothing is ticked). */
    public void setGameTime(long time) {
        gameTime = time;
    }

    /** The world spawn point. */
    public BlockPos m_220360_() {
        // A fixed spot in this stub, where Minecraft reads the spawn point from the level's saved
        // data, which commands can change.
        return SPAWN;
    }


    /** Clear weather for clearTime ticks, or rain (and thunder) for rainTime ticks. */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        this.thunderTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            T t = test.m_141992_(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // This stub sends nothing and always returns 0, where Minecraft sends the particles to
        // nearby players and returns how many it reached.
        return 0;
    }

    /**
     * Does nothing in this stub, where Minecraft sends the block-break progress to nearby players.
     */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    public void m_6289_(BlockPos pos, Block block) {
        updateNeighborsAt(pos, block);
    }
}
