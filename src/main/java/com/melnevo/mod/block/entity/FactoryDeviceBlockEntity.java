/*
 * Each server tick counts down to a periodic rescan of a box around the device for
 * IndustryMachineBlockEntity positions. Every 10 or 20 ticks it refreshes cached running, faulted,
 * speed and production figures from those machines, then acts according to its kind and updates
 * the block's ACTIVE property. signal() turns the cached figures into a redstone level, and
 * interact() does a fresh rescan and readout before reporting or toggling. Only master, power and
 * warned are saved; the machine list and the cached figures are rebuilt after loading.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.FactoryDeviceBlock;
import com.melnevo.mod.compat.CreateCompat;
import com.melnevo.mod.factory.DeviceKind;
import com.melnevo.mod.init.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Factory device that scans nearby industry machines and reads, powers, switches or watches them
 * depending on its {@link DeviceKind}.
 */
public class FactoryDeviceBlockEntity extends BlockEntity {

    /**
     * Ticks between rescans; rescanCooldown starts at 0, so the first server tick rescans at once.
     */
    private static final int RESCAN_INTERVAL = 200;
    /** How many blocks above and below the device are scanned for machines. */
    private static final int VERTICAL_REACH = 2;

    private final DeviceKind kind;
    /**
     * Positions from the last rescan; every loop over them skips positions whose block entity is
     * no longer an IndustryMachineBlockEntity.
     */
    private final List<BlockPos> machines = new ArrayList<>();

    private int rescanCooldown;
    private int actCooldown;
    /** Whether a controller keeps its machines switched on. */
    private boolean master = true;

    // Read from the machines, never stored.
    private int cachedRunning, cachedFaulted, cachedSpeed;
    private long cachedProduced;
    /**
     * Percentage 0-100 set by ADAPTER and POWER_PORT devices, and clamped to that range when
     * loaded.
     */
    private int power;
    /**
     * True while the current fault spell has already played its sound, so onFaultCheck plays it
     * only when a fault begins.
     */
    private boolean warned;

    public FactoryDeviceBlockEntity(BlockEntityType<?> type, DeviceKind kind, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.kind = kind;
    }

    public DeviceKind getKind() { return kind; }
    public boolean isMaster() { return master; }
    public int getMachineCount() { return machines.size(); }
    public int getRunningCount() { return cachedRunning; }
    public int getFaultedCount() { return cachedFaulted; }
    public int getAverageSpeed() { return cachedSpeed; }
    public long getTrackedProduction() { return cachedProduced; }
    public int getPower() { return power; }

    /** Redstone signal strength (0-15) this device emits. */
    public int signal() {
        return switch (kind) {
            // Integer division: an average speed of 200 gives 200*15/400 = 7, and anything from
            // 400 up gives 15.
            case POWER_MONITOR -> Math.min(15, cachedSpeed * 15 / 400);
            // Power 50 gives 50*15/100 = 7, and power 100 gives 15.
            case POWER_PORT, ADAPTER -> Math.min(15, power * 15 / 100);
            // Share of machines running, for example 3 of 4 gives 45/4 = 11; an empty list returns
            // 0 before the division.
            case CONTROL_PANEL, CONTROLLER -> machines.isEmpty() ? 0 : Math.min(15, cachedRunning * 15 / machines.size());
            // One signal level per faulted machine, capped at 15.
            case WARNING_LIGHT -> Math.min(15, cachedFaulted);
        };
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FactoryDeviceBlockEntity be) {
        if (--be.rescanCooldown <= 0) {
            be.rescanCooldown = RESCAN_INTERVAL;
            be.rescan(level, pos);
        }
        // Until this cooldown runs out, the tick ends here, so the readout and the action happen
        // only once per cooldown period.
        if (--be.actCooldown > 0) {
            return;
        }
        // ADAPTER and POWER_PORT act every 10 ticks and the other kinds every 20.
        be.actCooldown = be.kind == DeviceKind.ADAPTER || be.kind == DeviceKind.POWER_PORT ? 10 : 20;
        be.refreshReadout(level);

        boolean active = switch (be.kind) {
            case ADAPTER -> {
                // The fraction is scaled to a percentage and rounded, for example 0.456 becomes
                // 46.
                be.power = Math.round(CreateCompat.powerFraction(level, pos) * 100f);
                yield be.pushPower(level);
            }
            case POWER_PORT -> {
                // Scales the reading by 100/15, for example 15 gives 100 and 7 gives 700/15 = 46.
                be.power = level.m_277086_(pos) * 100 / 15;
                yield be.pushPower(level);
            }
            case CONTROL_PANEL -> be.cachedRunning > 0;
            case CONTROLLER -> {
                // The master state is pushed on every action tick, so machines switched by other
                // means are set back to match it.
                be.push(level, be.master);
                yield be.master && !be.machines.isEmpty();
            }
            case POWER_MONITOR -> be.cachedRunning > 0;
            case WARNING_LIGHT -> be.onFaultCheck(level, pos);
            default -> false;
        };
        be.setActive(level, pos, state, active);
    }

    // ---- gathering -------------------------------------------------------------------------------------

    private void rescan(Level level, BlockPos pos) {
        machines.clear();
        // The box covers (2r+1)² columns and five heights; r = 3 gives 49*5 = 245 positions.
        int r = kind.radius;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                for (int dy = -VERTICAL_REACH; dy <= VERTICAL_REACH; dy++) {
                    cursor.m_122178_(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
                    // Positions for which m_46749_ is false are skipped without a block entity
                    // lookup.
                    if (!level.m_46749_(cursor)) {
                        continue;
                    }
                    if (level.m_7702_(cursor) instanceof IndustryMachineBlockEntity) {
                        // The cursor is reused for every position, so the stored entry comes from
                        // m_7949_ rather than from the cursor itself.
                        machines.add(cursor.m_7949_());
                    }
                }
            }
        }
    }

    /**
     * One pass over the machines: counts running and faulted ones (by data slot 2), averages
     * the speed in data slot 3 and sums the processed totals.
     */
    private void refreshReadout(Level level) {
        int running = 0, faulted = 0, speedSum = 0, seen = 0;
        long produced = 0;
        for (BlockPos p : machines) {
            if (!(level.m_7702_(p) instanceof IndustryMachineBlockEntity machine)) {
                continue;
            }
            seen++;
            // Blocked states not listed here count as neither running nor faulted, although the
            // machine still counts toward the speed average.
            switch (machine.getData().m_6413_(IndustryMachineBlockEntity.DATA_BLOCKED)) {
                case IndustryMachineBlockEntity.BLOCK_NONE -> running++;
                case IndustryMachineBlockEntity.BLOCK_NO_RECIPE, IndustryMachineBlockEntity.BLOCK_NEEDS_MORE,
                        IndustryMachineBlockEntity.BLOCK_OUTPUT_FULL -> faulted++;
                default -> {}
            }
            speedSum += machine.getData().m_6413_(IndustryMachineBlockEntity.DATA_SPEED_PERCENT);
            produced += machine.getProcessedTotal();
        }
        cachedRunning = running;
        cachedFaulted = faulted;
        // Only machines still present count, so values 100, 50 and 0 from three remaining machines
        // average 50; with none the average is 0.
        cachedSpeed = seen == 0 ? 0 : speedSum / seen;
        cachedProduced = produced;
    }

    // ---- doing things ----------------------------------------------------------------------------------

    /** Gives every machine in range a boost scaled by the current power level. */
    private boolean pushPower(Level level) {
        if (power <= 0 || machines.isEmpty()) {
            return false;
        }
        // Boost ticks scale with power: 100 gives 14, 50 gives 7, and 5 would give 0, so it is
        // raised to 1.
        int ticks = Math.max(1, power * 14 / 100);
        boolean any = false;
        for (BlockPos p : machines) {
            if (level.m_7702_(p) instanceof IndustryMachineBlockEntity machine) {
                machine.addBoost(ticks);
                any = true;
            }
        }
        // True only if at least one listed position still held a machine.
        return any;
    }

    private int push(Level level, boolean on) {
        int touched = 0;
        for (BlockPos p : machines) {
            if (level.m_7702_(p) instanceof IndustryMachineBlockEntity machine) {
                // setEnabled is called only on a change, but touched counts every machine found,
                // whether or not it changed.
                if (machine.isEnabled() != on) {
                    machine.setEnabled(on);
                }
                touched++;
            }
        }
        return touched;
    }

    /** Plays the error sound once when a fault first appears, not on every check while it lasts. */
    private boolean onFaultCheck(Level level, BlockPos pos) {
        boolean faulted = cachedFaulted > 0;
        if (faulted && !warned) {
            level.m_5594_(null, pos, ModSounds.MACHINE_ERROR.get(), SoundSource.BLOCKS, 0.5f, 1f);
        }
        // Following faulted means that clearing every fault re-arms the sound for the next fault.
        warned = faulted;
        return faulted;
    }

    private void setActive(Level level, BlockPos pos, BlockState state, boolean active) {
        // The block is updated only when its state has the ACTIVE property and the value differs,
        // which avoids redundant block updates each action tick.
        if (state.m_61138_(FactoryDeviceBlock.ACTIVE) && state.m_61143_(FactoryDeviceBlock.ACTIVE) != active) {
            level.m_7731_(pos, state.m_61124_(FactoryDeviceBlock.ACTIVE, active), 3);
        }
        // Marks the entity changed on every action tick, even when ACTIVE did not change.
        m_6596_();
    }

    // ---- verbs -----------------------------------------------------------------------------------------

    public void interact(ServerPlayer player) {
        Level level = this.f_58857_;
        if (level == null) {
            return;
        }
        // A fresh rescan and readout mean the player sees current data instead of data up to 200
        // ticks old.
        rescan(level, this.f_58858_);
        refreshReadout(level);

        // A controller continues even with no machines, so its master state can still be toggled.
        if (machines.isEmpty() && kind != DeviceKind.CONTROLLER) {
            player.m_5661_(Component.m_237115_("gui.melnevo.device_no_machines"), true);
            return;
        }

        switch (kind) {
            case POWER_PORT, ADAPTER -> player.m_5661_(
                    Component.m_237110_("gui.melnevo.device_power", power, machines.size()), true);
            case CONTROL_PANEL -> {
                // If no machine is running, every machine is turned on; otherwise every machine is
                // turned off.
                boolean turnOn = cachedRunning == 0;
                int touched = push(level, turnOn);
                player.m_5661_(Component.m_237110_(turnOn ? "gui.melnevo.device_panel_on" : "gui.melnevo.device_panel_off", touched), true);
                level.m_5594_(null, this.f_58858_, ModSounds.SCANNER_BEEP.get(), SoundSource.BLOCKS, 0.5f, turnOn ? 1.2f : 0.8f);
            }
            case CONTROLLER -> {
                // The toggled master value is applied now and then pushed again on each later
                // action tick.
                master = !master;
                int touched = push(level, master);
                player.m_5661_(Component.m_237110_(master ? "gui.melnevo.device_controller_on" : "gui.melnevo.device_controller_off", touched), true);
                level.m_5594_(null, this.f_58858_, master ? ModSounds.MACHINE_STARTUP.get() : ModSounds.MACHINE_SHUTDOWN.get(),
                        SoundSource.BLOCKS, 0.5f, 1f);
            }
            case POWER_MONITOR -> {
                player.m_213846_(Component.m_237110_("gui.melnevo.device_monitor",
                        machines.size(), cachedRunning, cachedFaulted, cachedSpeed));
                player.m_213846_(Component.m_237110_("gui.melnevo.device_monitor_total", cachedProduced));
                level.m_5594_(null, this.f_58858_, ModSounds.SCANNER_BEEP.get(), SoundSource.BLOCKS, 0.4f, 1f);
            }
            case WARNING_LIGHT -> player.m_5661_(cachedFaulted > 0
                    ? Component.m_237110_("gui.melnevo.device_warning", cachedFaulted)
                    : Component.m_237115_("gui.melnevo.device_warning_clear"), true);
            default -> {}
        }
        m_6596_();
    }

    // ---- persistence -----------------------------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Master", master);
        tag.m_128405_("Power", power);
        tag.m_128379_("Warned", warned);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing Master key yields true, matching the field's initial value.
        master = !tag.m_128441_("Master") || tag.m_128471_("Master");
        // Stored power is clamped to 0-100 so that signal() and pushPower get values in range.
        power = Math.max(0, Math.min(100, tag.m_128451_("Power")));
        warned = tag.m_128471_("Warned");
    }
}
