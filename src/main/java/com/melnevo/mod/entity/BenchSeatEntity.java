package com.melnevo.mod.entity;

import com.melnevo.mod.init.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

/**
 * Niewidzialna jednostka, na której "siedzi" gracz na ławce. Jednostka ginie sama, gdy nikt
 * na niej nie siedzi albo blok pod nią przestaje być ławką.
 */
@Mod.EventBusSubscriber(modid = "melnevo")
public class BenchSeatEntity extends Entity {

    /** Wysokość siedziska nad podstawą bloku ławki. */
    private static final double SEAT_HEIGHT = 0.36;

    public BenchSeatEntity(EntityType<? extends BenchSeatEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_6842_(true);
    }

    /**
     * Próbuje posadzić gracza na ławce pod {@code pos}. Wpuszcza do istniejącej jednostki albo
     * tworzy nową, jeśli żadna nie stoi. Zwraca {@code false}, gdy ławka jest już zajęta lub
     * jednostki nie udało się utworzyć.
     */
    public static boolean trySit(Level level, BlockPos pos, Player player) {
        // Returns true on the client without spawning, so the interaction counts as handled on
        // both sides.
        if (level.f_46443_) return true; // po stronie klienta tylko potwierdzamy interakcję

        List<BenchSeatEntity> seats = level.m_45976_(BenchSeatEntity.class, new AABB(pos).m_82400_(0.5));
        // Only the first seat found on this block is considered. If it is occupied the method
        // returns false without checking others.
        for (BenchSeatEntity existing : seats) {
            if (!existing.m_20183_().equals(pos)) continue;
            if (existing.m_20160_()) return false;
            player.m_20329_(existing);
            return true;
        }

        BenchSeatEntity seat = new BenchSeatEntity(ModEntities.BENCH_SEAT.get(), level);
        // Centred in the block on x and z, at 0.36 above the block's base.
        seat.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + SEAT_HEIGHT, pos.m_123343_() + 0.5);
        // If the spawn is rejected, the player is never mounted.
        if (!level.m_7967_(seat)) return false;
        return player.m_20329_(seat);
    }

    /** A right-click with an empty main hand on a bench sits the player down. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() == InteractionHand.MAIN_HAND && event.getItemStack().m_41619_()
                && isBench(event.getLevel().m_8055_(event.getPos()))
                && trySit(event.getLevel(), event.getPos(), event.getEntity())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Cleanup runs only on the server.
        if (m_9236_().f_46443_) return;
        // Sprzątanie: jeśli siedzący gracz zszedł lub blok poniżej przestał być ławką, usuń jednostkę.
        if (!m_20160_() || !isBench(m_9236_().m_8055_(m_20183_()))) {
            m_20153_(); // zrzuć pasażera
            m_146870_();
        }
    }

    public static boolean isBench(BlockState state) {
        return state.m_60734_() instanceof StairBlock;
    }

    @Override
    public Vec3 m_7688_(LivingEntity rider) {
        Vec3 base = m_20182_();
        // Zsiadanie obok ławki, na pierwszym wolnym polu z miejscem na dwa bloki wysokości.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = m_20183_().m_121945_(d);
            if (m_9236_().m_8055_(side).m_60795_() && m_9236_().m_8055_(side.m_7494_()).m_60795_()) {
                // Centred on x and z, at the base height of the side block.
                return new Vec3(side.m_123341_() + 0.5, side.m_123342_(), side.m_123343_() + 0.5);
            }
        }
        // Brak wolnego pola: nad ławką.
        return base.m_82520_(0, 0.6, 0);
    }

    @Override
    public double m_6048_() { return 0.0; }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false; // nie da się jej popchnąć
    }

    @Override
    protected void m_5841_() {
    }

    @Override
    public void m_7334_(Entity entity) {
        // nikt nikogo nie wypycha
    }

    @Override
    public void m_6478_(MoverType type, Vec3 movement) {
        // Jednostka stoi w miejscu cały czas.
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
