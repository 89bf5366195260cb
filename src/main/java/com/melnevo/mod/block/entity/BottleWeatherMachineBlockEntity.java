package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.BottleWeatherMachineBlock;
import com.melnevo.mod.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bottle-Powered Weather Machine.
 * While active and fueled it periodically sets the server weather to the selected mode.
 *
 * Weather modes:
 *   0 = CLEAR   (default)
 *   1 = RAIN
 *   2 = THUNDER
 *
 * Burns fuel every 5 seconds.
 */
public class BottleWeatherMachineBlockEntity extends BlockEntity {

    /** Base fuel amount in ticks; stored fuel is capped at ten times this. */
    public static final int FUEL_DURATION = 1000;
    /** How often fuel is burned and the weather effect applied (ticks). */
    private static final int APPLY_INTERVAL = 100; // 5 s

    private int fuelTicks = 0; // remaining fuel
    private int weatherMode = 0; // 0=clear, 1=rain, 2=thunder

    public BottleWeatherMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOTTLE_WEATHER_MACHINE.get(), pos, state);
    }

    public int getFuelTicks()  { return fuelTicks; }
    public boolean hasFuel()   { return fuelTicks > 0; }

    public void addFuel(int ticks) {
        // Fuel is capped at 10000 ticks; 9500 plus 1000 stores 10000.
        this.fuelTicks = Math.min(this.fuelTicks + ticks, FUEL_DURATION * 10);
        m_6596_();
    }

    public int getWeatherMode() { return weatherMode; }

    public void setWeatherMode(int mode) {
        // The mode is clamped to 0..2; -1 becomes 0 and 5 becomes 2.
        this.weatherMode = Math.max(0, Math.min(2, mode));
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BottleWeatherMachineBlockEntity be) {
        if (level.f_46443_) return;
        if (!state.m_61143_(BottleWeatherMachineBlock.ACTIVE)) return;
        if (!be.hasFuel()) return;

        // Runs only on game ticks divisible by 100, so every machine applies on the same tick.
        if (level.m_46467_() % APPLY_INTERVAL != 0) return;

        if (level instanceof ServerLevel sl) {
            // Each application costs 100 fuel; a remainder of 50 still pays for one more
            // application and then drops to 0.
            be.fuelTicks = Math.max(0, be.fuelTicks - APPLY_INTERVAL);
            be.m_6596_();

            // Each application sets a 6000-tick duration, every 100 ticks. While fueled the
            // weather does not run out. After fuel ends, the last setting can last up to 6000 more
            // ticks.
            int duration = 6000; // 5 minutes in ticks
            switch (be.weatherMode) {
                // Default also covers any value outside 1..2, such as an unclamped mode read from
                // NBT.
                default -> sl.m_8606_(duration, 0, false, false);
                case 1 -> sl.m_8606_(0, duration, true, false);
                case 2 -> sl.m_8606_(0, duration, true, true);
            }
        }
    }

    // ---- NBT persistence ----

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fuelTicks   = tag.m_128451_("FuelTicks");
        // Loaded values are not clamped, unlike setWeatherMode.
        weatherMode = tag.m_128451_("WeatherMode");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("FuelTicks",   fuelTicks);
        tag.m_128405_("WeatherMode", weatherMode);
    }
}
