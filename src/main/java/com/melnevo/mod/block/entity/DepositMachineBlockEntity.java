package com.melnevo.mod.block.entity;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.contract.ContractManager;
import com.melnevo.mod.contract.ContractType;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.eco.EcoBeaconManager;
import com.melnevo.mod.eco.EcoCapability;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.enchantment.RefundLuckEnchantment;
import com.melnevo.mod.event.RecyclingEventManager;
import com.melnevo.mod.event.RecyclingEventType;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModSounds;
import com.melnevo.mod.compat.CreateCompat;
import com.melnevo.mod.item.BottleBagItem;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.machine.DepositStreak;
import com.melnevo.mod.machine.MachineStats;
import com.melnevo.mod.machine.MachineTier;
import com.melnevo.mod.machine.MachineUpgrade;
import com.melnevo.mod.menu.DepositMachineMenu;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.quality.Quality;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ReputationAction;
import com.melnevo.mod.sprint.SprintManager;
import com.melnevo.mod.util.MoneyFormat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DepositMachineBlockEntity extends BlockEntity implements MenuProvider, GeoBlockEntity {
    public static final int MAX_PROGRESS = 20;

    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // With the Filter upgrade installed, counterfeit bottles are refused.
            if (has(MachineUpgrade.FILTER) && isCounterfeit(stack)) return false;
            return stack.m_41720_() instanceof EmptyBottleItem
                    || stack.m_41720_() instanceof BottleBagItem
                    || ModBottleTypes.isSpecialBottle(stack.m_41720_());
        }

        @Override
        protected void onContentsChanged(int slot) {
            DepositMachineBlockEntity.this.m_6596_();
        }
    };
    private final LazyOptional<ItemStackHandler> itemsCap = LazyOptional.of(() -> items);

    /**
     * Slot 0 holds copper, slot 1 silver. Nothing may be inserted; coins are only taken out.
     */
    private final ItemStackHandler coinOutput = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) { return false; }
        @Override
        protected void onContentsChanged(int slot) {
            DepositMachineBlockEntity.this.m_6596_();
        }
    };
    private final LazyOptional<ItemStackHandler> coinCap = LazyOptional.of(() -> coinOutput);

    private int progress = 0;
    private int viewers = 0;

    // Menu sync: slot 0 is the processing progress.
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) { return index == 0 ? DepositMachineBlockEntity.this.progress : 0; }
        @Override
        public void m_8050_(int index, int value) {
            if (index == 0) DepositMachineBlockEntity.this.progress = value;
        }
        @Override
        public int m_6499_() { return 1; }
    };

    public void openMenu()  { viewers++; }
    /**
     * Never below zero, so an unmatched close is harmless. The count is not saved.
     */
    public void closeMenu() { if (viewers > 0) viewers--; }
    public boolean hasViewers() { return viewers > 0; }

    // Upgrade bitmask. Saves without the "Upgrades" key fall back to the legacy
    // "UpgradeTier" key (0..5): tier N becomes bits 0..N-1.
    private int upgrades = 0;
    public static final String TIER_TAG = "UpgradeTier";
    public static final String UPGRADES_TAG = "Upgrades";

    /** Number of installed upgrades. */
    public int getUpgradeTier() { return Integer.bitCount(upgrades); }

    /** Deposit-scaling tier derived from the number of installed upgrades. */
    public MachineTier tier() { return MachineTier.byLevel(getUpgradeTier()); }

    // ==== Upgrades ====

    /** Raw upgrade bitmask. */
    public int upgradeMask() { return upgrades; }

    public boolean has(MachineUpgrade upgrade) { return upgrade.in(upgrades); }

    /**
     * Install one upgrade in any order. @return true on success, false if already installed.
     */
    public boolean installUpgrade(MachineUpgrade upgrade) {
        if (has(upgrade)) return false;
        upgrades |= upgrade.bit();
        m_6596_();
        return true;
    }

    /**
     * Install the N lowest upgrade bits (N clamped to 0..5).
     * Never removes; returns false if nothing new would be added.
     */
    public boolean installTier(int targetTier) {
        // Mask of the lowest N bits: tier 3 gives (1 << 3) - 1 = 7, bits 0..2. Tier 0 or below
        // gives 0, which never adds anything.
        int want = (1 << Math.max(0, Math.min(5, targetTier))) - 1;
        // Bits already installed above the mask are kept.
        if ((upgrades | want) == upgrades) return false;
        upgrades |= want;
        m_6596_();
        return true;
    }

    // ---- Processing speed ----

    /** Speed multiplier; 1.5 with the Speed upgrade installed. */
    private double upgradeSpeed() { return has(MachineUpgrade.SPEED) ? 1.5 : 1.0; }

    /** Per-tick progress decrement derived from the tier's processing time. */
    private int progressStep() {
        int total = tier().getProcessingTime(MAX_PROGRESS, upgradeSpeed());
        // At least 1 so progress always reaches zero. With MAX_PROGRESS 20: total 40 gives 0.5,
        // rounded up by the floor of 1; total 10 gives 2 per tick; total 13 gives 1.54, rounded to
        // 2.
        return Math.max(1, Math.round(MAX_PROGRESS / (float) total));
    }

    // ==== Deposit streak ====
    private DepositStreak streak = new DepositStreak();

    public DepositStreak getStreak() { return streak; }

    // ==== Machine statistics ====
    private MachineStats stats = new MachineStats();

    public MachineStats getStats() { return stats; }

    // Duplicator Ray: the next deposit before this game time is doubled.
    private long duplicatorUntil = 0L;

    /**
     * Attempt an automated deposit. Only runs on the server when the machine is
     * not already processing and has no player viewers.
     */
    public void autoDeposit() {
        if (hasViewers()) return;
        if (f_58857_ == null || f_58857_.f_46443_) return;
        if (progress > 0) return; // already processing
        if (items.getStackInSlot(0).m_41619_()) return;

        // Snapshot the input before converting it
        ItemStack before = items.getStackInSlot(0).m_41777_();
        autoConvert();
        // Only animate if the conversion consumed something
        ItemStack after = items.getStackInSlot(0);
        // No animation when nothing was consumed: 10 before and 10 after returns here.
        if (!after.m_41619_() && after.m_41613_() >= before.m_41613_()) return;
        animationStack = before;
        // The clip shows a single item whatever the stack size.
        animationStack.m_41764_(1);
        progress = MAX_PROGRESS;
        playAnimation(ANIM_ACCEPT, INSERT_TICKS);
        f_58857_.m_5594_(null, f_58858_, ModSounds.SCANNER_BEEP.get(),
                net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1.0f);
        m_6596_();
    }

    // ==== Counterfeit detection ====

    /**
     * Check if an item is a counterfeit: a special bottle whose deposit
     * multiplier is not positive.
     */
    public boolean isCounterfeit(ItemStack stack) {
        // Items that are not special bottles are never counterfeit.
        if (!ModBottleTypes.isSpecialBottle(stack.m_41720_())) return false;
        // Use deposit multiplier as authenticity check: counterfeits return 0 or less
        return ModBottleTypes.getDepositMultiplier(stack.m_41720_()) <= 0;
    }

    // ==== Fraud Shield ====

    /** Game time when the fraud shield expires */
    private long fraudShieldUntil = 0L;

    /**
     * Activate the fraud shield.
     * @param seconds how long the shield lasts in seconds
     */
    public void activateFraudShield(int seconds) {
        if (f_58857_ != null) {
            // 20 ticks per second, in long arithmetic: 30 seconds is 600 ticks. Does nothing
            // without a level.
            fraudShieldUntil = f_58857_.m_46467_() + seconds * 20L;
            m_6596_();
        }
    }

    /** Check if the fraud shield is currently active. */
    public boolean isFraudShielded(long currentTime) {
        // Strict: at the expiry tick itself the shield is off. The default 0 is never active for
        // non-negative times.
        return currentTime < fraudShieldUntil;
    }

    /** Arm the Duplicator Ray: the next deposit within the given seconds pays double. */
    public void armDuplicator(int seconds) {
        if (f_58857_ != null) {
            duplicatorUntil = f_58857_.m_46467_() + seconds * 20L;
            m_6596_();
        }
    }

    public boolean isDuplicatorArmed(long currentTime) {
        // Same rule as the fraud shield.
        return currentTime < duplicatorUntil;
    }

    // Animation modes
    public static final int ANIM_IDLE = 0;
    public static final int ANIM_ACCEPT = 2;
    public static final int ANIM_REJECT = 3;

    // Clip lengths and key frames, in ticks.
    public static final int INSERT_TICKS = 46, INSERT_IMPACT = 7, INSERT_RELEASE = 32;
    public static final int REJECT_TICKS = 26, REJECT_IMPACT = 7, REJECT_RELEASE = 22;

    // GeckoLib animation state
    private static final RawAnimation ANIM_LOOP_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_CLIP_INSERT = RawAnimation.begin().thenPlayAndHold("insert");
    private static final RawAnimation ANIM_CLIP_REJECT = RawAnimation.begin().thenPlayAndHold("reject");
    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);
    private int animMode = ANIM_IDLE;
    private int animTicks;
    // Single item shown by the insert or reject clip.
    private ItemStack animationStack = ItemStack.f_41583_;
    private int clientAge;

    public int getClientAge() { return clientAge; }

    public int getAnimMode() { return animMode; }

    public int getAnimTicks() { return animTicks; }

    public ItemStack getAnimationStack() { return animationStack; }

    /**
     * Follows the clip mode, not progress.
     */
    public boolean isProcessing() { return animMode == ANIM_ACCEPT || animMode == ANIM_REJECT; }

    // Start an animation clip and, on the server, sync it to tracking clients.
    public void playAnimation(int mode, int totalTicks) {
        animMode = mode;
        // At least 1 so clientTick can count the clip down to idle.
        animTicks = Math.max(1, totalTicks);
        m_6596_();
        // Push the update tag to tracking clients.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Old and new state are the same; the call only pushes the update to clients.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // Overflow coin storage used by the Storage upgrade.
    private static final int MAX_BUFFER = MachineUpgrade.BUFFER_CAPACITY;
    private int bufferCopper = 0;
    private int bufferSilver = 0;

    public DepositMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DEPOSIT_MACHINE.get(), pos, state);
    }


    public ItemStackHandler getItems() { return items; }

    public ContainerData getData() { return data; }

    // Deposit the input slot's contents and pay the player.
    public void process(ServerPlayer player) {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        ItemStack stack = items.getStackInSlot(0);
        if (stack.m_41619_()) return;

        // Single-item copy for the insert animation.
        animationStack = stack.m_41777_();
        animationStack.m_41764_(1);
        int totalRefund = 0;
        int totalBottles = 0;
        // Per-material hits drive the impact sound, contracts and advancements:
        // [0]=GLASS [1]=ALUMINIUM [2]=PLASTIC.
        boolean[] hits = new boolean[3];
        // Quality multiplier used to scale the recycling reputation award.
        float effectiveMultiplier = 1.0f;
        // Recycling drive: extra payout for the drive's material.
        int materialBonus = 0;
        net.minecraft.server.MinecraftServer server = f_58857_.m_7654_();
        // Without a server, drive, boost, global counts, museum and contracts are skipped.
        MelnevoSavedData serverData = server != null ? MelnevoSavedData.get(server) : null;
        boolean hyped = serverData != null && serverData.isDriveActive();
        // -1 matches no material index, so no drive bonus is added.
        int hypedIndex = hyped ? serverData.getDriveMaterial() : -1;

        Item item = stack.m_41720_();
        if (item instanceof EmptyBottleItem bottle) {
            // Quality applies per bottle; value scales with count.
            Quality quality = Quality.of(stack);
            int rawUnit = EmptyBottleItem.depositOf(stack);
            int unitValue = quality.applyDeposit(rawUnit);
            effectiveMultiplier = quality.depositMultiplier;
            // Whole stack at one unit value: 16 bottles at 25 give 400.
            totalRefund = stack.m_41613_() * unitValue;
            player.getCapability(CompanyProvider.COMPANY).ifPresent(company -> {
                company.recordQuality(quality.level, stack.m_41613_());
                company.discoverContainer(stack.m_41720_().m_5524_());
            });
            // Bottles with no value are not counted but are still removed with the stack.
            if (unitValue > 0) totalBottles += stack.m_41613_(); // worthless bottles don't count
            if (unitValue > 0) hits[bottle.getMaterial().index()] = true;
            // The drive pays twice the bottles' value on top, so the drive material earns three
            // times before the later multipliers: 10 bottles at 20 give 200 plus 400.
            if (hyped && bottle.getMaterial().index() == hypedIndex) materialBonus += stack.m_41613_() * unitValue * 2;
            items.setStackInSlot(0, ItemStack.f_41583_);
        } else if (ModBottleTypes.isSpecialBottle(item)) {
            double multiplier = ModBottleTypes.getDepositMultiplier(item);
            // Special bottles are worth 50 base, 100 for glass-like types
            int baseValue = 50;
            String itemName = item.m_5524_();
            if (itemName.contains("glass") || itemName.contains("beer") || itemName.contains("milk")
                    || itemName.contains("crystal") || itemName.contains("vintage")) {
                baseValue = 100;
            }
            // Truncates toward zero: 50 * 0.75 = 37.5 becomes 37. A positive multiplier small
            // enough to truncate to 0 (50 * 0.01) also takes the reject path below.
            int unitValue = (int)(baseValue * multiplier);
            if (unitValue <= 0) {
                // Counterfeit: play the reject clip and hand the bottle back to the player.
                playAnimation(ANIM_REJECT, REJECT_TICKS);
                player.m_5661_(Component.m_237115_("msg.melnevo.counterfeit_rejected"), true);
                // The copy is handed back before the slot is cleared.
                rejectInto(player, stack.m_41777_());
                items.setStackInSlot(0, ItemStack.f_41583_);
                // Keeps the machine busy for a full cycle after a rejection, as after a deposit.
                progress = MAX_PROGRESS;
                m_6596_();
                return;
            }
            totalRefund = stack.m_41613_() * unitValue;
            totalBottles += stack.m_41613_();
            // First match wins: "can"/"aluminium" is tested before "plastic"/"juice"; anything
            // else counts as glass.
            if (itemName.contains("can") || itemName.contains("aluminium")) {
                hits[1] = true;
            } else if (itemName.contains("plastic") || itemName.contains("juice")) {
                hits[2] = true;
            } else {
                hits[0] = true;
            }
            items.setStackInSlot(0, ItemStack.f_41583_);
        } else if (item instanceof BottleBagItem bag) {
            ItemStackHandler bagItems = new ItemStackHandler();
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_("BagInventory")) {
                bagItems.deserializeNBT(tag.m_128469_("BagInventory"));
            }
            for (int i = 0; i < bagItems.getSlots(); i++) {
                ItemStack s = bagItems.getStackInSlot(i);
                Item si = s.m_41720_();
                // Only empty bottles leave the bag, at raw deposit without quality; other contents
                // stay.
                if (si instanceof EmptyBottleItem bagBottle) {
                    int rawUnit = EmptyBottleItem.depositOf(s);
                    totalRefund += s.m_41613_() * rawUnit;
                    if (rawUnit > 0) totalBottles += s.m_41613_();
                    if (rawUnit > 0) hits[bagBottle.getMaterial().index()] = true;
                    if (hyped && bagBottle.getMaterial().index() == hypedIndex) materialBonus += s.m_41613_() * rawUnit * 2;
                    bagItems.setStackInSlot(i, ItemStack.f_41583_);
                }
            }
            // Write the emptied bag inventory back.
            stack.m_41784_().m_128365_("BagInventory", bagItems.serializeNBT());
            // The bag itself stays in the input slot with its emptied inventory.
            items.setStackInSlot(0, stack);
        }

        // Returns before any bonus, streak, stats, credit or counter is recorded.
        if (totalRefund <= 0) {
            // Nothing of value was deposited.
            player.m_5661_(Component.m_237115_("msg.melnevo.nothing_to_deposit"), true);
            return;
        }

        // Recycling drive bonus.
        totalRefund += materialBonus;
        // Duplicator Ray: doubles this deposit and is then spent.
        long tick = f_58857_.m_46467_();
        boolean dup = isDuplicatorArmed(tick);
        if (dup) {
            // Cleared before doubling, so a second deposit in the same window pays normally.
            duplicatorUntil = 0L; // one-shot
            totalRefund *= 2;
            if (f_58857_ instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123748_, f_58858_.m_123341_() + 0.5,
                        f_58858_.m_123342_() + 1.2, f_58858_.m_123343_() + 0.5,
                        20, 0.4, 0.6, 0.4, 0.0);
            }
        }

        // Server-wide boost doubles deposits while active.
        boolean boosted;
        boosted = serverData != null && serverData.isBoostActive();
        if (boosted) totalRefund *= 2;

        // Eco beacon bonus: +25% while the player is under an aura.
        if (EcoBeaconManager.isUnderAura(player)) {
            totalRefund = (int) Math.round(totalRefund * 1.25);
        }
        // Recycling event: scale the payout by the dominant material.
        RecyclingEventType event = RecyclingEventManager.active();
        if (event != null) {
            // Dominant material: plastic beats aluminium beats glass; glass when nothing was hit.
            int dom = hits[Material.PLASTIC.index()] ? Material.PLASTIC.index()
                    : hits[Material.ALUMINIUM.index()] ? Material.ALUMINIUM.index()
                    : Material.GLASS.index();
            totalRefund = (int) Math.round(totalRefund * RecyclingEventManager.depositMultiplier(event, dom));
        }

        // Apply deposit streak bonus.
        streak.checkExpiry(f_58857_.m_46467_());
        streak.recordDeposit(f_58857_.m_46467_());
        double streakBonus = streak.getStreakBonus();
        if (streakBonus > 1.0) {
            // Truncated: 333 * 1.15 = 382.95 pays 382.
            totalRefund = (int)(totalRefund * streakBonus);
            int streakCount = streak.getCurrentStreak();
            // Alert the player on milestone streaks
            if (streakCount == 5 || streakCount == 10 || streakCount == 25 || streakCount == 50 || streakCount == 100) {
                player.m_5661_(Component.m_237113_(
                    "\u00a76\u00a7lStreak Bonus! \u00a7r\u00a7e" + streakCount + " deposits in a row! \u00a7a+" + (int)((streakBonus - 1.0) * 100) + "% bonus!"), false);
                f_58857_.m_5594_(null, f_58858_, ModSounds.STREAK_BONUS.get(),
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.6f, 1.2f);
            }
            // Mega Streak at 100
            if (streakCount == 100) {
                f_58857_.m_5594_(null, f_58858_, ModSounds.MEGA_STREAK.get(),
                    net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
                // Broadcast to all players
                player.m_20194_().m_6846_().m_240416_(
                    Component.m_237113_("\u00a76\u00a7l" + player.m_7755_().getString() + " achieved a 100-deposit MEGA STREAK!"),
                    false);
            }
        }

        // Record machine statistics
        String matName = hits[0] ? "glass" : hits[1] ? "aluminium" : hits[2] ? "plastic" : "special";
        stats.recordDeposit(totalBottles, totalRefund, matName);
        stats.tick(f_58857_.m_46467_());

        // Apply Refund Luck enchantment.
        float luck = RefundLuckEnchantment.totalChance(player);
        // luck of 1 or more always triggers.
        if (totalRefund > 0 && luck > 0f && f_58857_.m_213780_().m_188501_() < luck) {
            // At least 1 so a tiny refund still gains something: 1 * 0.5 truncates to 0 and
            // becomes 1.
            int bonus = Math.max(1, (int)(totalRefund * 0.5f));
            totalRefund += bonus;
            player.m_5661_(Component.m_237110_("msg.melnevo.refund_luck", MoneyFormat.format(bonus)), true);
            f_58857_.m_5594_(null, f_58858_, ModSounds.STREAK_BONUS.get(),
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1.6f);
        }

        // Apply the machine's derived deposit bonus, then upgrade multipliers.
        MachineTier mt = tier();
        totalRefund = mt.applyBonus(totalRefund);

        // Efficiency upgrade: +10% on top of the tier bonus.
        if (has(MachineUpgrade.EFFICIENCY)) {
            // Rounded to nearest; the clamp keeps a negative result at 0.
            totalRefund = (int) Math.max(0L, Math.round(totalRefund * 1.1));
        }

        // Final total after every bonus; the money credit and EARN_DEPOSITS both use it.
        final int credit = totalRefund;
        player.getCapability(MoneyProvider.MONEY).ifPresent(money -> {
            money.addMoney(credit);
            MoneyCapability.sync(player);
        });

        // Tokens follow the bottle count and are doubled only by the Duplicator and the boost, not
        // by aura, event or streak: 8 bottles with both give 32.
        int tokens = totalBottles;
        if (dup) tokens *= 2;
        if (boosted) tokens *= 2;
        final int finalTokens = tokens;
        final int depositedBottles = totalBottles;
        if (finalTokens > 0) player.getCapability(EcoProvider.ECO).ifPresent(eco -> {
            eco.addTokens(finalTokens);
            EcoCapability.recordBottles(player, eco, depositedBottles);
            EcoCapability.sync(player);
        });
        // Global bottle count and community goal; reaching the goal starts a server-wide boost.
        if (serverData != null && totalBottles > 0) {
            serverData.recordGlobalBottles(totalBottles);
            // Record the player's lifetime bottle count.
            player.getCapability(EcoProvider.ECO).ifPresent(eco ->
                serverData.recordLifetime(player.m_20148_(),
                    player.m_7755_().getString(), eco.getLifetimeBottles()));
            if (serverData.addProgress(totalBottles) && player.m_20194_() != null) {
                serverData.startBoost(86400000L);
                player.m_20194_().m_6846_().m_240416_(Component.m_237110_("msg.melnevo.goal_reached", serverData.getGoal()), false);
                serverData.resetProgress();
            }
        }

        // Deposit Sprint: contribute bottles to the active sprint.
        if (totalBottles > 0) SprintManager.recordDeposit(player, totalBottles);

        // Museum: special bottles are logged as discovered.
        if (totalBottles > 0 && serverData != null) {
            // Still the deposited item: the slot was given a new empty stack, so this reference
            // keeps its item even after the bottle path cleared the slot.
            if (ModBottleTypes.isSpecialBottle(stack.m_41720_()))
                serverData.museum().discover(player, stack.m_41720_().m_5524_());

            // Contract objectives.
            ContractManager contracts = serverData.contracts();
            contracts.record(player, ContractType.DEPOSIT_ANY, totalBottles);
            if (hits[Material.GLASS.index()]) contracts.record(player, ContractType.DEPOSIT_GLASS, totalBottles);
            if (hits[Material.ALUMINIUM.index()]) contracts.record(player, ContractType.DEPOSIT_ALUMINIUM, totalBottles);
            if (hits[Material.PLASTIC.index()]) contracts.record(player, ContractType.DEPOSIT_PLASTIC, totalBottles);
            if (ModBottleTypes.isSpecialBottle(stack.m_41720_())) contracts.record(player, ContractType.RARE_BOTTLES, totalBottles);
            contracts.record(player, ContractType.EARN_DEPOSITS, credit);
            // Delivering a bottle-bag.
            if (stack.m_41720_() instanceof BottleBagItem) {
                contracts.record(player, ContractType.COMPLETE_SHIPMENTS, 1);
                CompanyCapability.award(player, ReputationAction.DELIVER_SHIPMENT, 1);
            }
            // Reputation: every bottle counts, scaled by quality; rare bottles award extra.
            CompanyCapability.awardScaled(player, ReputationAction.RECYCLE_BOTTLE, totalBottles, effectiveMultiplier);
            if (ModBottleTypes.isSpecialBottle(stack.m_41720_())) {
                CompanyCapability.award(player, ReputationAction.RECYCLE_RARE_BOTTLE, totalBottles);
            }
        }

        // Advancements: the general "deposit" trigger, then each material family hit.
        if (totalBottles > 0) {
            MelnevoCriteria.fire(player, "deposit");
            if (hits[Material.GLASS.index()]) MelnevoCriteria.fire(player, "deposit_glass");
            if (hits[Material.ALUMINIUM.index()]) MelnevoCriteria.fire(player, "deposit_aluminium");
            if (hits[Material.PLASTIC.index()]) MelnevoCriteria.fire(player, "deposit_plastic");
        }

        progress = MAX_PROGRESS;
        playAnimation(ANIM_ACCEPT, INSERT_TICKS);
        // Material-specific impact, then scanner beep, receipt and register sounds.
        ModSounds.playMaterialImpact(f_58857_, f_58858_, hits);
        f_58857_.m_5594_(null, f_58858_, ModSounds.SCANNER_BEEP.get(),
            net.minecraft.sounds.SoundSource.BLOCKS, 0.55f, 1.0f);
        f_58857_.m_5594_(null, f_58858_, ModSounds.RECEIPT_PRINT.get(),
            net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.0f);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11871_, net.minecraft.sounds.SoundSource.BLOCKS, 0.6f, 1.0f);
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DepositMachineBlockEntity be) {
        if (be.progress > 0) {
            be.progress = Math.max(0, be.progress - be.progressStep()); // Speed upgrade shortens
            be.m_6596_();
        }
        // Drain buffered coins into the visible slots when space opens up.
        if (be.bufferCopper > 0 || be.bufferSilver > 0) be.drainCoinBuffer();
        // Auto-conversion when Create is loaded or the Auto-Sort upgrade is installed.
        if (CreateCompat.isPresent() || be.has(MachineUpgrade.AUTO_SORT)) be.autoConvert();
    }

    /** Convert the input slot straight into coins. */
    private void autoConvert() {
        if (hasViewers()) return; // a player is manually operating — don't interfere
        ItemStack in = items.getStackInSlot(0);
        if (in.m_41619_()) return;
        Item item = in.m_41720_();
        if (item instanceof EmptyBottleItem bottle) {
            // glass -> silver coins, everything else -> copper coins.
            boolean glass = bottle.getMaterial() == Material.GLASS;
            int slot = glass ? 1 : 0;
            Item coin = glass ? ModItems.SILVER_COIN.get() : ModItems.COPPER_COIN.get();
            // One coin per bottle. Only as many bottles as coins stored are removed; the rest
            // stays for later ticks.
            int converted = addCoins(slot, coin, in.m_41613_());
            if (converted > 0) {
                in.m_41774_(converted);
                items.setStackInSlot(0, in.m_41619_() ? ItemStack.f_41583_ : in);
                if (f_58857_ != null) {
                    f_58857_.m_5594_(null, f_58858_, net.minecraft.sounds.SoundEvents.f_12019_,
                            net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.6f);
                }
                m_6596_();
            }
        } else if (ModBottleTypes.isSpecialBottle(item)) {
            double mult = ModBottleTypes.getDepositMultiplier(item);
            if (mult <= 0) {
                // Counterfeit: spit it out above the machine.
                ItemStack fake = items.getStackInSlot(0).m_41777_();
                items.setStackInSlot(0, ItemStack.f_41583_);
                if (f_58857_ != null) {
                    Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.1,
                            f_58858_.m_123343_() + 0.5, fake);
                    f_58857_.m_5594_(null, f_58858_, ModSounds.MACHINE_ERROR.get(),
                            net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.0f);
                }
                m_6596_();
                return;
            }
            int baseVal = 50;
            String itemName = item.m_5524_();
            if (itemName.contains("glass") || itemName.contains("beer") || itemName.contains("milk")
                    || itemName.contains("crystal") || itemName.contains("vintage")) {
                baseVal = 100;
            }
            // Value is truncated, then paid as silver per 100 or copper per 50, capped at two
            // coins per bottle. Example: 3 bottles at base 100 and 1.5 give 450, so 4 silver and
            // the remaining 50 is dropped. A value under 50 yields no coins and the stack stays in
            // the slot.
            int totalVal = (int)(baseVal * mult * in.m_41613_());
            Item coin = totalVal >= 100 ? ModItems.SILVER_COIN.get() : ModItems.COPPER_COIN.get();
            int coinCount = totalVal >= 100 ? (totalVal / 100) : (totalVal / 50);
            int slot = totalVal >= 100 ? 1 : 0;
            int converted = addCoins(slot, coin, Math.min(coinCount, in.m_41613_() * 2));
            // Once any coin is stored the whole stack is consumed, even if fewer than coinCount
            // coins fit.
            if (converted > 0) {
                in.m_41774_(in.m_41613_());
                items.setStackInSlot(0, ItemStack.f_41583_);
                if (f_58857_ != null) {
                    f_58857_.m_5594_(null, f_58858_, net.minecraft.sounds.SoundEvents.f_12019_,
                            net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.6f);
                }
                m_6596_();
            }
        }
    }

    /** Add coins to a display slot, spilling any overflow into the private buffer
     * when storage is installed. @return how many got stored (slot + buffer). */
    private int addCoins(int slot, Item coinItem, int count) {
        // Example: the slot holds 60 of a 64 stack and 10 coins arrive: 4 go to the slot and, with
        // Storage, 6 to the buffer. Without Storage only the 4 count as stored.
        int placed = addCoinsToSlot(slot, coinItem, count);
        int overflow = count - placed;
        if (overflow <= 0 || !has(MachineUpgrade.STORAGE)) return placed;
        boolean silver = (coinItem == ModItems.SILVER_COIN.get());
        int room = MAX_BUFFER - (silver ? bufferSilver : bufferCopper);
        // The buffer is not capped on load, so room can be negative; the clamp keeps buffered at 0
        // then.
        int buffered = Math.min(overflow, Math.max(0, room));
        if (buffered > 0) {
            if (silver) bufferSilver += buffered; else bufferCopper += buffered;
            m_6596_();
        }
        return placed + buffered;
    }

    /** Move buffered coins into the visible slots as room frees up. */
    private void drainCoinBuffer() {
        if (bufferCopper > 0) {
            int out = addCoinsToSlot(0, ModItems.COPPER_COIN.get(), bufferCopper);
            if (out > 0) { bufferCopper -= out; m_6596_(); }
        }
        if (bufferSilver > 0) {
            int out = addCoinsToSlot(1, ModItems.SILVER_COIN.get(), bufferSilver);
            if (out > 0) { bufferSilver -= out; m_6596_(); }
        }
    }

    /**
     * Give a rejected stack back to the player, dropping it if the inventory
     * has no room.
     */
    private void rejectInto(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        if (player.m_150109_().m_36054_(stack)) return;
        player.m_36176_(stack, false);
    }

    private int addCoinsToSlot(int slotIndex, Item coinItem, int maxCount) {
        ItemStack existing = coinOutput.getStackInSlot(slotIndex);
        if (existing.m_41619_()) {
            // An empty slot takes at most one full stack of the coin.
            int placed = Math.min(maxCount, coinItem.m_41459_());
            if (placed > 0) coinOutput.setStackInSlot(slotIndex, new ItemStack(coinItem, placed));
            return placed;
        }
        // A different item in the slot blocks it; nothing is placed.
        if (existing.m_41720_() == coinItem) {
            int room = existing.m_41741_() - existing.m_41613_();
            int placed = Math.min(maxCount, room);
            if (placed > 0) {
                // Set back after growing so the handler's change callback runs.
                existing.m_41769_(placed);
                coinOutput.setStackInSlot(slotIndex, existing);
            }
            return placed;
        }
        return 0;
    }

    /**
     * Drop everything the machine holds into the world: the input slot, the
     * coin slots, the buffered coins and a kit for each installed upgrade.
     */
    public void dropContents(Level level, BlockPos pos) {
        // Input at index 0, copper and silver at 1 and 2.
        SimpleContainer c = new SimpleContainer(items.getSlots() + coinOutput.getSlots());
        for (int i = 0; i < items.getSlots(); i++) c.m_6836_(i, items.getStackInSlot(i));
        for (int i = 0; i < coinOutput.getSlots(); i++) c.m_6836_(items.getSlots() + i, coinOutput.getStackInSlot(i));
        Containers.m_19002_(level, pos, c);
        dropCoinStacks(level, pos, ModItems.COPPER_COIN.get(), bufferCopper);
        dropCoinStacks(level, pos, ModItems.SILVER_COIN.get(), bufferSilver);
        // Zeroed so a repeated call drops no extra buffered coins.
        bufferCopper = 0;
        bufferSilver = 0;
        dropUpgradeKits(level, pos);
    }

    /** Break a big buffer into max-stack coin drops. */
    private static void dropCoinStacks(Level level, BlockPos pos, Item coin, int count) {
        int left = count;
        while (left > 0) {
            // Split into full stacks: 150 with a stack size of 64 drops 64, 64 and 22.
            int n = Math.min(left, coin.m_41459_());
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5, new ItemStack(coin, n));
            left -= n;
        }
    }

    /**
     * Drop a kit for each installed upgrade, then clear the bitmask so the
     * kits can't be dropped twice.
     */
    private void dropUpgradeKits(Level level, BlockPos pos) {
        for (MachineUpgrade up : MachineUpgrade.values()) {
            if (has(up)) {
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5, new ItemStack(upgradeItem(up)));
            }
        }
        // Cleared after dropping so the kits drop only once.
        upgrades = 0;
    }

    private static Item upgradeItem(MachineUpgrade upgrade) {
        // The enum switch has no default, so a new MachineUpgrade fails to compile until it gets a
        // kit here.
        return switch (upgrade) {
            case SPEED -> ModBottleTypes.SPEED_UPGRADE.get();
            case STORAGE -> ModBottleTypes.STORAGE_UPGRADE.get();
            case FILTER -> ModBottleTypes.FILTER_UPGRADE.get();
            case EFFICIENCY -> ModBottleTypes.EFFICIENCY_UPGRADE.get();
            case AUTO_SORT -> ModBottleTypes.AUTO_SORT_UPGRADE.get();
        };
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // Bottom face exposes the coin output; every other side the input slot
            return side == Direction.DOWN ? coinCap.cast() : itemsCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Holders of the optional drop their reference when the block entity goes away.
        itemsCap.invalidate();
        coinCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        saveAnimation(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128365_("Coins", coinOutput.serializeNBT());
        tag.m_128356_("FraudShieldUntil", fraudShieldUntil);
        tag.m_128356_("DuplicatorUntil", duplicatorUntil);
        tag.m_128405_(UPGRADES_TAG, upgrades);
        tag.m_128405_(TIER_TAG, getUpgradeTier()); // readable level + legacy-save compat
        tag.m_128405_("BufferCopper", bufferCopper);
        tag.m_128405_("BufferSilver", bufferSilver);
        tag.m_128365_("Streak", streak.save());
        tag.m_128365_("Stats", stats.save());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        loadAnimation(tag);
        super.m_142466_(tag);
        if (tag.m_128441_("Items")) items.deserializeNBT(tag.m_128469_("Items"));
        if (tag.m_128441_("Coins")) coinOutput.deserializeNBT(tag.m_128469_("Coins"));
        // A missing key reads as 0, which counts as expired.
        fraudShieldUntil = tag.m_128454_("FraudShieldUntil");
        duplicatorUntil = tag.m_128454_("DuplicatorUntil");
        if (tag.m_128441_(UPGRADES_TAG)) {
            // Masking drops bits no MachineUpgrade defines.
            upgrades = tag.m_128451_(UPGRADES_TAG) & MachineUpgrade.allBits();
        } else {
            // Legacy 0..5 tier save: the old tier equals bits 0..tier-1.
            int tier = Math.max(0, Math.min(5, tag.m_128451_(TIER_TAG)));
            // Tier 3 becomes 7. A missing key reads as 0, so no upgrades.
            upgrades = (1 << tier) - 1;
        }
        // Negative saved buffers are clamped to 0.
        bufferCopper = Math.max(0, tag.m_128451_("BufferCopper"));
        bufferSilver = Math.max(0, tag.m_128451_("BufferSilver"));
        if (tag.m_128441_("Streak")) streak.load(tag.m_128469_("Streak"));
        if (tag.m_128441_("Stats")) stats.load(tag.m_128469_("Stats"));
    }

    @Override
    public net.minecraft.network.chat.Component m_5446_() {
        return net.minecraft.network.chat.Component.m_237115_("block.melnevo.deposit_machine");
    }

    @Nullable
    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu m_7208_(int id, net.minecraft.world.entity.player.Inventory inv, Player player) {
        return new DepositMachineMenu(id, inv, this);
    }

    /**
     * Client-side: advance the client age and count the current clip down,
     * returning to idle when it ends.
     */
    public void clientTick() {
        clientAge++;
        // Counts down only while above zero; reaching zero returns to idle and clears the shown
        // item.
        if (animTicks > 0 && --animTicks == 0) {
            animMode = ANIM_IDLE;
            animationStack = ItemStack.f_41583_;
        }
    }

    @Override public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82377_(1.0, 0.0, 1.0).m_82363_(0.0, 2.0, 0.0);
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The clip is chosen from animMode on every evaluation; insert and reject hold their last
        // frame until the mode returns to idle.
        controllers.add(new AnimationController<>(this, "deposit", 0, state -> {
            switch (animMode) {
                case ANIM_ACCEPT -> state.getController().setAnimation(ANIM_CLIP_INSERT);
                case ANIM_REJECT -> state.getController().setAnimation(ANIM_CLIP_REJECT);
                default -> state.getController().setAnimation(ANIM_LOOP_IDLE);
            }
            return PlayState.CONTINUE;
        }));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return animCache; }

    // Persist the current clip so it survives reloads and reaches clients.
    private void saveAnimation(CompoundTag tag) {
        tag.m_128405_("AnimMode", animMode);
        tag.m_128405_("AnimTicks", animTicks);
        // Omitted when empty; loading then falls back to the empty stack.
        if (!animationStack.m_41619_()) tag.m_128365_("AnimStack", animationStack.m_41739_(new CompoundTag()));
    }
    private void loadAnimation(CompoundTag tag) {
        // Missing keys read as 0, which is ANIM_IDLE.
        animMode = tag.m_128451_("AnimMode");
        animTicks = tag.m_128451_("AnimTicks");
        animationStack = tag.m_128441_("AnimStack") ? ItemStack.m_41712_(tag.m_128469_("AnimStack")) : ItemStack.f_41583_;
    }

    // The update tag carries the full save data; clients load it via m_142466_.
    @Override public CompoundTag m_5995_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    @Override public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        // A packet without a tag leaves the client state unchanged.
        if (packet.m_131708_() != null) {
            this.m_142466_(packet.m_131708_());
        }
    }
}
