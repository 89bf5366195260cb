/*
 * Keeps running totals for one machine: bottles and money per deposit, a per-material split of the
 * bottle count, jam and clean counts, and ticks of uptime. Callers update it through
 * recordDeposit, recordJam, recordClean and tick, and read derived rates from the two average
 * methods. save and load use the same fixed key for each counter, so a renamed key on one side
 * loses that value on reload.
 */
package com.melnevo.mod.machine;

import net.minecraft.nbt.CompoundTag;

/**
 * Accumulating counters for a Recycling Machine: throughput, income, material
 * mix, and maintenance history. All state is NBT-serializable.
 */
public class MachineStats {

    private long totalBottlesDeposited;
    /**
     * Summed from the moneyCents argument of recordDeposit, so it holds cents.
     */
    private long totalMoneyPaid;
    private long bottlesByGlass;
    private long bottlesByAluminium;
    private long bottlesByPlastic;
    private long bottlesBySpecial; // any material other than glass, aluminium or plastic
    private long jamCount;
    private long cleanCount;
    private long uptimeTicks;
    private long lastDepositTick;

    public void recordDeposit(int bottles, int moneyCents, String material) {
        totalBottlesDeposited += bottles;
        totalMoneyPaid += moneyCents;
        // The name is lower-cased first, so "Glass" counts as glass, and any unmatched name goes
        // to bottlesBySpecial. A null material throws here, after both totals have already been
        // added.
        switch (material.toLowerCase()) {
            case "glass" -> bottlesByGlass += bottles;
            case "aluminium" -> bottlesByAluminium += bottles;
            case "plastic" -> bottlesByPlastic += bottles;
            default -> bottlesBySpecial += bottles;
        }
    }

    public void recordJam() {
        jamCount++;
    }

    public void recordClean() {
        cleanCount++;
    }

    public void tick(long currentTick) {
        // Each call adds one tick regardless of currentTick, and getAverageBottlesPerMinute treats
        // this count as game ticks.
        uptimeTicks++;
        lastDepositTick = currentTick;
    }

    public double getAverageBottlesPerMinute() {
        if (uptimeTicks == 0) return 0;
        // 1200 ticks make a minute at 20 ticks per second, so 60 bottles over 2400 ticks give 30.0
        // per minute.
        return (totalBottlesDeposited * 1200.0) / uptimeTicks;
    }

    public double getAverageIncomePerBottle() {
        if (totalBottlesDeposited == 0) return 0;
        // Result is cents per bottle: 500 cents over 20 bottles gives 25.0.
        return (double) totalMoneyPaid / totalBottlesDeposited;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("totalBottles", totalBottlesDeposited);
        tag.m_128356_("totalMoney", totalMoneyPaid);
        tag.m_128356_("glass", bottlesByGlass);
        tag.m_128356_("aluminium", bottlesByAluminium);
        tag.m_128356_("plastic", bottlesByPlastic);
        tag.m_128356_("special", bottlesBySpecial);
        tag.m_128356_("jams", jamCount);
        tag.m_128356_("cleans", cleanCount);
        tag.m_128356_("uptime", uptimeTicks);
        tag.m_128356_("lastDeposit", lastDepositTick);
        return tag;
    }

    public void load(CompoundTag tag) {
        totalBottlesDeposited = tag.m_128454_("totalBottles");
        totalMoneyPaid = tag.m_128454_("totalMoney");
        bottlesByGlass = tag.m_128454_("glass");
        bottlesByAluminium = tag.m_128454_("aluminium");
        bottlesByPlastic = tag.m_128454_("plastic");
        bottlesBySpecial = tag.m_128454_("special");
        jamCount = tag.m_128454_("jams");
        cleanCount = tag.m_128454_("cleans");
        uptimeTicks = tag.m_128454_("uptime");
        lastDepositTick = tag.m_128454_("lastDeposit");
    }

    public long getTotalBottles() { return totalBottlesDeposited; }
    public long getTotalMoney() { return totalMoneyPaid; }
    public long getGlass() { return bottlesByGlass; }
    public long getAluminium() { return bottlesByAluminium; }
    public long getPlastic() { return bottlesByPlastic; }
    public long getSpecial() { return bottlesBySpecial; }
    public long getJams() { return jamCount; }
    public long getCleans() { return cleanCount; }
    public long getUptime() { return uptimeTicks; }
}
