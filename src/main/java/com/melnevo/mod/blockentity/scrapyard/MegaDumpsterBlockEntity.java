/*
 * Drives a dumpster block through a timed ceremony of DumpsterState values and hands the wave
 * fight to an embedded ScrapYardEvent. Right-clicks enter through onUse and are routed by the
 * current state. A locked dumpster either requests a wave, which starts a rattle and releases the
 * wave when the rattle ends, or, once the event is defeated, takes a key and starts the unlock.
 * serverTick counts down stateTimer during transient states, plays sound cues at fixed elapsed
 * ticks and advances to state.next() at zero; otherwise it ticks the event. Reaching OPEN rolls a
 * server-side loot list that players draw from one stack per click, while clients receive only the
 * remaining count and the timer.
 */
package com.melnevo.mod.blockentity.scrapyard;

import com.melnevo.mod.Melnevo;
import com.melnevo.mod.block.scrapyard.DumpsterState;
import com.melnevo.mod.block.scrapyard.MegaDumpsterBlock;
import com.melnevo.mod.event.scrapyard.ScrapYardEvent;
import com.melnevo.mod.event.scrapyard.ScrapYardEventHooks;
import com.melnevo.mod.event.scrapyard.ScrapYardLoot;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModScrapYardBlockEntities;
import com.melnevo.mod.init.ModScrapYardSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Brain of the Mega Dumpster event driver. All of the ceremony — the padlock shake, the unlock, the lid heave — is a
 * timed {@link DumpsterState} progression stepped here; the actual waves are owned by the embedded
 * {@link ScrapYardEvent}.
 */
public class MegaDumpsterBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Idle states loop; the three ceremony clips play once and hold their last frame, so the pose
     * stays until the state changes and a new clip is set.
     */
    private static final RawAnimation IDLE_LOCKED = RawAnimation.begin().thenLoop("locked");
    private static final RawAnimation RATTLING = RawAnimation.begin().thenPlayAndHold("rattling");
    private static final RawAnimation UNLOCKING = RawAnimation.begin().thenPlayAndHold("unlocking");
    private static final RawAnimation OPENING = RawAnimation.begin().thenPlayAndHold("opening");
    private static final RawAnimation IDLE_OPEN = RawAnimation.begin().thenLoop("open");

    /**
     * Required by GeoBlockEntity and handed back unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** The fight this rattle escalates into. */
    private final ScrapYardEvent event;

    /**
     * Server-side loot stacks: filled by fillLoot, drained by handleScavenge and saved under
     * "Loot". They are never written to the update tag.
     */
    private final List<ItemStack> loot = new ArrayList<>();
    /** Ticks left in the current transient state. */
    private int stateTimer;
    /** Mirrors {@code loot.size()} for the client display, which never sees the stack list. */
    private int lootRemaining;
    /** Set once the unlock cinematic has been claimed by a player; later key turns are ignored. */
    private boolean unlockClaimed;
    /** True while the rattle is building toward a wave; the wave is released once the dumpster is LOCKED again. */
    private boolean pendingStart;

    public MegaDumpsterBlockEntity(BlockPos pos, BlockState state) {
        super(ModScrapYardBlockEntities.MEGA_DUMPSTER.get(), pos, state);
        // Each block entity owns its own event for this position; its progress comes back through
        // load under the "Event" tag.
        this.event = new ScrapYardEvent(pos);
    }

    public ScrapYardEvent getEvent() {
        return event;
    }

    public DumpsterState getDumpsterState() {
        // The dumpster's state lives in the block's STATE property, not in a field; stateTimer
        // only counts ticks within whichever state that property holds.
        return this.m_58900_().m_61143_(MegaDumpsterBlock.STATE);
    }

    public int getLootRemaining() {
        return lootRemaining;
    }

    /**
     * Fraction of the current transient state that has elapsed. States without a duration report 1.
     */
    public float getStateProgress() {
        DumpsterState state = getDumpsterState();
        int total = state.durationTicks();
        // Example: a 40-tick state with stateTimer 30 gives 1 - 30/40 = 0.25. The clamp keeps the
        // result in 0..1 even if a synced timer exceeds the duration.
        if (total <= 0) return 1.0F;
        return Math.max(0.0F, Math.min(1.0F, 1.0F - (float) stateTimer / (float) total));
    }

    public void serverTick() {
        // Only the server steps the ceremony; on a client level the call does nothing.
        if (!(this.f_58857_ instanceof ServerLevel server)) return;

        DumpsterState state = getDumpsterState();
        if (state.isTransient()) {
            // The decrement and the zero check run in the same tick, so a state of duration D gets
            // exactly D calls to playStateBeats (elapsed 1 through D) and advances on the last of
            // them.
            if (stateTimer > 0) {
                stateTimer--;
                playStateBeats(server, state);
            }
            if (stateTimer <= 0) {
                advanceState(server, state.next());
            }
            return; // the event does not tick during a rattle/unlock/open state
        }

        // Releases any pending request still set once the state is non-transient, for example one
        // restored from save, before the event ticks.
        if (pendingStart) {
            releaseWave(server);
        }
        event.tick(server);
        // The entity is flagged only when the event reports that something changed since the last
        // check.
        if (event.consumeDirty()) {
            this.m_6596_();
        }
    }

    /** Timed sound cues over the animation beats. */
    private void playStateBeats(ServerLevel server, DumpsterState state) {
        // Computed after the decrement, so the first beat tick has elapsed 1. Each case fires
        // once, because elapsed rises by one per tick; a case past the state's duration never
        // fires.
        int elapsed = state.durationTicks() - stateTimer;
        if (state == DumpsterState.RATTLING) {
            switch (elapsed) {
                case 1 -> sound(server, ModScrapYardSounds.CHAIN_MOVE.get(), 0.9F, 1.1F);
                case 5 -> sound(server, ModScrapYardSounds.HINGE_CREAK.get(), 1.0F, 1.15F);
                case 13 -> sound(server, ModScrapYardSounds.BOTTLE_RUMMAGE.get(), 0.8F, 0.95F);
                case 24 -> sound(server, ModScrapYardSounds.LID_RATTLE.get(), 1.3F, 0.9F);
                case 30 -> sound(server, ModScrapYardSounds.WAVE_WARNING.get(), 1.5F, 1.0F);
                default -> { }
            }
        } else if (state == DumpsterState.UNLOCKING) {
            switch (elapsed) {
                case 2 -> sound(server, ModScrapYardSounds.LOCK_OPEN.get(), 1.2F, 0.9F);
                case 14 -> sound(server, ModScrapYardSounds.CHAIN_MOVE.get(), 1.0F, 1.0F);
                case 26 -> sound(server, ModScrapYardSounds.CHAIN_FALL.get(), 1.3F, 0.85F);
                case 34 -> sound(server, ModScrapYardSounds.METAL_IMPACT.get(), 1.1F, 0.7F);
                default -> { }
            }
        } else if (state == DumpsterState.OPENING) {
            switch (elapsed) {
                case 8 -> sound(server, ModScrapYardSounds.HINGE_CREAK.get(), 1.3F, 0.8F);
                case 20 -> sound(server, ModScrapYardSounds.LID_OPEN.get(), 1.4F, 1.0F);
                case 40 -> sound(server, ModScrapYardSounds.BOTTLE_RUMMAGE.get(), 1.2F, 0.9F);
                case 52 -> sound(server, ModScrapYardSounds.METAL_IMPACT.get(), 1.2F, 0.6F);
                default -> { }
            }
        }
    }

    private void sound(ServerLevel server, SoundEvent sound, float volume, float pitch) {
        server.m_5594_(null, this.m_58899_(), sound, SoundSource.BLOCKS, volume, pitch);
    }

    /**
     * Swap the blockstate to {@code next} and run that state's entry action.
     */
    private void advanceState(ServerLevel server, DumpsterState next) {
        // The block is updated before the timer reset, so the timer takes next's duration.
        // Entering a state with no duration leaves the timer at its durationTicks value.
        BlockState updated = this.m_58900_().m_61124_(MegaDumpsterBlock.STATE, next);
        server.m_7731_(this.m_58899_(), updated, 3);
        stateTimer = next.durationTicks();

        // A wave requested by requestWave is started here, at the moment the rattle returns the
        // dumpster to LOCKED.
        if (next == DumpsterState.LOCKED && pendingStart) {
            releaseWave(server); // the rattle is over; start the wave
        }
        // Entering OPEN rolls the loot first, then messages every current participant and fires
        // the opened hook for each.
        if (next == DumpsterState.OPEN) {
            fillLoot(server);
            for (ServerPlayer player : event.participants(server)) {
                player.m_5661_(
                        Component.m_237115_("msg.melnevo.scrap_yard_loot_revealed").m_130940_(ChatFormatting.GOLD),
                        true);
                ScrapYardEventHooks.onDumpsterOpened(player);
            }
        }
        this.m_6596_();
    }

    private void releaseWave(ServerLevel server) {
        // Cleared before starting, so a failed start is logged once instead of being retried by
        // serverTick on every tick.
        pendingStart = false;
        ScrapYardEvent.StartResult result = event.start(server);
        if (!result.started()) {
            // canStart() was checked before the rattle began; this shouldn't happen, but a warning beats a silent no-op
            Melnevo.LOGGER.warn("Mega Dumpster at {} finished its rattle but the wave would not start: {}",
                    this.m_58899_(), result);
        }
    }

    /**
     * Right-click entry, delegated from the block. Wrapped so a throw anywhere in the interaction costs the one click
     * instead of propagating further.
     */
    public InteractionResult onUse(Player player, InteractionHand hand) {
        // Clients and non-server players get SUCCESS with no effect; all real handling happens on
        // the server.
        if (!(this.f_58857_ instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        try {
            return interact(server, sp, hand);
        } catch (Exception | LinkageError failure) {
            Melnevo.LOGGER.error(
                    "Mega Dumpster at {} threw while handling a right-click in state {} (event phase {}); the click was dropped",
                    this.m_58899_(), this.getDumpsterState(), event.phase(), failure);
            sp.m_5661_(
                    Component.m_237115_("msg.melnevo.scrap_yard_jammed").m_130940_(ChatFormatting.RED), true);
            return InteractionResult.CONSUME;
        }
    }

    private InteractionResult interact(ServerLevel server, ServerPlayer player, InteractionHand hand) {
        // If either guard holds, the click is consumed silently without touching the state.
        if (this.m_58901_() || !server.m_8055_(this.m_58899_()).m_60713_(this.m_58900_().m_60734_())) {
            return InteractionResult.CONSUME;
        }
        if (player.m_5833_()) return InteractionResult.PASS;

        // A switch expression over the enum with no default must cover every DumpsterState
        // constant, so adding a state forces a case here.
        return switch (getDumpsterState()) {
            case LOCKED -> handleLocked(server, player, hand);
            case RATTLING, UNLOCKING, OPENING -> InteractionResult.CONSUME; // ceremony is running; ignore the click
            case OPEN -> handleScavenge(server, player);
        };
    }

    private InteractionResult handleLocked(ServerLevel server, ServerPlayer player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Only the stack in the hand used for the click counts as the key.
        boolean hasKey = held.m_150930_(ModItems.SCRAP_YARD_KEY.get());

        // After defeat the dumpster never starts waves again; without a key the click only plays
        // the refuse sound and sends a message.
        if (event.isDefeated()) {
            // The boss is down — only the key opens this shell now. No waves.
            return hasKey
                    ? unlock(server, player, held)
                    : refuse(server, player, "msg.melnevo.scrap_yard_needs_key", 1.0F);
        }

        // Before defeat the key is not consumed; the player is told to fight the boss first, and
        // the click still falls through to a wave request.
        if (hasKey) {
            // the key only works once the event is defeated; a wave is requested instead
            player.m_5661_(
                    Component.m_237115_("msg.melnevo.scrap_yard_boss_first").m_130940_(ChatFormatting.GRAY), true);
        }
        return requestWave(server, player);
    }

    /** Each rejected click plays the refuse sound and names the reason. */
    private InteractionResult requestWave(ServerLevel server, ServerPlayer player) {
        // The start is checked up front, because the wave itself only begins after the rattle; a
        // rejection plays the refuse sound and explains why.
        ScrapYardEvent.StartResult allowed = event.canStart();
        if (!allowed.started()) {
            return explain(server, player, allowed);
        }
        // Set before advancing, because advanceState(RATTLING) does not release a wave and the
        // flag is what makes the later return to LOCKED start one.
        pendingStart = true;
        advanceState(server, DumpsterState.RATTLING);
        player.m_5661_(
                Component.m_237115_("msg.melnevo.scrap_yard_starting").m_130940_(ChatFormatting.GOLD), true);
        ScrapYardEventHooks.onYardEntered(player);
        return InteractionResult.CONSUME;
    }

    private InteractionResult explain(ServerLevel server, ServerPlayer player, ScrapYardEvent.StartResult why) {
        // The switch expression covers every StartResult constant; the busy and cooldown messages
        // fill in the current wave number or remaining cooldown seconds.
        Component line = switch (why) {
            case STARTED -> Component.m_237115_("msg.melnevo.scrap_yard_starting");
            case ALREADY_RUNNING -> Component.m_237110_("msg.melnevo.scrap_yard_busy", event.waveNumber());
            case COOLING_DOWN -> Component.m_237110_("msg.melnevo.scrap_yard_cooldown", event.cooldownSeconds());
            case ALREADY_DEFEATED -> Component.m_237115_("msg.melnevo.scrap_yard_needs_key");
        };
        sound(server, ModScrapYardSounds.LOCK_REFUSE.get(), 1.0F, 1.0F);
        player.m_5661_(line.m_6881_().m_130940_(ChatFormatting.RED), true);
        return InteractionResult.CONSUME;
    }

    private InteractionResult refuse(ServerLevel server, ServerPlayer player, String key, float pitch) {
        sound(server, ModScrapYardSounds.LOCK_REFUSE.get(), 1.0F, pitch);
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
        return InteractionResult.CONSUME;
    }

    private InteractionResult unlock(ServerLevel server, ServerPlayer player, ItemStack held) {
        // Only the first key turn counts. Later turns do nothing and keep their key, and no code
        // here sets the flag back to false.
        if (unlockClaimed) return InteractionResult.CONSUME;
        unlockClaimed = true;

        // Unless player.m_7500_() is true, exactly one key is removed from the held stack before
        // the unlock state begins.
        if (!player.m_7500_()) {
            held.m_41774_(1);
        }
        advanceState(server, DumpsterState.UNLOCKING);
        return InteractionResult.CONSUME;
    }


    /** Rolled once when the dumpster first opens, unless it has already been looted. */
    private void fillLoot(ServerLevel server) {
        // Skips rolling when stacks are already present, for example after a reload, or when the
        // block is marked LOOTED, so an emptied dumpster is never refilled.
        if (!loot.isEmpty() || this.m_58900_().m_61143_(MegaDumpsterBlock.LOOTED)) return;
        ScrapYardLoot.bootstrap();
        int rolls = ScrapYardLoot.rollDumpsterSize(server.f_46441_);
        // A draw can return null and add nothing, so the list may end up shorter than rolls; for
        // example, 5 rolls with one null draw leave 4 stacks.
        for (int i = 0; i < rolls; i++) {
            ScrapYardLoot.Entry pick = ScrapYardLoot.draw(server.f_46441_);
            if (pick != null) {
                loot.add(ScrapYardLoot.stackFor(pick, server.f_46441_));
            }
        }
        // The mirror count is updated and synced so the client display matches the new list.
        lootRemaining = loot.size();
        sync();
        this.m_6596_();
    }

    /** One random item per click. */
    private InteractionResult handleScavenge(ServerLevel server, ServerPlayer player) {
        if (loot.isEmpty()) {
            sound(server, ModScrapYardSounds.BOTTLE_RUMMAGE.get(), 0.6F, 1.3F);
            player.m_5661_(
                    Component.m_237115_("msg.melnevo.scrap_yard_empty").m_130940_(ChatFormatting.GRAY), true);
            return InteractionResult.CONSUME;
        }

        // Uniform pick among the remaining stacks; with 4 left, the index is 0 to 3.
        int slot = server.f_46441_.m_188503_(loot.size());
        ItemStack found = loot.remove(slot);
        lootRemaining = loot.size();

        // The rarity and a copy are taken before the stack is handed over, so the announcement
        // shows the name and count as drawn even if handing it over changes found.
        boolean legend = found.m_41791_() == Rarity.EPIC;
        ItemStack shown = found.m_41777_();
        // Whatever the inventory does not take is dropped for the player rather than lost.
        if (!player.m_150109_().m_36054_(found)) {
            player.m_36176_(found, false); // inventory full – toss it at their feet, never silently delete it
        }

        announceFind(server, player, shown, legend);

        // The last draw marks the block LOOTED; fillLoot checks that flag, so reopening cannot
        // roll a new batch.
        if (loot.isEmpty()) {
            server.m_7731_(this.m_58899_(), this.m_58900_().m_61124_(MegaDumpsterBlock.LOOTED, true), 3);
            ScrapYardEventHooks.onDumpsterEmptied(player);
        }
        sync();
        this.m_6596_();
        return InteractionResult.CONSUME;
    }

    private void announceFind(ServerLevel server, ServerPlayer player, ItemStack found, boolean legend) {
        Component line = Component.m_237110_("msg.melnevo.scrap_yard_found", found.m_41786_(), found.m_41613_())
                .m_130940_(legend ? ChatFormatting.GOLD : ChatFormatting.WHITE);
        player.m_5661_(line, true);

        if (legend) {
            sound(server, ModScrapYardSounds.LOOT_RARE.get(), 1.2F, 1.0F);
            // Twenty particles are centered half a block in on x and z and 1.6 above the block's
            // base.
            server.m_8767_(ParticleTypes.f_123810_,
                    this.m_58899_().m_123341_() + 0.5, this.m_58899_().m_123342_() + 1.6, this.m_58899_().m_123343_() + 0.5,
                    20, 0.6, 0.4, 0.6, 0.02);
            // announce the legendary bottle to every participant
            if (found.m_150930_(ModItems.SCRAP_YARD_LEGEND_BOTTLE.get())) {
                // The finder's hook fires once, then every participant, including the finder if
                // listed, gets the broadcast.
                ScrapYardEventHooks.onLegendFound(player);
                for (ServerPlayer other : event.participants(server)) {
                    other.m_5661_(
                            Component.m_237110_("msg.melnevo.scrap_yard_legend_found", player.m_5446_())
                                    .m_130940_(ChatFormatting.GOLD), false);
                }
            }
        } else {
            sound(server, ModScrapYardSounds.LOOT_FOUND.get(), 0.8F, 1.0F);
        }
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The animation is chosen from the block's current state on every controller update with
        // no transition ticks, so clients follow state changes as the block syncs.
        controllers.add(new AnimationController<>(this, "dumpster", 0, state -> {
            switch (getDumpsterState()) {
                case LOCKED -> state.getController().setAnimation(IDLE_LOCKED);
                case RATTLING -> state.getController().setAnimation(RATTLING);
                case UNLOCKING -> state.getController().setAnimation(UNLOCKING);
                case OPENING -> state.getController().setAnimation(OPENING);
                case OPEN -> state.getController().setAnimation(IDLE_OPEN);
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }


    private void sync() {
        // Pushes a block update so clients receive the new count; it does nothing without a level
        // or when the level's f_46443_ flag is set.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), 3);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The client never sees the loot stacks; it gets only the remaining count and the timer.
        CompoundTag tag = super.m_5995_();
        // The update tag adds only the count and the timer on top of the base tag, so the client
        // can render progress without the stacks.
        tag.m_128405_("LootRemaining", lootRemaining);
        tag.m_128405_("StateTimer", stateTimer);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Counterpart of the update tag; it restores only the two synced values.
        lootRemaining = tag.m_128451_("LootRemaining");
        stateTimer = tag.m_128451_("StateTimer");
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The data packet is built from this entity.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("StateTimer", stateTimer);
        tag.m_128379_("UnlockClaimed", unlockClaimed);
        tag.m_128379_("PendingStart", pendingStart);
        tag.m_128365_("Event", event.save());
        ListTag loots = new ListTag();
        for (ItemStack stack : loot) loots.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("Loot", loots);
        // Saved from the list itself, so the stored count always equals the number of saved
        // stacks.
        tag.m_128405_("LootRemaining", loot.size());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        stateTimer = tag.m_128451_("StateTimer");
        unlockClaimed = tag.m_128471_("UnlockClaimed");
        pendingStart = tag.m_128471_("PendingStart");
        // The event's data is loaded only when a compound is stored under "Event"; otherwise it
        // keeps its freshly built state.
        if (tag.m_128425_("Event", 10)) {
            event.load(tag.m_128469_("Event"));
        }
        loot.clear();
        ListTag loots = tag.m_128437_("Loot", 10);
        for (int i = 0; i < loots.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(loots.m_128728_(i));
            // Empty stacks that come back from the saved list are skipped, so the loot list never
            // holds an empty stack.
            if (!stack.m_41619_()) loot.add(stack);
        }
        // A tag with no Loot list, such as the update tag built above, leaves the list empty, so
        // the count is taken from the stored LootRemaining instead of becoming zero.
        lootRemaining = loot.isEmpty() ? tag.m_128451_("LootRemaining") : loot.size();
        // a transient state loaded without a timer restarts its full duration rather than parking forever
        DumpsterState state = getDumpsterState();
        // Without this, a transient state loaded with a zero timer would advance at once on the
        // next tick, skipping its cues and animation.
        if (state.isTransient() && stateTimer <= 0) {
            stateTimer = state.durationTicks();
        }
    }

    @Override
    public void m_7651_() {
        // The event is told about the unload before the base class handles it.
        event.onUnload();
        super.m_7651_();
    }
}
