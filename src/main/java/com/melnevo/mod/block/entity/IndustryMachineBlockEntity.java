/*
 * Runs a processing machine for one station. Each server tick it checks its single input slot
 * against IndustryRecipes and advances a progress counter. When the counter reaches the cycle
 * length, it consumes input, places the recipe result into one of two output slots and credits the
 * nearest player. The cycle length is recomputed on every running tick from the recipe ticks and
 * speedPercent, which tickOperatorBonus refreshes from the nearest player's company research, and
 * boost ticks double the per-tick step. Any blocking condition resets progress and records a
 * reason code, which ContainerData exposes to the menu along with progress, cycle length, speed
 * and boost. Item access is split by side through item-handler capabilities, and the saved fields
 * round-trip through one tag for both saving and client sync.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.IndustryMachineBlock;
import com.melnevo.mod.industry.IndustrialManager;
import com.melnevo.mod.industry.IndustryRecipe;
import com.melnevo.mod.industry.IndustryRecipes;
import com.melnevo.mod.industry.IndustryStation;
import com.melnevo.mod.industry.SlotRangeView;
import com.melnevo.mod.init.ModSounds;
import com.melnevo.mod.menu.IndustryMachineMenu;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One machine block entity for every station: a 1-slot input and a 2-slot
 * output (exposed downwards, input on the other sides). Recipe + timing come
 * from IndustryRecipes / the station; a nearby player's company upgrades
 * shorten the cycle. Plays machine sounds and sets the LIT state while running.
 */
public class IndustryMachineBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Slot layout: index 0 is the input and indices 1 to OUTPUT_COUNT are outputs, so SLOT_COUNT
     * is 3.
     */
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT_FIRST = 1;
    public static final int OUTPUT_COUNT = 2;
    public static final int SLOT_COUNT = 1 + OUTPUT_COUNT;

    /**
     * Indices into data that match the switches in its get and set methods; DATA_COUNT must equal
     * the number of indices.
     */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_MAX_PROGRESS = 1;
    public static final int DATA_BLOCKED = 2;
    public static final int DATA_SPEED_PERCENT = 3;
    public static final int DATA_BOOST = 4;
    public static final int DATA_COUNT = 5;

    /**
     * Reason codes stored in blocked. serverTick tests them in the order DISABLED, NO_INPUT,
     * NO_RECIPE, NEEDS_MORE, OUTPUT_FULL and records the first that applies.
     */
    public static final int BLOCK_NONE = 0;
    public static final int BLOCK_NO_INPUT = 1;
    public static final int BLOCK_NO_RECIPE = 2;
    public static final int BLOCK_NEEDS_MORE = 3;
    public static final int BLOCK_OUTPUT_FULL = 4;
    public static final int BLOCK_DISABLED = 5;

    public static final int MAX_BOOST = 400; // ticks of double-speed boost

    /**
     * Fixed at construction; it supplies baseTicks, id and sfx for timing, crediting and effects.
     */
    private final IndustryStation station;
    /**
     * Counts up by 1 or 2 per running tick and is reset to 0 on completion or on any blocking
     * condition, so partial work is never kept across a stop.
     */
    private int progress;
    private int maxProgress;
    private int blocked = BLOCK_NO_INPUT;
    /**
     * Written by tickOperatorBonus (range 100 to 400), by data's setter and by loading (floored at
     * 25).
     */
    private int speedPercent = 100; // company buff (e.g. 120 = +20%)
    private int boost;              // boost ticks remaining
    private boolean enabled = true; // player on/off switch
    private long processedTotal;
    /**
     * Counts down once per tick. It starts at 0, so the nearby-player scan runs on the very first
     * tick.
     */
    private int operatorCheckCooldown;

    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only the input slot passes this check, and only for stacks the station's recipes
            // accept. Outputs are filled by putOutput through setStackInSlot, which Forge's
            // ItemStackHandler does not validate.
            return slot == SLOT_INPUT && IndustryRecipes.accepts(station, stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            Level level = IndustryMachineBlockEntity.this.f_58857_;
            // The block update is sent only when the entity has a level and f_46443_ is false.
            if (level != null && !level.f_46443_) {
                BlockState state = IndustryMachineBlockEntity.this.m_58900_();
                level.m_7260_(IndustryMachineBlockEntity.this.f_58858_, state, state, 3);
            }
        }
    };
    private final LazyOptional<IItemHandler> itemsCap = LazyOptional.of(() -> items);
    /**
     * Both views cover the same handler: the input view spans slots [0, 1) and the output view
     * spans [1, 3). getCapability chooses between them by side.
     */
    private final LazyOptional<IItemHandler> inputCap =
            LazyOptional.of(() -> new SlotRangeView(items, SLOT_INPUT, SLOT_INPUT + 1, true, false));
    private final LazyOptional<IItemHandler> outputCap = LazyOptional.of(
            () -> new SlotRangeView(items, SLOT_OUTPUT_FIRST, SLOT_OUTPUT_FIRST + OUTPUT_COUNT, false, true));

    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                // Floored at 1, so a client computing progress over max never has a zero divisor.
                case DATA_MAX_PROGRESS -> Math.max(1, maxProgress);
                case DATA_BLOCKED -> blocked;
                case DATA_SPEED_PERCENT -> speedPercent;
                case DATA_BOOST -> boost;
                // Unknown indices read as 0, and writes to them are ignored in the setter below.
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case DATA_PROGRESS -> progress = value;
                case DATA_MAX_PROGRESS -> maxProgress = value;
                case DATA_BLOCKED -> blocked = value;
                case DATA_SPEED_PERCENT -> speedPercent = value;
                case DATA_BOOST -> boost = value;
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT;
        }
    };

    public IndustryMachineBlockEntity(BlockEntityType<?> type, IndustryStation station, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.station = station;
        // Until the first running tick recomputes it, the cycle length is the station's base ticks
        // with no speed applied.
        this.maxProgress = station.baseTicks();
    }

    public IndustryStation getStation() {
        return station;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean on) {
        if (enabled != on) {
            enabled = on;
            m_6596_();
        }
    }

    /** Adds cycle-speed boost ticks. */
    public void addBoost(int ticks) {
        // Zero or negative amounts are ignored. Otherwise the total is capped at MAX_BOOST; for
        // example, 350 + 100 gives 400.
        if (ticks <= 0) {
            return;
        }
        int before = boost;
        boost = Math.min(MAX_BOOST, boost + ticks);
        // Only a real change is reported, so adding to a full boost has no effect.
        if (boost != before) {
            m_6596_();
        }
    }

    public int getBoost() {
        return boost;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, IndustryMachineBlockEntity machine) {
        // Runs before the checks, so speedPercent stays current even while the machine is disabled
        // or blocked.
        machine.tickOperatorBonus(level, pos);
        // Read from the passed state and used to decide whether startup or shutdown effects fire,
        // so they fire only when LIT actually changes.
        boolean wasLit = state.m_61138_(IndustryMachineBlock.LIT) && state.m_61143_(IndustryMachineBlock.LIT);

        if (!machine.enabled) {
            machine.abort(BLOCK_DISABLED, wasLit, level, pos, state);
            return;
        }
        ItemStack input = machine.items.getStackInSlot(SLOT_INPUT);
        if (input.m_41619_()) {
            machine.abort(BLOCK_NO_INPUT, wasLit, level, pos, state);
            return;
        }
        // accepts rejects items this station never processes. If find then returns null, the item
        // is accepted but no recipe was found for the current stack, which is reported as
        // BLOCK_NEEDS_MORE.
        if (!IndustryRecipes.accepts(machine.station, input)) {
            machine.abort(BLOCK_NO_RECIPE, wasLit, level, pos, state);
            return;
        }
        IndustryRecipe recipe = IndustryRecipes.find(machine.station, input);
        if (recipe == null) {
            machine.abort(BLOCK_NEEDS_MORE, wasLit, level, pos, state);
            return;
        }
        // putOutput uses the same slot test as canOutput, so once this check passes, the finished
        // result always has a place to go.
        if (!machine.canOutput(recipe.result())) {
            machine.abort(BLOCK_OUTPUT_FULL, wasLit, level, pos, state);
            return;
        }

        machine.blocked = BLOCK_NONE;
        // Recomputed on every running tick, so a change in speed also shortens or lengthens the
        // cycle already in progress.
        machine.maxProgress = machine.computeMaxProgress(recipe);
        // Boost doubles progress per tick while it lasts.
        int step = 1;
        // One boost tick is spent per running tick, so a full 400 lasts 400 running ticks; blocked
        // ticks do not spend it.
        if (machine.boost > 0) {
            machine.boost--;
            step = 2;
        }
        machine.progress += step;

        if (!wasLit) {
            machine.setLit(level, pos, state, true);
            level.m_5594_(null, pos, ModSounds.MACHINE_STARTUP.get(), SoundSource.BLOCKS, 0.35f, 1.0f);
        }

        // Example: with maxProgress 5 and boost active, progress goes 2, 4, 6. At 6 the cycle
        // finishes and progress resets to 0, so the overshoot of 1 is discarded.
        if (machine.progress >= machine.maxProgress) {
            machine.progress = 0;
            machine.finish(level, pos, recipe);
        }
        machine.m_6596_();
    }

    private void abort(int reason, boolean wasLit, Level level, BlockPos pos, BlockState state) {
        blocked = reason;
        if (progress != 0) {
            progress = 0;
            m_6596_();
        }
        // LIT is cleared and the shutdown sound plays only on the tick a lit machine stops, not on
        // every blocked tick.
        if (wasLit) {
            setLit(level, pos, state, false);
            level.m_5594_(null, pos, ModSounds.MACHINE_SHUTDOWN.get(), SoundSource.BLOCKS, 0.3f, 1.0f);
        }
    }

    private void setLit(Level level, BlockPos pos, BlockState state, boolean lit) {
        // LIT is changed only when m_61138_ holds for LIT, the same guard serverTick uses for
        // wasLit.
        if (state.m_61138_(IndustryMachineBlock.LIT)) {
            level.m_7731_(pos, state.m_61124_(IndustryMachineBlock.LIT, lit), 3);
        }
    }

    private int computeMaxProgress(IndustryRecipe recipe) {
        // Speed is floored at 0.25 and the cycle at 4 ticks. Example: recipe ticks 200 at
        // speedPercent 160 gives 200 / 1.6 = 125; at 400 it gives 50.
        float speed = Math.max(0.25f, speedPercent / 100.0f);
        return Math.max(4, Math.round(recipe.ticks(station.baseTicks()) / speed));
    }

    private boolean canOutput(ItemStack result) {
        // Scans outputs in slot order. An empty slot is enough, and so is a slot where m_150942_
        // holds and the two m_41613_ values sum to no more than out's m_41741_.
        for (int i = 0; i < OUTPUT_COUNT; i++) {
            ItemStack out = items.getStackInSlot(SLOT_OUTPUT_FIRST + i);
            if (out.m_41619_()) {
                return true;
            }
            if (ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    private void putOutput(ItemStack result) {
        for (int i = 0; i < OUTPUT_COUNT; i++) {
            int slot = SLOT_OUTPUT_FIRST + i;
            ItemStack out = items.getStackInSlot(slot);
            if (out.m_41619_()) {
                // An empty slot takes the result stack itself. A matching slot is changed by
                // m_41769_ and then set back so the handler's onContentsChanged runs.
                items.setStackInSlot(slot, result);
                return;
            }
            if (ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_()) {
                out.m_41769_(result.m_41613_());
                items.setStackInSlot(slot, out);
                return;
            }
        }
    }

    private void finish(Level level, BlockPos pos, IndustryRecipe recipe) {
        ItemStack input = items.getStackInSlot(SLOT_INPUT);
        // Takes recipe.inputCount from the input stack, and an emptied stack is replaced with
        // ItemStack.f_41583_ before being set back.
        input.m_41774_(recipe.inputCount());
        items.setStackInSlot(SLOT_INPUT, input.m_41619_() ? ItemStack.f_41583_ : input);
        putOutput(recipe.result());
        processedTotal++;
        // The sound and six particles above the block's top centre happen only on a ServerLevel,
        // while creditOperator runs in every case.
        if (level instanceof ServerLevel server) {
            server.m_5594_(null, pos, finishSound(), SoundSource.BLOCKS, 0.4f, 0.95f);
            server.m_8767_(finishParticle(), pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 6, 0.2, 0.1, 0.2, 0.01);
        }
        creditOperator(level, pos);
    }

    private SoundEvent finishSound() {
        // This switch expression has no default, so every sfx constant needs a case here;
        // finishParticle instead falls back through its default.
        return switch (station.sfx) {
            case CRUSH -> ModSounds.BOTTLE_CRUSH.get();
            case GLASS -> ModSounds.GLASS_CLINK.get();
            case PLASTIC -> ModSounds.PLASTIC_IMPACT.get();
            case ALUMINIUM -> ModSounds.ALUMINIUM_CAN.get();
            case PRINT -> ModSounds.RECEIPT_PRINT.get();
            case HYDRAULIC -> ModSounds.HYDRAULICS.get();
            case MOTOR -> ModSounds.MOTOR_LOOP.get();
        };
    }

    private ParticleOptions finishParticle() {
        return switch (station.sfx) {
            case GLASS -> ParticleTypes.f_123810_;
            case PRINT -> ParticleTypes.f_123796_;
            case HYDRAULIC -> ParticleTypes.f_123762_;
            default -> ParticleTypes.f_123797_;
        };
    }

    private void creditOperator(Level level, BlockPos pos) {
        // Credits only the nearest player within 16.0, a smaller radius than the 24.0 used for the
        // speed bonus, and only if it is a ServerPlayer with non-null m_20194_.
        Player near = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16.0, false);
        if (near instanceof ServerPlayer sp && sp.m_20194_() != null) {
            IndustrialManager.get(sp.m_20194_()).operate(sp, station.id());
        }
    }

    private void tickOperatorBonus(Level level, BlockPos pos) {
        // Because of the pre-decrement, after a reset to 40 the scan runs on every 40th call.
        if (--operatorCheckCooldown > 0) {
            return;
        }
        operatorCheckCooldown = 40;
        // Speed restarts from 100 at each scan, so it falls back to 100 when no ServerPlayer with
        // a company is within 24.0. Example: lean_lines plus predictive_maintenance at tier 2
        // gives 100+25+35+40 = 200, halving the cycle; the total is capped at 400.
        int speed = 100;
        Player near = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 24.0, false);
        if (near instanceof ServerPlayer sp) {
            var cap = sp.getCapability(CompanyProvider.COMPANY);
            if (cap.isPresent()) {
                ICompany company = cap.orElse(null);
                if (company != null) {
                    if (company.hasResearch("lean_lines")) speed += 25;
                    if (company.hasResearch("predictive_maintenance")) speed += 35;
                    if (company.hasResearch("lights_out_factory")) speed += 60;
                    speed += company.getFactoryTier() * 20;
                }
            }
        }
        this.speedPercent = Math.min(400, speed);
    }

    public void dropContents(Level level, BlockPos pos) {
        // Copies each slot into a SimpleContainer of the same size for Containers.m_19002_; the
        // handler itself is not emptied here.
        SimpleContainer container = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            container.m_6836_(i, items.getStackInSlot(i));
        }
        Containers.m_19002_(level, pos, container);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // An unsided query gets the full handler, DOWN gets only the output slots, and every other
        // side gets only the input slot.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            if (side == null) {
                return itemsCap.cast();
            }
            return side == Direction.DOWN ? outputCap.cast() : inputCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // All three LazyOptionals are invalidated, so holders of any of them see the capability as
        // gone.
        itemsCap.invalidate();
        inputCap.invalidate();
        outputCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These keys must match the ones read in m_142466_; operatorCheckCooldown and station are
        // not stored.
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Progress", progress);
        tag.m_128405_("MaxProgress", maxProgress);
        tag.m_128405_("Boost", boost);
        tag.m_128405_("Speed", speedPercent);
        tag.m_128405_("Blocked", blocked);
        tag.m_128379_("Enabled", enabled);
        tag.m_128356_("Processed", processedTotal);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Items")) {
            items.deserializeNBT(tag.m_128469_("Items"));
        }
        // Loaded values are clamped: progress at least 0, maxProgress at least 1, boost within 0
        // to MAX_BOOST, and processed at least 0. A missing Speed gives 100, and a saved one is
        // floored at 25.
        progress = Math.max(0, tag.m_128451_("Progress"));
        maxProgress = Math.max(1, tag.m_128451_("MaxProgress"));
        boost = Math.max(0, Math.min(MAX_BOOST, tag.m_128451_("Boost")));
        speedPercent = tag.m_128441_("Speed") ? Math.max(25, tag.m_128451_("Speed")) : 100;
        blocked = Math.max(0, tag.m_128451_("Blocked"));
        // A tag without Enabled loads as enabled.
        enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
        processedTotal = Math.max(0L, tag.m_128454_("Processed"));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // Reuses the save method, so the client tag carries the items and every saved counter.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        // The received tag goes through the same load path, so client values get the same
        // clamping; a null tag is ignored.
        if (packet.m_131708_() != null) {
            m_142466_(packet.m_131708_());
        }
    }

    public Component m_5446_() {
        // The title comes from the block of the current state, through m_60734_ and m_49954_.
        return m_58900_().m_60734_().m_49954_();
    }

    @Nullable
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu is given this entity, so it works with the same items and data objects.
        return new IndustryMachineMenu(id, inv, this);
    }
}
