// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One block with one value for each of its properties. States are shared: one object per combination. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return Block.isTagged(owner, tag);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }



    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(property, value);
        return definition.lookup(m);
    }


    /** The block's use, as the game calls it when a player right-clicks this state. */
    public net.minecraft.world.InteractionResult m_60664_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand,
            net.minecraft.world.phys.BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    public boolean m_60795_() {
        return owner.isAirBlock();
    }

    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    public boolean m_247087_() {
        return owner.properties().replaceable || m_60795_();
    }

    public boolean m_60629_(BlockPlaceContext ctx) {
        // The placement context is ignored here. Minecraft's default also refuses when the item
        // being placed is this block's own item.
        return m_247087_();
    }



    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // The face argument is ignored, and only the vertical extent of the collision shape's
        // bounds is checked. Minecraft tests whether the named face of the block's support shape
        // is fully covered.
        return !m_60795_() && owner.properties().hasCollision && !m_60812_(level, pos).m_83281_()
                && m_60812_(level, pos).m_83215_().f_82292_ >= 1.0 && m_60812_(level, pos).m_83215_().f_82289_ <= 0.0;
    }

    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return owner.properties().isRedstoneConductor.test(this, level, pos);
    }

    public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) {
        return owner.properties().isValidSpawn.test(this, level, pos, type);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return owner.m_7898_(this, level, pos);
    }

    public int m_60791_() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    public boolean m_60803_() {
        return owner.m_7899_(this);
    }

    public int m_60746_(BlockGetter level, BlockPos pos, Direction dir) {
        return owner.m_6378_(this, level, pos, dir);
    }

    public int m_60775_(BlockGetter level, BlockPos pos, Direction dir) {
        return owner.m_6376_(this, level, pos, dir);
    }

    public BlockState m_60717_(Rotation rotation) {
        return owner.m_6843_(this, rotation);
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) {
        return owner.properties().soundType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().m_61708_()).append('=').append(e.getValue());
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
