// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor: only what this mod calls.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, EntityGetter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean moving);

    boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft);

    default boolean m_46961_(BlockPos pos, boolean drop) {
        return m_7740_(pos, drop, null, 512);
    }

    default boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        return m_7740_(pos, drop, breaker, 512);
    }

    boolean m_7967_(Entity entity);

    void m_186460_(BlockPos pos, Block block, int delay);

    @Nullable
    MinecraftServer m_7654_();

    RandomSource m_213780_();

    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void m_5898_(@Nullable Player player, int type, BlockPos pos, int data);

    default void m_46796_(int type, BlockPos pos, int data) {
        m_5898_(null, type, pos, data);
    }

    long m_46467_();
}
