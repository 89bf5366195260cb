package com.melnevo.mod.network.packet;

import com.melnevo.mod.client.ClientContractData;
import com.melnevo.mod.contract.Contract;
import com.melnevo.mod.contract.ContractSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: the current contract board + the completed-contracts counter.
 *
 * <p>The client cache ({@link ClientContractData}) is only filled via
 * {@code DistExecutor.unsafeRunWhenOn(CLIENT, ...)} and only on the client
 * side — the server never loads a client class.
 */
public class SyncContractsPacket {

    /** Sanity cap on the board length. */
    private static final int MAX_CONTRACTS = 64;

    private final List<ContractSnapshot> contracts;
    /** Total contracts this player has completed. */
    private final int completedTotal;

    public SyncContractsPacket(final List<ContractSnapshot> contracts, final int completedTotal) {
        // A null list becomes an empty one, so encode never has to check for null.
        this.contracts = contracts == null ? List.of() : contracts;
        this.completedTotal = completedTotal;
    }

    /** Builds the packet straight from the live server-side board. */
    public static SyncContractsPacket of(final List<Contract> board, final int completedTotal) {
        final List<ContractSnapshot> out = new ArrayList<>();
        // A null board is sent as an empty board.
        if (board != null) for (final Contract c : board) out.add(ContractSnapshot.of(c));
        return new SyncContractsPacket(out, completedTotal);
    }

    public SyncContractsPacket(final FriendlyByteBuf buf) {
        final int n = buf.m_130242_();
        // The initial capacity is clamped to 0..64, so a negative or huge count cannot force a
        // large allocation.
        final List<ContractSnapshot> list = new ArrayList<>(Math.max(0, Math.min(n, MAX_CONTRACTS)));
        // At most MAX_CONTRACTS entries are read. encode never writes more than that, so
        // completedTotal still follows the list.
        for (int i = 0; i < n && i < MAX_CONTRACTS; i++) list.add(ContractSnapshot.read(buf));
        this.contracts = list;
        this.completedTotal = buf.m_130242_();
    }

    public void encode(final FriendlyByteBuf buf) {
        // Boards longer than 64 are cut off here. The reader relies on this cap when it reads
        // completedTotal.
        final int n = Math.min(this.contracts.size(), MAX_CONTRACTS);
        buf.m_130130_(n);
        for (int i = 0; i < n; i++) this.contracts.get(i).write(buf);
        buf.m_130130_(this.completedTotal);
    }

    /**
     * The client cache is filled on the main thread, and only on the client.
     */
    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientContractData.accept(this.contracts, this.completedTotal)));
        ctx.get().setPacketHandled(true);
    }
}
