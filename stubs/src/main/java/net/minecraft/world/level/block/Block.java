// Stand-in for Minecraft's net.minecraft.world.level.block.Block: only what this mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();
    private static final Map<TagKey<Block>, Set<Block>> TAGS = new HashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        this.defaultState = f_49792_.m_61090_();
        synchronized (IDS) {
            // States get ids in construction order, including blocks that are never registered, so
            // the ids will not match the game's state registry.
            for (BlockState s : f_49792_.m_61056_()) IDS.put(s, IDS.size());
        }
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        Integer id = IDS.get(state);
        return id == null ? 0 : id;
    }


    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** True for the air blocks. */
    public boolean isAirBlock() {
        return f_60439_.isAir;
    }

    /** Tag membership: tags come from data files, which the stand-in does not read; entries can be added here. */
    public static void tag(TagKey<Block> tag, Block... blocks) {
        TAGS.computeIfAbsent(tag, Block::loadTag).addAll(List.of(blocks));
    }

    public static boolean isTagged(Block block, TagKey<Block> tag) {
        Set<Block> s = TAGS.computeIfAbsent(tag, Block::loadTag);
        return s.contains(block);
    }

    /** A tag's data file from the class path (data/<ns>/tags/blocks/<path>.json): its block ids, plain. */
    private static Set<Block> loadTag(TagKey<Block> tag) {
        Set<Block> out = new HashSet<>();
        // Only the first matching file on the class path is read, and only plain string ids are
        // kept; the game merges tag files across data packs and resolves nested tag entries.
        String file = "data/" + tag.location().m_135827_() + "/tags/blocks/" + tag.location().m_135815_() + ".json";
        try (java.io.InputStream in = Block.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return out;
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(
                    new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (com.google.gson.JsonElement e : json.getAsJsonArray("values")) {
                Block b = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(e.getAsString()));
                if (b != null) out.add(b);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out;
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_();
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /**
     * Does nothing here; the game's version shows break particles and emits a game event.
     */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /**
     * Does nothing here; the game's version awards the mined stat, adds exhaustion and drops the
     * block's loot.
     */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity be, ItemStack tool) {
    }

    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Drops the stack as an item entity at the block position (server side only). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        // Spawns at the exact centre with no pickup delay and ignores the tile-drop game rule,
        // where the game jitters the position and sets the default delay.
        ItemEntity e = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        level.m_7967_(e);
    }

    @Override
    public Item m_5456_() {
        if (item == null) {
            for (ResourceLocation id : BuiltInRegistries.f_257033_.keySet()) {
                if (BuiltInRegistries.f_257033_.m_7745_(id) instanceof BlockItem bi && bi.m_40614_() == this) {
                    item = bi;
                    break;
                }
            }
        }
        return item == null ? Items.f_41852_ : item;
    }

    public String m_7705_() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return key == null ? "block.unregistered" : "block." + key.m_135827_() + "." + key.m_135815_();
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}
