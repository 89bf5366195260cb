/*
 * Runs a truck as a non-living entity whose phase, action, speed, cargo and steer values sit in
 * synced data slots, while a TruckEvent owned by the truck runs the scripted behaviour. Each
 * server tick counts down the timed action, hands control to the event, and, when driveTowards was
 * not called that tick, settles the truck onto the ground and decays the steer value. Ground
 * height comes from a short downward block scan at up to three points along the truck's length,
 * and height changes are capped by climb and fall rates per tick. The five animation controllers
 * read only the synced slots, so the visuals follow server state. Only the event is saved, under
 * the "Event" tag.
 */
package com.melnevo.mod.entity.truck;

import com.melnevo.mod.event.truck.TruckEvent;
import com.melnevo.mod.init.ModTruckSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MelnevoTruckEntity extends Entity implements GeoEntity {

    /**
     * Holds the ordinal of a TruckEvent.Phase rather than the enum itself; phase() maps it back.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(MelnevoTruckEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Holds one of the ACTION_ constants; beginAction sets it and it returns to ACTION_NONE when
     * actionTicks runs out or after loading.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.m_135353_(MelnevoTruckEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Read by vehiclePredicate both to choose the DRIVE clip and to scale its playback rate.
     */
    private static final EntityDataAccessor<Float> DATA_SPEED =
            SynchedEntityData.m_135353_(MelnevoTruckEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Integer> DATA_CARGO =
            SynchedEntityData.m_135353_(MelnevoTruckEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Lies between -1 and 1: driveTowards writes the applied turn divided by TURN_RATE, and idle
     * ticks decay it toward zero.
     */
    private static final EntityDataAccessor<Float> DATA_STEER =
            SynchedEntityData.m_135353_(MelnevoTruckEntity.class, EntityDataSerializers.f_135029_);

    /**
     * vehiclePredicate maps ARRIVE, BRAKE, HURT and DEFEAT to one-shot clips; ACTION_NONE or any
     * other value falls back to drive or idle.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_ARRIVE = 1;
    public static final int ACTION_BRAKE = 2;
    public static final int ACTION_HURT = 3;
    public static final int ACTION_DEFEAT = 4;

    /**
     * Durations in ticks for timed actions; TICKS_HURT is the one passed to beginAction by the
     * damage handler below.
     */
    public static final int TICKS_ARRIVE = 40;
    public static final int TICKS_BRAKE = 34;
    public static final int TICKS_DOORS_OPEN = 40;
    public static final int TICKS_DOORS_CLOSE = 30;
    public static final int TICKS_UNLOCK = 34;
    public static final int TICKS_HURT = 12;
    public static final int TICKS_DEFEAT = 50;

    /**
     * thenLoop clips repeat while selected, thenPlay clips run once, and DEFEAT and LOCK hold
     * their last frame.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation IDLE_OFF = RawAnimation.begin().thenLoop("idle_off");
    private static final RawAnimation DRIVE = RawAnimation.begin().thenLoop("drive");
    private static final RawAnimation ARRIVE = RawAnimation.begin().thenPlay("arrive");
    private static final RawAnimation BRAKE = RawAnimation.begin().thenPlay("brake");
    private static final RawAnimation HURT = RawAnimation.begin().thenPlay("hurt");
    private static final RawAnimation DEFEAT = RawAnimation.begin().thenPlayAndHold("defeat");
    private static final RawAnimation DOORS_OPEN = RawAnimation.begin().thenPlay("doors_open");
    private static final RawAnimation DOORS_CLOSE = RawAnimation.begin().thenPlay("doors_close");
    private static final RawAnimation UNLOCK = RawAnimation.begin().thenPlay("unlock");
    private static final RawAnimation WARN = RawAnimation.begin().thenLoop("warn");
    private static final RawAnimation WARN_OFF = RawAnimation.begin().thenLoop("warn_off");
    private static final RawAnimation STEER_LEFT = RawAnimation.begin().thenLoop("steer_left");
    private static final RawAnimation STEER_RIGHT = RawAnimation.begin().thenLoop("steer_right");
    private static final RawAnimation STEER_NONE = RawAnimation.begin().thenLoop("steer_none");
    private static final RawAnimation LOCK = RawAnimation.begin().thenPlayAndHold("lock");

    /**
     * steerPredicate keeps the straight clip for any steer between -0.15 and 0.15; a single
     * 0.5-degree turn gives steer of about 0.14 and still shows straight wheels.
     */
    private static final float STEER_DEADZONE = 0.15F;
    /**
     * Synced speed at which DRIVE plays at normal rate: speed 0.11 plays at half rate, and
     * anything under about 0.077 is held at the 0.35 floor.
     */
    private static final float DRIVE_REFERENCE_SPEED = 0.22F;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private final TruckEvent event = new TruckEvent(this);

    /**
     * Server-only countdown for the current action; while it is positive beginAction refuses new
     * actions. It is neither synced nor saved.
     */
    private int actionTicks;

    /**
     * Largest rise above the current height that driveTowards accepts before refusing to move.
     */
    public static final double MAX_STEP = 1.0D;
    /**
     * Per-call caps on vertical movement: climbing one block takes 10 steps, dropping one block
     * takes 3.
     */
    private static final double CLIMB_RATE = 0.10D;
    private static final double FALL_RATE = 0.34D;
    /**
     * surfaceAt checks this many rows below its start, 21 rows in total, before giving up.
     */
    private static final int SCAN_DEPTH = 20;
    /**
     * Distance from the centre to each axle along the facing, used for ground samples.
     */
    private static final double AXLE_REACH = 2.875D;
    /**
     * Largest yaw change in degrees per driveTowards call.
     */
    private static final float TURN_RATE = 3.5F;

    public MelnevoTruckEntity(EntityType<? extends MelnevoTruckEntity> type, Level level) {
        super(type, level);
        this.f_19850_ = false;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, TruckEvent.Phase.LEAD_IN.ordinal());
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(DATA_SPEED, 0.0F);
        this.f_19804_.m_135372_(DATA_CARGO, 0);
        this.f_19804_.m_135372_(DATA_STEER, 0.0F);
    }

    public TruckEvent event() {
        return this.event;
    }

    public TruckEvent.Phase phase() {
        TruckEvent.Phase[] all = TruckEvent.Phase.values();
        int index = this.f_19804_.m_135370_(DATA_PHASE);
        // A slot value outside the enum's range reads as LEAD_IN instead of throwing.
        return index >= 0 && index < all.length ? all[index] : TruckEvent.Phase.LEAD_IN;
    }

    public void setPhaseSync(TruckEvent.Phase phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase.ordinal());
    }

    public int getAction() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    /**
     * Starts a timed action only when none is running, returning false otherwise so callers can
     * skip side effects that belong to the action. With ticks of 0 or less the countdown never
     * runs, so the action stays set until the next beginAction replaces it.
     */
    public boolean beginAction(int action, int ticks) {
        if (this.actionTicks > 0) {
            return false;
        }
        this.f_19804_.m_135381_(DATA_ACTION, action);
        this.actionTicks = ticks;
        return true;
    }

    public void setSpeedSync(float speed) {
        this.f_19804_.m_135381_(DATA_SPEED, speed);
    }

    public float getSyncedSpeed() {
        return this.f_19804_.m_135370_(DATA_SPEED);
    }

    public int getCargoRemaining() {
        return this.f_19804_.m_135370_(DATA_CARGO);
    }

    public void setCargoRemaining(int count) {
        this.f_19804_.m_135381_(DATA_CARGO, count);
    }

    public boolean isEngineRunning() {
        return this.phase().engineRunning();
    }

    public boolean areWarningLightsOn() {
        return this.phase().warningLights();
    }

    public boolean isRearOpen() {
        return this.phase().rearOpen();
    }

    public boolean isUnlocking() {
        return this.phase() == TruckEvent.Phase.UNLOCKING;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // This branch, which runs clientTick, returns early, so the countdown, serverTick and
        // settling run only on the other side.
        if (this.m_9236_().f_46443_) {
            this.event.clientTick();
            return;
        }

        // Pre-decrement clears an action begun with 12 ticks on the twelfth tick after it starts.
        if (this.actionTicks > 0 && --this.actionTicks == 0) {
            this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        }
        this.event.serverTick();

        // Not driven this tick: settle onto the ground and let the steering relax back to centre.
        if (this.drivenTick != this.f_19797_) {
            this.settle();
            float steer = this.f_19804_.m_135370_(DATA_STEER);
            if (steer != 0.0F) {
                // Steer shrinks by a quarter per idle tick and snaps to zero once below 0.05: from
                // 1.0 it passes under the 0.15 deadzone after 7 ticks and reaches zero on the
                // 12th.
                this.f_19804_.m_135381_(DATA_STEER, Math.abs(steer) < 0.05F ? 0.0F : steer * 0.75F);
            }
        }
    }

    /**
     * Horizontal unit direction for the m_146908_ angle, which is converted from degrees;
     * driveTowards computes its target angle with atan2(-dx, dz) in the same convention.
     */
    public Vec3 forward() {
        float yaw = this.m_146908_() * ((float) Math.PI / 180F);
        return new Vec3(-Mth.m_14031_(yaw), 0.0D, Mth.m_14089_(yaw));
    }

    /**
     * f_19797_ value recorded by the last driveTowards call; -1 means the truck has never been
     * driven.
     */
    private int drivenTick = -1;

    // Scans downward from just above the entity for the first block with a collision shape.
    private double surfaceAt(double x, double z) {
        Level level = this.m_9236_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        int bx = Mth.m_14107_(x);
        int bz = Mth.m_14107_(z);
        // Starts one block above the current height, so ground up to a block higher is still
        // found.
        int top = Mth.m_14107_(this.m_20186_() + 1.0D);
        int floor = level.m_141937_();

        // Goes top down and stops early at the level floor from m_141937_; a shape reaching 1.5
        // above its row counts as by + 1.0 because of the cap.
        for (int i = 0; i <= SCAN_DEPTH; i++) {
            int by = top - i;
            if (by < floor) {
                break;
            }
            cursor.m_122178_(bx, by, bz);
            BlockState state = level.m_8055_(cursor);
            VoxelShape shape = state.m_60812_(level, cursor);
            if (!shape.m_83281_()) {
                return by + Math.min(shape.m_83297_(Direction.Axis.Y), 1.0D);
            }
        }
        // NaN means nothing solid within range; callers treat it as open air.
        return Double.NaN;
    }

    // Highest surface under the rear axle, the centre and the front axle.
    private double chassisSurface(double x, double z) {
        Vec3 facing = this.forward();
        double best = Double.NaN;
        // Samples at -2.875, 0 and +2.875 blocks along the facing; NaN samples are skipped, so the
        // result is NaN only when all three are.
        for (int i = -1; i <= 1; i++) {
            double along = i * AXLE_REACH;
            double sample = this.surfaceAt(x + facing.f_82479_ * along, z + facing.f_82481_ * along);
            if (!Double.isNaN(sample) && (Double.isNaN(best) || sample > best)) {
                best = sample;
            }
        }
        return best;
    }

    /**
     * Eases the height toward chassisSurface by at most CLIMB_RATE up or FALL_RATE down per call;
     * with no surface under any axle it keeps dropping at FALL_RATE. Example: at y 64.0 over
     * ground at 65.0 it moves to 64.1.
     */
    public void settle() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        double y = this.m_20186_();
        double surface = this.chassisSurface(this.m_20185_(), this.m_20189_());
        if (Double.isNaN(surface)) {
            this.m_6034_(this.m_20185_(), y - FALL_RATE, this.m_20189_());
            return;
        }
        if (surface > y) {
            this.m_6034_(this.m_20185_(), Math.min(surface, y + CLIMB_RATE), this.m_20189_());
        } else if (surface < y) {
            this.m_6034_(this.m_20185_(), Math.max(surface, y - FALL_RATE), this.m_20189_());
        }
    }

    /**
     * Moves up to step blocks straight toward the target, turning at most TURN_RATE degrees, and
     * returns whether it moved or was already there. Motion follows the line to the target, not
     * the facing, so the heading can lag the path. It returns false without moving when no ground
     * is found or the ground rises more than MAX_STEP, but the yaw and steer changes made before
     * those checks stay.
     */
    public boolean driveTowards(double tx, double tz, double step) {
        // Marks this tick as driven, so the tick skips its own settle and steer decay.
        this.drivenTick = this.f_19797_;

        double dx = tx - this.m_20185_();
        double dz = tz - this.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // Already on the target: only settle and report success.
        if (flat < 1.0E-4D) {
            this.settle();
            return true;
        }

        double hx = dx / flat;
        double hz = dz / flat;

        float want = (float) (Math.atan2(-dx, dz) * (180D / Math.PI));
        float delta = Mth.m_14177_(want - this.m_146908_());
        // Steer is turn / TURN_RATE: a 10-degree difference is limited to 3.5 and gives steer 1.0,
        // a 1.75-degree difference gives 0.5.
        float turn = Mth.m_14036_(delta, -TURN_RATE, TURN_RATE);
        this.m_146922_(this.m_146908_() + turn);
        this.m_5616_(this.m_146908_());
        this.f_19804_.m_135381_(DATA_STEER, turn / TURN_RATE);

        // Never overshoots: within step of the target the truck lands exactly on it.
        double advance = Math.min(step, flat);
        double nx = this.m_20185_() + hx * advance;
        double nz = this.m_20189_() + hz * advance;

        // Samples the new centre and one axle length ahead in the travel direction and keeps the
        // higher; unlike chassisSurface, no point behind the centre is checked.
        double lead = this.surfaceAt(nx + hx * AXLE_REACH, nz + hz * AXLE_REACH);
        double centre = this.surfaceAt(nx, nz);
        double surface = Double.NaN;
        if (!Double.isNaN(lead)) {
            surface = lead;
        }
        if (!Double.isNaN(centre) && (Double.isNaN(surface) || centre > surface)) {
            surface = centre;
        }
        if (Double.isNaN(surface)) {
            return false;
        }

        // Measured from the current height, not the new one: from y 64 ground at 65.5 blocks the
        // move, while 65.0 is accepted and then climbed at CLIMB_RATE per tick.
        if (surface - this.m_20186_() > MAX_STEP) {
            return false;
        }

        double y = this.m_20186_();
        // Same capped easing as settle, applied together with the horizontal step.
        double ny = surface > y ? Math.min(surface, y + CLIMB_RATE) : Math.max(surface, y - FALL_RATE);
        this.m_6034_(nx, ny, nz);
        return true;
    }

    /**
     * Jumps straight to the chassis surface with no rate limit, and leaves the height unchanged
     * when nothing is found.
     */
    public void snapToGround() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        double surface = this.chassisSurface(this.m_20185_(), this.m_20189_());
        if (!Double.isNaN(surface)) {
            this.m_6034_(this.m_20185_(), surface, this.m_20189_());
        }
    }

    public float getSteer() {
        return this.f_19804_.m_135370_(DATA_STEER);
    }

    /**
     * Single-point ground height that returns the truck's own height instead of NaN, so callers
     * always get a number.
     */
    public double surfaceNear(double x, double z) {
        double surface = this.surfaceAt(x, z);
        return Double.isNaN(surface) ? this.m_20186_() : surface;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (this.m_9236_().f_46443_) {
            // This side reports success without consulting the event; the event decides on the
            // other side.
            return InteractionResult.SUCCESS;
        }
        // A player behind the truck's centre is treated as using the rear.
        double along = player.m_20182_().m_82546_(this.m_20182_()).m_82526_(this.forward());
        // Sign of the projection onto forward(): negative is behind the centre, and exactly beside
        // it counts as the front.
        boolean atRear = along < 0.0D;
        return this.event.onUse(player, hand, atRear);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public float m_6143_() {
        return 2.0F;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    /**
     * Damage never applies: it starts the hurt action, which is skipped if another action is
     * running, and plays the impact sound anyway at a pitch from 0.85 up to just under 1.05.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return false;
        }
        this.beginAction(ACTION_HURT, TICKS_HURT);
        this.m_5496_(ModTruckSounds.TRUCK_METAL_IMPACT.get(), 0.7F, 0.85F + this.f_19796_.m_188501_() * 0.2F);
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The numbers are transition ticks: vehicle clips blend over 5, steering over 8, and
        // doors, lock and beacon switch at once.
        controllers.add(new AnimationController<>(this, "vehicle", 5, this::vehiclePredicate));
        controllers.add(new AnimationController<>(this, "steer", 8, this::steerPredicate));
        controllers.add(new AnimationController<>(this, "doors", 0, this::doorsPredicate));
        controllers.add(new AnimationController<>(this, "lock", 0, this::lockPredicate));
        controllers.add(new AnimationController<>(this, "beacon", 0, this::beaconPredicate));
    }

    private PlayState vehiclePredicate(AnimationState<MelnevoTruckEntity> state) {
        RawAnimation clip;
        // A timed action takes priority; otherwise speed above 0.02 selects DRIVE and the phase's
        // engine flag picks idle or idle_off.
        switch (this.getAction()) {
            case ACTION_ARRIVE -> clip = ARRIVE;
            case ACTION_BRAKE -> clip = BRAKE;
            case ACTION_HURT -> clip = HURT;
            case ACTION_DEFEAT -> clip = DEFEAT;
            default -> {
                float speed = this.getSyncedSpeed();
                if (speed > 0.02F) {
                    clip = DRIVE;
                } else {
                    clip = this.isEngineRunning() ? IDLE : IDLE_OFF;
                }
            }
        }
        state.getController().setAnimation(clip);
        state.getController().setAnimationSpeed(
                clip == DRIVE ? Math.max(0.35F, this.getSyncedSpeed() / DRIVE_REFERENCE_SPEED) : 1.0);
        return PlayState.CONTINUE;
    }

    private PlayState steerPredicate(AnimationState<MelnevoTruckEntity> state) {
        float steer = this.getSteer();
        RawAnimation clip = STEER_NONE;
        if (steer > STEER_DEADZONE) {
            clip = STEER_RIGHT;
        } else if (steer < -STEER_DEADZONE) {
            clip = STEER_LEFT;
        }
        state.getController().setAnimation(clip);
        return PlayState.CONTINUE;
    }

    private PlayState doorsPredicate(AnimationState<MelnevoTruckEntity> state) {
        state.getController().setAnimation(this.isRearOpen() ? DOORS_OPEN : DOORS_CLOSE);
        return PlayState.CONTINUE;
    }

    private PlayState lockPredicate(AnimationState<MelnevoTruckEntity> state) {
        // While unlocking or open the unlock clip plays; after that, once the phase reports the
        // lock was ever opened, LOCK plays and holds, and before either the controller stops.
        if (this.isUnlocking() || this.isRearOpen()) {
            state.getController().setAnimation(UNLOCK);
            return PlayState.CONTINUE;
        }
        if (this.phase().lockEverOpened()) {
            state.getController().setAnimation(LOCK);
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    private PlayState beaconPredicate(AnimationState<MelnevoTruckEntity> state) {
        state.getController().setAnimation(this.areWarningLightsOn() ? WARN : WARN_OFF);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Animation clock taken from the entity's f_19797_ counter; the argument must be an Entity for
     * the cast to succeed.
     */
    public double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Restores only the event; a running action is dropped rather than resumed, since
        // actionTicks is never saved.
        this.event.load(tag.m_128469_("Event"));
        this.actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        CompoundTag saved = new CompoundTag();
        this.event.save(saved);
        tag.m_128365_("Event", saved);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The event is told of removal only on the side that runs serverTick, before the base
        // removal proceeds.
        if (!this.m_9236_().f_46443_) {
            this.event.onRemoved();
        }
        super.m_142687_(reason);
    }
}
