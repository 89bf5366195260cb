// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        super(ItemStack.class);
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item != Items.f_41852_) gatherCapabilities();
    }

    public ItemStack(ItemLike item, int count, @Nullable CompoundTag tag) {
        this(item, count);
        this.tag = tag == null ? null : tag.m_6426_();
    }

    public static ItemStack m_41712_(CompoundTag nbt) {
        Item it = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.m_128461_("id")));
        if (it == null || it == Items.f_41852_) return f_41583_;
        ItemStack s = new ItemStack(it, nbt.m_128445_("Count"));
        // Unlike Forge, no ForgeCaps entry is read back here, and m_41739_ writes none, so
        // capability data does not survive a save.
        if (nbt.m_128425_("tag", 10)) s.tag = nbt.m_128469_("tag").m_6426_();
        return s;
    }

    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> key) {
        // Tags come from datapack JSON, which the stand-in does not load.
        return false;
    }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41769_(int amount) { this.count += amount; }

    public void m_41774_(int amount) { this.count -= amount; }

    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack out = m_255036_(n);
        m_41774_(n);
        return out;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        return new ItemStack(item, count, tag);
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack s = m_41777_();
        s.m_41764_(count);
        return s;
    }

    public int m_41741_() { return m_41720_().m_41459_(); }

    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    // ---- NBT ----

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128431_().isEmpty(); }

    @Nullable
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

    /** Removes one key; a tag left empty goes with it. */
    public void m_41749_(String key) {
        if (tag == null || !tag.m_128441_(key)) return;
        tag.m_128473_(key);
        if (tag.m_128431_().isEmpty()) tag = null;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, 10)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    // ---- damage ----

    public boolean m_41763_() {
        return !m_41619_() && m_41720_().m_41465_() && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public int m_41776_() { return m_41720_().m_41462_(); }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike Minecraft, damage is applied in full with no Unbreaking roll, on the client side
        // as well, and breaking awards no item-broken stat.
        if (!m_41763_()) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ---- names and display ----

    public String m_41778_() { return m_41720_().m_5671_(this); }

    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        // The Name entry is read back as a literal here; Minecraft parses it as JSON text, so a
        // name saved by Minecraft would show its raw JSON.
        if (display != null && display.m_128425_("Name", 8)) {
            return Component.m_237113_(display.m_128461_("Name"));
        }
        return m_41720_().m_7626_(this);
    }

    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            CompoundTag display = m_41737_("display");
            if (display != null) display.m_128473_("Name");
        } else {
            // Stores only the plain string, so styling is lost; Minecraft stores the component
            // serialized as JSON.
            m_41698_("display").m_128359_("Name", name.getString());
        }
        return this;
    }

    public Rarity m_41791_() { return m_41720_().m_41460_(this); }

    /**
     * Only the name and the item's own lines go in before the Forge event; Minecraft also adds
     * enchantment, attribute and other lines and colours the name by rarity.
     */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    // ---- enchantments ----

    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_("Enchantments", 9)) root.m_128365_("Enchantments", new ListTag());
        ListTag list = root.m_128437_("Enchantments", 10);
        CompoundTag e = new CompoundTag();
        ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        e.m_128359_("id", String.valueOf(key));
        e.m_128376_("lvl", (short) level);
        list.add(e);
    }

    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag();
    }

    public boolean m_41793_() {
        return tag != null && tag.m_128425_("Enchantments", 9) && !tag.m_128437_("Enchantments", 10).isEmpty();
    }

    // ---- Forge stack hooks ----

    public boolean hasCraftingRemainingItem() { return m_41720_().m_41470_(); }

    public ItemStack getCraftingRemainingItem() {
        Item remainder = m_41720_().m_41469_();
        return remainder == null ? f_41583_ : new ItemStack(remainder);
    }

    // ---- item hooks ----

    public InteractionResult m_41661_(UseOnContext context) {
        Item used = m_41720_();
        InteractionResult result = used.m_6225_(context);
        Player player = context.m_43723_();
        if (player != null && result.m_19077_()) player.m_36246_(Stats.f_12982_.m_12902_(used));
        return result;
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public int m_41779_() { return m_41720_().m_8105_(this); }

    // ---- comparisons ----

    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /**
     * An empty tag counts as no tag here and capabilities are not compared; Minecraft compares the
     * raw tags, so empty differs from none, and checks capability compatibility.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        CompoundTag ta = a.m_41782_() ? a.tag : null;
        CompoundTag tb = b.m_41782_() ? b.tag : null;
        return ta == null ? tb == null : ta.equals(tb);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
