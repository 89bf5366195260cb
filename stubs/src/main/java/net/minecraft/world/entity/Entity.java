// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * Keeps an entity's position, motion, riding links, removal state and saved data as plain fields,
 * with little of the game's physics: tick only records the previous position, follows the vehicle
 * and counts down timers. Setters take effect with no checks or events.
 */
public class Entity extends CapabilityProvider<Entity> implements CommandSource {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public boolean f_19794_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public float f_19789_;
    public boolean f_19812_;
    public boolean f_19864_;
    public boolean f_19850_ = true;
    public int f_19802_;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean noGravity;
    private boolean invisible;
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;
    private EntityDimensions dimensions;
    private CompoundTag persistentData = new CompoundTag();
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.dimensions = type.m_20680_();
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.gatherCapabilities();
    }

    /**
     * Only two removal reasons exist here; the game's enum also has reasons for unloading and
     * dimension changes.
     */
    public enum RemovalReason {
        KILLED, DISCARDED
    }

    // --- subclass hooks -------------------------------------------------------------------------

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    public void m_8119_() {
        this.f_19854_ = this.x;
        this.f_19855_ = this.y;
        this.f_19856_ = this.z;
        this.f_19859_ = this.yRot;
        this.f_19860_ = this.xRot;
        this.f_19797_++;
        if (vehicle != null) {
            if (vehicle.m_213877_()) m_8127_();
            else m_6034_(vehicle.x, vehicle.y + vehicle.m_6048_(), vehicle.z);
        }
        // Fire only counts down here, while the game also burns an entity that is not fire-immune
        // once a second while it lasts.
        if (this.remainingFireTicks > 0) this.remainingFireTicks--;
        if (this.f_19802_ > 0) this.f_19802_--;
    }

    // --- identity -------------------------------------------------------------------------------

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public net.minecraft.server.MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    // --- position and motion --------------------------------------------------------------------

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public void m_5616_(float yHeadRot) {
    }

    /** Horizontal facing from the yaw: 0 south, 90 west, 180 north, 270 east. */
    public net.minecraft.core.Direction m_6350_() {
        return net.minecraft.core.Direction.m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = this.deltaMovement.m_82520_(x, y, z);
        this.f_19812_ = true;
    }

    public void m_7334_(Entity other) {
    }

    public void m_6478_(MoverType type, Vec3 movement) {
        // Moves by the full vector with no block collision, unlike the game's move.
        m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
    }

    public boolean m_20096_() {
        // Checks for a non-air block just below the feet, where the game returns a flag that its
        // collision-checked move sets.
        BlockPos below = BlockPos.m_274561_(x, y - 0.01, z);
        return level != null && !level.m_8055_(below).m_60795_();
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** refreshDimensions: the size is kept, so a change in m_6972_ shows only once this is called. */
    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    public AABB m_20191_() {
        float w = m_20205_() / 2.0F;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20227_(double scale) {
        return y + m_20206_() * scale;
    }

    public double m_20208_(double scale) {
        return x + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    public double m_20262_(double scale) {
        return z + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    public Vec3 m_20154_() {
        return Vec3.m_82498_(xRot, yRot);
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_274367_(float maxUpStep) {
    }

    public double m_20188_() {
        // A fixed 0.85 of the height, where the game lets each entity type set its own eye height.
        return y + m_20206_() * 0.85;
    }

    // --- state ----------------------------------------------------------------------------------

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
        m_20153_();
        if (vehicle != null) m_8127_();
        this.invalidateCaps();
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        // Returns true for any damage that is not refused, whereas the game's base Entity.hurt
        // always returns false.
        return !m_6673_(source);
    }

    public boolean m_6673_(DamageSource source) {
        // Refuses nothing here; the game's version also refuses damage to removed, invulnerable or
        // fire-immune entities.
        return false;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public void m_20254_(int seconds) {
        // Skips the fire-protection reduction the game applies to living entities.
        this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public boolean m_6087_() {
        // Pickable while alive; the game's base Entity is never pickable.
        return m_6084_();
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public float m_6143_() {
        return 0.0F;
    }

    protected void m_7355_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
    }

    @Override
    public void m_213846_(Component message) {
    }

    public net.minecraft.sounds.SoundSource m_5720_() {
        return net.minecraft.sounds.SoundSource.NEUTRAL;
    }

    public void m_19970_(LivingEntity attacker, Entity target) {
    }

    public boolean m_142391_() {
        return true;
    }

    protected void m_5841_() {
    }

    public boolean m_6072_() {
        return true;
    }

    public boolean m_6097_() {
        return true;
    }

    public boolean m_20069_() {
        // Always false here; the game reports whether the entity touched water.
        return false;
    }

    private boolean shiftKeyDown;

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** The host sets this while the player holds the sneak key. */
    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean m_5833_() {
        return false;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // --- names ----------------------------------------------------------------------------------

    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public void m_20340_(boolean visible) {
    }

    // --- riding ---------------------------------------------------------------------------------

    public boolean m_20329_(Entity vehicle) {
        // No mount event, passenger check or ride-cycle check runs here, unlike the game.
        if (vehicle == this || this.vehicle == vehicle) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        m_6034_(vehicle.x, vehicle.y + vehicle.m_6048_(), vehicle.z);
        return true;
    }

    /** Gets off; a living rider steps to the spot the vehicle offers. */
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
            if (this instanceof LivingEntity living) m_146884_(old.m_7688_(living));
        }
    }

    public void m_20153_() {
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public double m_6048_() {
        return m_20206_() * 0.75;
    }

    public Vec3 m_7688_(LivingEntity rider) {
        return new Vec3(x, y + m_20206_(), z);
    }

    // --- server tracking hooks ------------------------------------------------------------------

    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {
    }

    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {
    }

    // --- drops and damage -----------------------------------------------------------------------

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    // --- sounds (no-op) -------------------------------------------------------------------------

    public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
    }

    // --- saving ---------------------------------------------------------------------------------

    /** Forge's data that mods keep on an entity; saved with it under "ForgeData". */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        // Yaw and pitch go under their own keys, where the game stores a two-float Rotation list,
        // and CustomName is plain text, not a JSON component.
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (noGravity) tag.m_128379_("NoGravity", true);
        CompoundTag caps = this.serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("Pos")) {
            ListTag pos = tag.m_128437_("Pos", 6);
            m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        }
        if (tag.m_128441_("Motion")) {
            ListTag m = tag.m_128437_("Motion", 6);
            // The game sets any motion component larger than 10 to zero on load; this stub keeps
            // it.
            m_20334_(m.m_128772_(0), m.m_128772_(1), m.m_128772_(2));
        }
        if (tag.m_128441_("Yaw")) yRot = tag.m_128457_("Yaw");
        if (tag.m_128441_("Pitch")) xRot = tag.m_128457_("Pitch");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeCaps")) this.deserializeCaps(tag.m_128469_("ForgeCaps"));
        persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + " id=" + id + " " + x + "," + y + "," + z + "]";
    }
}
