package com.melnevo.mod.network.packet;

import com.melnevo.mod.client.ClientCompanyData;
import com.melnevo.mod.quality.Quality;
import com.melnevo.mod.reputation.ICompany;
import com.melnevo.mod.reputation.ReputationAction;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: your company's state — reputation score, research points,
 * factory tier, action and quality counts; the full variant also carries the
 * completed research IDs and the discovered container IDs.
 *
 * <b>Class-load safety:</b> the build method (executed on the server) must
 * never load a client class. The source object arrives as an
 * {@link ICompany} interface — the constructor never touches
 * {@code ClientCompanyData}. That class loads only via
 * {@code DistExecutor.unsafeRunWhenOn} and only on the client side.
 */
public class SyncCompanyPacket {

    private final boolean full;
    private final int reputation;
    private final int researchPoints;
    private final int factoryTier;
    private final int[] actions;
    private final int[] qualities;
    private final Set<String> research;
    private final Set<String> discovered;

    /**
     * Private: instances come only from of/full or from the network buffer.
     */
    private SyncCompanyPacket(final boolean full, final int reputation, final int researchPoints,
                              final int factoryTier,
                              final int[] actions, final int[] qualities,
                              final Set<String> research, final Set<String> discovered) {
        this.full = full;
        this.reputation = reputation;
        this.researchPoints = researchPoints;
        this.factoryTier = factoryTier;
        this.actions = actions;
        this.qualities = qualities;
        this.research = research;
        this.discovered = discovered;
    }

    /** Lightweight update — stats only, no research lists. */
    public static SyncCompanyPacket of(final ICompany company) {
        // This expression is always false, so this is the stats-only variant and both string sets
        // are empty.
        return build(company, true == false);
    }

    /** Full update — including completed research and discovered container IDs. */
    public static SyncCompanyPacket full(final ICompany company) {
        return build(company, true);
    }

    private static SyncCompanyPacket build(final ICompany company, final boolean full) {
        final int[] acts = new int[ReputationAction.values().length];
        // The array is indexed by ordinal, so its length and order follow the enum's declaration
        // on both sides.
        for (final ReputationAction a : ReputationAction.values()) acts[a.ordinal()] = company.getActionCount(a);
        final int[] quals = new int[Quality.values().length];
        // The array is indexed by q.level, so every level must be distinct and lie in
        // 0..values().length-1.
        for (final Quality q : Quality.values()) quals[q.level] = company.getQualityCount(q.level);
        return new SyncCompanyPacket(full,
                company.getReputation(), company.getResearchPoints(), company.getFactoryTier(), acts, quals,
                full ? new LinkedHashSet<>(company.getCompletedResearch()) : Set.of(),
                full ? new LinkedHashSet<>(company.getDiscoveredContainers()) : Set.of());
    }

    /**
     * Fields are read in exactly the order encode writes them. The two string lists exist on the
     * wire only when full is true.
     */
    public SyncCompanyPacket(final FriendlyByteBuf buf) {
        this.full = buf.readBoolean();
        this.reputation = buf.m_130242_();
        this.researchPoints = buf.m_130242_();
        this.factoryTier = buf.m_130242_();
        this.actions = buf.m_130100_();
        this.qualities = buf.m_130100_();
        // When full is false, both sets stay empty instead of null.
        Set<String> r = new LinkedHashSet<>();
        Set<String> d = new LinkedHashSet<>();
        if (this.full) {
            final int rn = buf.m_130242_();
            // The 96 and 160 length caps must match the limits used in encode.
            for (int i = 0; i < rn; i++) r.add(buf.m_130136_(96));
            final int dn = buf.m_130242_();
            for (int i = 0; i < dn; i++) d.add(buf.m_130136_(160));
        }
        this.research = r;
        this.discovered = d;
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeBoolean(this.full);
        buf.m_130130_(this.reputation);
        buf.m_130130_(this.researchPoints);
        buf.m_130130_(this.factoryTier);
        buf.m_130089_(this.actions);
        buf.m_130089_(this.qualities);
        if (this.full) {
            buf.m_130130_(this.research.size());
            for (final String s : this.research) buf.m_130072_(s, 96);
            buf.m_130130_(this.discovered.size());
            for (final String s : this.discovered) buf.m_130072_(s, 160);
        }
    }

    /**
     * The client class is reached only through unsafeRunWhenOn(CLIENT). On a dedicated server, the
     * inner lambda is never evaluated.
     */
    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientCompanyData.accept(
                        this.full, this.reputation, this.researchPoints, this.factoryTier,
                        this.actions, this.qualities, this.research, this.discovered)));
        ctx.get().setPacketHandled(true);
    }
}
