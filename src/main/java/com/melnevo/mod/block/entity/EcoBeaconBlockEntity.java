package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.EcoBeaconBlock;
import com.melnevo.mod.eco.EcoBeaconManager;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Eco Beacon block entity.
 *
 * <p>Server tick (every {@value #CHECK_INTERVAL} ticks):
 * <ol>
 *   <li>Validate the 3×3 compressed-cube base — if broken, deactivate.</li>
 *   <li>Tell {@link EcoBeaconManager} whether this beacon is active or not.</li>
 * </ol>
 *
 * <p>Clients spawn a simple particle column above a lit beacon.
 */
public class EcoBeaconBlockEntity extends BlockEntity {

    private static final int CHECK_INTERVAL = 20;  // 1 second between base checks

    /** Cached activation state, kept in sync with the block's {@code LIT} property. */
    private boolean active = false;

    /**
     * Flag passed with every LIT change made by this entity.
     */
    private static final int Block_FLAG_DEFAULT = 3;

    public EcoBeaconBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ECO_BEACON.get(), pos, state);
    }

    /** @return {@code true} if this beacon is currently active. */
    public boolean isActive() {
        return active;
    }

    // ---------- Ticking --------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, EcoBeaconBlockEntity be) {
        // Stagger server-side checks so beacons don't all tick simultaneously
        if (((level.m_46467_() + pos.m_121878_()) % CHECK_INTERVAL) != 0) return;

        // Runs every check, and EcoBeaconManager is told the result each time, even when nothing
        // changed.
        boolean validBase = be.hasValidBase(level, pos);
        // LIT is written only on a change, keeping the block state and the active field equal.
        if (validBase != be.active) {
            be.active = validBase;
            level.m_7731_(pos, state.m_61124_(EcoBeaconBlock.LIT, validBase), Block_FLAG_DEFAULT);
        }

        EcoBeaconManager.setActive(level, pos, validBase);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, EcoBeaconBlockEntity be) {
        if (!state.m_61143_(EcoBeaconBlock.LIT)) return;

        RandomSource rng = level.f_46441_;

        // Upward beam particles
        for (int i = 0; i < 2; i++) {
            // Particles start within 0.15 of the block centre on x and z and 1 to 4 blocks above
            // it.
            double x = pos.m_123341_() + 0.5 + (rng.m_188500_() - 0.5) * 0.3;
            double z = pos.m_123343_() + 0.5 + (rng.m_188500_() - 0.5) * 0.3;
            level.m_7106_(ParticleTypes.f_123748_,
                    x, pos.m_123342_() + 1 + rng.m_188500_() * 3,
                    z,
                    0, 0.04, 0);
        }

        // Base glow
        if (rng.m_188503_(3) == 0) {
            // On about one tick in three, a glow particle spawns on a ring 0.6 to 1.0 from the
            // centre.
            double angle = rng.m_188500_() * Math.PI * 2;
            double radius = 0.6 + rng.m_188500_() * 0.4;
            level.m_7106_(ParticleTypes.f_123749_,
                    pos.m_123341_() + 0.5 + Math.cos(angle) * radius,
                    pos.m_123342_() + 0.6,
                    pos.m_123343_() + 0.5 + Math.sin(angle) * radius,
                    0, 0.01, 0);
        }
    }

    // ---------- Base validation ------------------------------------------------

    /**
     * Checks that all 9 blocks directly below the beacon form a 3×3 compressed-cube base.
     *
     * @return {@code true} if the base requirement is fully satisfied.
     */
    private boolean hasValidBase(Level level, BlockPos pos) {
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int yBelow = pos.m_123342_() - 1;
        // All nine positions must pass; the first non-cube block ends the scan with false.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                mp.m_122178_(pos.m_123341_() + dx, yBelow, pos.m_123343_() + dz);
                if (!isCompressedCube(level.m_8055_(mp))) return false;
            }
        }
        return true;
    }

    private static boolean isCompressedCube(BlockState s) {
        return s.m_60713_(ModBlocks.COMPRESSED_BOTTLE_CUBE.get())
                || s.m_60713_(ModBlocks.ALUMINIUM_COMPRESSED_CUBE.get())
                || s.m_60713_(ModBlocks.PLASTIC_COMPRESSED_CUBE.get());
    }

    // ---------- Lifecycle ------------------------------------------------------

    @Override
    public void m_7651_() {
        super.m_7651_();
        // On removal the manager is told this position is inactive, so it is not kept as a live
        // beacon. This is skipped when there is no level or f_46443_ is set.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            EcoBeaconManager.setActive(f_58857_, f_58858_, false);
        }
    }
}
