/*
 * Runs one quality machine per block. Each server tick, serverTick refreshes operator bonuses,
 * then checks input, research unlock, accepted grade, consumable and output room in that order,
 * and aborts with a block reason at the first failure. Otherwise it advances progress, and when
 * progress reaches maxProgress, finish makes one graded copy of the input, takes one input item
 * and one consumable charge, and credits the nearest player. The item handler holds the six slots
 * behind the item-handler capability, and ContainerData mirrors progress, qualities, speed and
 * block reason to the menu. Items, progress, charges and the processed count are saved; heldRoll
 * and the operator bonuses are rebuilt at run time.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.QualityMachineBlock;
import com.melnevo.mod.contract.ContractType;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.init.ModSounds;
import com.melnevo.mod.menu.QualityMachineMenu;
import com.melnevo.mod.quality.MachineKind;
import com.melnevo.mod.quality.Quality;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One BlockEntity implementation shared by the quality machines. The
 * {@link MachineKind} decides which input is accepted, the base cycle time,
 * the output quality and the research points the operator earns per item.
 *
 * Slots:
 *   0       input container
 *   1       consumable, optional
 *   2..5    output (a sorter spreads results over these by quality)
 *
 * The nearest operator's company research sets the speed, the scanning mode
 * and whether the machine is unlocked at all.
 */
public class QualityMachineBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_AUX = 1;
    public static final int SLOT_OUTPUT_FIRST = 2;
    public static final int OUTPUT_COUNT = 4;
    /**
     * Six slots in all (2 + 4), and the item handler is sized from this, so changing OUTPUT_COUNT
     * resizes the inventory too.
     */
    public static final int SLOT_COUNT = SLOT_OUTPUT_FIRST + OUTPUT_COUNT;

    // ContainerData indices.
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_MAX_PROGRESS = 1;
    public static final int DATA_INPUT_QUALITY = 2;
    public static final int DATA_RESULT_QUALITY = 3;
    public static final int DATA_SPEED_PERCENT = 4;
    public static final int DATA_BLOCKED = 5;
    /**
     * Returned as the ContainerData size, so every index above must stay below it.
     */
    public static final int DATA_COUNT = 6;

    // Block reason values reported to the GUI.
    public static final int BLOCK_NONE = 0;
    /**
     * Stored in blocked and sent through DATA_BLOCKED; serverTick tests the causes in a fixed
     * order, so only the first failing one is reported.
     */
    public static final int BLOCK_NO_INPUT = 1;
    public static final int BLOCK_WRONG_GRADE = 2;
    public static final int BLOCK_NO_CONSUMABLE = 3;
    public static final int BLOCK_OUTPUT_FULL = 4;
    public static final int BLOCK_NO_RESEARCH = 5;

    /**
     * Fixed at construction; supplies baseTicks, accepted grades, consumable id and uses, result
     * rolls, research yield and title.
     */
    private final MachineKind kind;
    private int progress;
    private int maxProgress;
    /**
     * Uses left from the last consumed item: a fresh item with consumableUses 4 leaves 3 charges
     * after its first finished cycle, so one item covers four cycles.
     */
    private int consumableCharges;
    /**
     * Set by tickOperatorBonus between 100 and 400, and read by computeMaxProgress.
     */
    private int speedPercent = 100;
    /**
     * Starts as no input, so the GUI shows a reason before the first tick runs.
     */
    private int blocked = BLOCK_NO_INPUT;
    private int inputQuality = Quality.CLEAN.level;
    private int resultQuality = Quality.CLEAN.level;
    /** A roll that did not fit the output, kept for the bottle in the input until it can be placed. */
    private @Nullable Quality heldRoll;
    /**
     * Starts at 0, so the first tick already scans for an operator; after that the scan runs every
     * 40 ticks.
     */
    private int operatorCheckCooldown;
    private boolean advancedScanning;
    private boolean researchUnlocked = true;

    private long processedTotal;

    /**
     * isItemValid lets only containers into slot 0 and only the kind's consumable into slot 1, and
     * refuses every output slot, so outputs are filled only by finish through setStackInSlot.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (slot == SLOT_INPUT) return MachineKind.isContainer(stack);
            if (slot == SLOT_AUX) return isConsumable(stack);
            return false;
        }
        @Override protected void onContentsChanged(int slot) {
            m_6596_();
            // Emptying the input drops any held roll, so a result rolled for a removed container
            // is never given to the next one.
            if (slot == SLOT_INPUT && getStackInSlot(SLOT_INPUT).m_41619_()) heldRoll = null;
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    };
    private final LazyOptional<ItemStackHandler> itemsCap = LazyOptional.of(() -> items);

    /**
     * Read and written by the menu; get never returns a max progress below 1, so a progress
     * fraction never divides by zero.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int i) {
            return switch (i) {
                case DATA_PROGRESS -> progress;
                case DATA_MAX_PROGRESS -> Math.max(1, maxProgress);
                case DATA_INPUT_QUALITY -> inputQuality;
                case DATA_RESULT_QUALITY -> resultQuality;
                case DATA_SPEED_PERCENT -> speedPercent;
                case DATA_BLOCKED -> blocked;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int i, int value) {
            switch (i) {
                case DATA_PROGRESS -> progress = value;
                case DATA_MAX_PROGRESS -> maxProgress = value;
                case DATA_INPUT_QUALITY -> inputQuality = value;
                case DATA_RESULT_QUALITY -> resultQuality = value;
                case DATA_SPEED_PERCENT -> speedPercent = value;
                case DATA_BLOCKED -> blocked = value;
                default -> {}
            }
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT;
        }
    };

    public QualityMachineBlockEntity(BlockEntityType<?> type, MachineKind kind, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.kind = kind;
        // A first guess only; serverTick recomputes maxProgress from quality and speed on every
        // running tick.
        this.maxProgress = kind.baseTicks;
    }

    public MachineKind getKind() {
        return kind;
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    public long getProcessedTotal() {
        return processedTotal;
    }

    /**
     * Compares the item's registry key as a string with kind.consumableId(); an empty id matches
     * nothing, so slot 1 then accepts no items.
     */
    private boolean isConsumable(ItemStack stack) {
        String required = kind.consumableId();
        if (required.isEmpty() || stack.m_41619_()) return false;
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return key != null && required.equals(key.toString());
    }

    /**
     * Steps must stay in this order: the operator scan sets researchUnlocked and speedPercent
     * before they are read, and each failed check calls abort, which resets progress, and returns.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, QualityMachineBlockEntity be) {
        be.tickOperatorBonus(level, pos);
        // Only blocks that have the LIT property and show it true count as running, so blocks
        // without it never play startup or shutdown sounds.
        boolean wasRunning = state.m_61138_(QualityMachineBlock.LIT)
                && state.m_61143_(QualityMachineBlock.LIT);

        ItemStack input = be.items.getStackInSlot(SLOT_INPUT);
        if (input.m_41619_()) {
            be.abort(BLOCK_NO_INPUT, wasRunning, level, pos, state);
            return;
        }
        Quality inQuality = Quality.of(input);
        // Set before the research and grade checks, so the GUI shows the input grade even while
        // blocked.
        be.inputQuality = inQuality.level;

        if (!be.researchUnlocked) {
            be.abort(BLOCK_NO_RESEARCH, wasRunning, level, pos, state);
            return;
        }
        if (!be.kind.accepts(inQuality)) {
            be.abort(BLOCK_WRONG_GRADE, wasRunning, level, pos, state);
            return;
        }
        // Only a simulated check here; the charge or item is taken in finish, once an item has
        // actually been produced.
        if (be.needsConsumable() && be.consumableCharges <= 0 && !be.takeConsumable(true)) {
            be.abort(BLOCK_NO_CONSUMABLE, wasRunning, level, pos, state);
            return;
        }

        // A held roll is checked as it is. Otherwise resultFor is called without a random source,
        // only to pick the output slot to check, and finish rolls with the level's random.
        Quality preview = be.heldRoll != null ? be.heldRoll : be.kind.resultFor(inQuality, null, be.advancedScanning);
        be.resultQuality = preview.level;
        ItemStack previewStack = Quality.with(input, preview);
        // One item is produced per cycle, so room is checked for a count of one.
        previewStack.m_41764_(1);
        int outSlot = be.outputSlotFor(preview);
        if (!be.canOutput(outSlot, previewStack)) {
            be.abort(BLOCK_OUTPUT_FULL, wasRunning, level, pos, state);
            return;
        }

        be.blocked = BLOCK_NONE;
        // Recomputed every tick, so a speed change takes effect mid-cycle; if progress is already
        // past the new maximum, the >= test below finishes on this tick.
        be.maxProgress = be.computeMaxProgress(inQuality);
        be.progress++;
        if (!wasRunning) {
            be.setLit(level, pos, state, true);
            // Startup sound only on the transition from not lit to lit.
            level.m_5594_(null, pos, ModSounds.MACHINE_STARTUP.get(), SoundSource.BLOCKS, 0.35f, 1.0f);
        }
        if (be.progress >= be.maxProgress) {
            be.progress = 0;
            be.finish(level, pos, input, inQuality);
        }
        be.m_6596_();
    }

    /**
     * Any interruption throws away the cycle's progress. The change mark is made only when
     * progress was non-zero, and light and shutdown sound switch only if the machine was running.
     */
    private void abort(int reason, boolean wasRunning, Level level, BlockPos pos, BlockState state) {
        blocked = reason;
        if (progress != 0) {
            progress = 0;
            m_6596_();
        }
        if (wasRunning) {
            setLit(level, pos, state, false);
            level.m_5594_(null, pos, ModSounds.MACHINE_SHUTDOWN.get(), SoundSource.BLOCKS, 0.3f, 1.0f);
        }
    }

    private void setLit(Level level, BlockPos pos, BlockState state, boolean lit) {
        if (state.m_61138_(QualityMachineBlock.LIT)) {
            // Flag 3 is passed with the new state; blocks without LIT are left untouched.
            level.m_7731_(pos, state.m_61124_(QualityMachineBlock.LIT, lit), 3);
        }
    }

    private boolean needsConsumable() {
        return !kind.consumableId().isEmpty();
    }

    /**
     * With simulate true it only reports whether a charge or a valid item exists. Otherwise it
     * uses a stored charge first; only when none is left does it take one item from slot 1, which
     * yields consumableUses charges, at least 1.
     */
    private boolean takeConsumable(boolean simulate) {
        if (!needsConsumable()) return true;
        if (consumableCharges > 0) {
            if (!simulate) consumableCharges--;
            return true;
        }
        ItemStack aux = items.getStackInSlot(SLOT_AUX);
        if (!isConsumable(aux)) return false;
        if (simulate) return true;
        int uses = Math.max(1, kind.consumableUses());
        // A filled bucket leaves its empty bucket behind.
        if (aux.m_41720_() == Items.f_42447_) {
            items.setStackInSlot(SLOT_AUX, new ItemStack(Items.f_42446_));
        } else {
            aux.m_41774_(1);
            items.setStackInSlot(SLOT_AUX, aux.m_41619_() ? ItemStack.f_41583_ : aux);
        }
        // The item's first use pays for this call, hence uses minus one.
        consumableCharges = uses - 1;
        return true;
    }

    private int outputSlotFor(Quality result) {
        // Sorters route each grade to its own output slot; every other kind always uses the first
        // output slot.
        if (kind.isSorter()) return SLOT_OUTPUT_FIRST + MachineKind.sorterSlotFor(result);
        return SLOT_OUTPUT_FIRST;
    }

    private boolean canOutput(int slot, ItemStack result) {
        ItemStack out = items.getStackInSlot(slot);
        if (out.m_41619_()) return true;
        // An occupied slot accepts only a matching stack that still has room for one more item.
        return ItemStack.m_150942_(out, result) && out.m_41613_() < out.m_41741_();
    }

    /**
     * Example: baseTicks 200, efficiency 1.0, speed 200% gives 200 / 2.0 = 100 ticks. Both factors
     * have a floor of 0.25, so a cycle lasts at most 16 times baseTicks and never less than 4
     * ticks.
     */
    private int computeMaxProgress(Quality in) {
        float eff = Math.max(0.25f, in.machineEfficiency);
        float speed = Math.max(0.25f, speedPercent / 100f);
        int ticks = Math.round(kind.baseTicks / (eff * speed));
        return Math.max(4, ticks);
    }

    private void finish(Level level, BlockPos pos, ItemStack input, Quality inQuality) {
        RandomSource rng = level.m_213780_();
        // The real roll uses the level's random; a held roll is reused as it is, so a blocked
        // result is never rerolled into a better one.
        Quality result = heldRoll != null ? heldRoll : kind.resultFor(inQuality, rng, advancedScanning);
        resultQuality = result.level;
        ItemStack produced = Quality.with(input, result);
        produced.m_41764_(1);
        int slot = outputSlotFor(result);
        // The roll goes only into an empty slot or onto the same stack; otherwise it is held, the
        // input stays and the machine waits, as it does for a full output.
        if (!canOutput(slot, produced)) {
            heldRoll = result;
            return;
        }
        heldRoll = null;
        ItemStack out = items.getStackInSlot(slot);
        if (out.m_41619_()) {
            items.setStackInSlot(slot, produced);
        } else {
            // The stack is grown in place, then set back so the handler's change callback runs.
            out.m_41769_(1);
            items.setStackInSlot(slot, out);
        }
        // Exactly one input item is used per cycle.
        input.m_41774_(1);
        items.setStackInSlot(SLOT_INPUT, input.m_41619_() ? ItemStack.f_41583_ : input);
        // Charged only after the output is placed; a roll that had to be held costs nothing.
        takeConsumable(false);
        processedTotal++;

        if (level instanceof ServerLevel server) {
            // Pitch rises 0.05 per quality level, e.g. level 2 plays at 1.0.
            server.m_5594_(null, pos, ModSounds.MACHINE_CLEAN.get(), SoundSource.BLOCKS, 0.4f, 0.9f + result.level * 0.05f);
            server.m_8767_(kind == MachineKind.DRYER ? ParticleTypes.f_123762_ : ParticleTypes.f_123772_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                    6, 0.2, 0.1, 0.2, 0.01);
            // Collector grade and above get extra particles and the streak sound.
            if (result.level >= Quality.COLLECTOR.level) {
                server.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5,
                        10, 0.3, 0.2, 0.3, 0.02);
                server.m_5594_(null, pos, ModSounds.STREAK_BONUS.get(), SoundSource.BLOCKS, 0.5f, 1.2f);
            }
        }
        creditOperator(level, pos, result);
    }

    private void creditOperator(Level level, BlockPos pos, Quality result) {
        // Credit goes to the nearest player within 16 blocks, while bonuses are read within 24, so
        // a player between 16 and 24 blocks speeds the machine up but earns nothing.
        Player near = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16, false);
        if (!(near instanceof ServerPlayer operator)) return;
        int researchPoints = kind.researchYield(result);
        operator.getCapability(CompanyProvider.COMPANY).ifPresent(c -> {
            c.addResearchPoints(researchPoints);
            // The quality is recorded even when the kind yields zero points.
            c.recordQuality(result.level, 1);
        });
        // The company is synced to the client only when points changed.
        if (researchPoints > 0) CompanyCapability.sync(operator);
        // Premium grade and above count toward the quality-processing contract.
        if (operator.m_20194_() != null && result.level >= Quality.PREMIUM.level) {
            MelnevoSavedData.get(operator.m_20194_()).contracts().record(operator,
                    ContractType.PROCESS_QUALITY, 1);
        }
        if (operator.m_20194_() != null && researchPoints > 0) {
            MelnevoSavedData.get(operator.m_20194_()).contracts().record(operator,
                    ContractType.RESEARCH_DATA, researchPoints);
        }
    }

    private void tickOperatorBonus(Level level, BlockPos pos) {
        // Rescans only every 40 ticks; between scans the last speed, scanning and unlock values
        // stay in force.
        if (--operatorCheckCooldown > 0) return;
        operatorCheckCooldown = 40;
        int speed = 100;
        boolean scanning = false;
        boolean unlocked = false;
        Player near = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 24, false);
        // A nearby player without the company capability leaves unlocked false, so the machine
        // reports missing research.
        if (near instanceof ServerPlayer operator) {
            LazyOptional<ICompany> cap = operator.getCapability(CompanyProvider.COMPANY);
            if (cap.isPresent()) {
                ICompany c = cap.orElse(null);
                if (c != null) {
                    // Unlock depends only on this operator's research, so a nearby player without
                    // it blocks the machine even if the research is not needed when nobody is
                    // near.
                    unlocked = c.hasResearch(kind.requiredResearch());
                    if (c.hasResearch("lean_lines")) speed += 25;
                    if (c.hasResearch("predictive_maintenance")) speed += 35;
                    if (c.hasResearch("lights_out_factory")) speed += 60;
                    // Example: all three speed research items and factory tier 2 give 100 + 25 +
                    // 35 + 60 + 40 = 260%.
                    speed += c.getFactoryTier() * 20;
                    scanning = c.hasResearch("spectral_analysis");
                }
            }
        } else {
            // Without an operator nearby the machine runs at base settings.
            unlocked = true;
        }
        // Capped at 400; e.g. all research plus tier 10 would give 420.
        speedPercent = Math.min(400, speed);
        advancedScanning = scanning;
        researchUnlocked = unlocked;
    }

    /**
     * Copies all six slots, consumable included, into a temporary container for dropping; the
     * handler itself is not cleared here.
     */
    public void dropContents(Level level, BlockPos pos) {
        SimpleContainer inv = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            inv.m_6836_(i, items.getStackInSlot(i));
        }
        Containers.m_19002_(level, pos, inv);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same handler is returned for every side; the side is ignored.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemsCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidated together with the base capabilities, so handles given out earlier stop
        // working.
        itemsCap.invalidate();
    }

    /**
     * heldRoll and the operator bonuses are not saved; after a reload a held roll is rolled again
     * and the bonuses wait for the next scan.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Progress", progress);
        tag.m_128405_("MaxProgress", maxProgress);
        tag.m_128405_("Charges", consumableCharges);
        tag.m_128356_("Processed", processedTotal);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Items")) {
            items.deserializeNBT(tag.m_128469_("Items"));
        }
        progress = tag.m_128451_("Progress");
        // Loaded values are clamped: max progress at least 1, charges and processed count at least
        // 0; items are replaced only if the tag has them.
        maxProgress = Math.max(1, tag.m_128451_("MaxProgress"));
        consumableCharges = Math.max(0, tag.m_128451_("Charges"));
        processedTotal = Math.max(0L, tag.m_128454_("Processed"));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        if (packet.m_131708_() != null) {
            m_142466_(packet.m_131708_());
        }
    }

    @Override
    public Component m_5446_() {
        return kind.title();
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // The menu gets this entity and reads slots and data from it.
        return new QualityMachineMenu(id, inventory, this);
    }
}
