/*
 * Caches the last contract board and completed count received, timestamping each accept so callers
 * can count claimable contracts and detect a board older than 30 seconds.
 */
package com.melnevo.mod.client;

import com.melnevo.mod.contract.ContractSnapshot;

import java.util.List;

/**
 * Client-side cache of the contract board.
 */
public final class ClientContractData {
    private static List<ContractSnapshot> board = List.of();
    private static int completedTotal = 0;
    private static long lastUpdate = 0L;

    private ClientContractData() {}

    public static void accept(List<ContractSnapshot> contracts, int completed) {
        // An immutable copy keeps later edits to the caller's list off the board; a null list
        // becomes an empty board.
        board = contracts == null ? List.of() : List.copyOf(contracts);
        completedTotal = Math.max(0, completed);
        lastUpdate = System.currentTimeMillis();
    }

    public static List<ContractSnapshot> board() { return board; }
    public static int completedTotal() { return completedTotal; }
    public static int readyToClaim() {
        int n = 0;
        for (ContractSnapshot c : board) if (c.complete()) n++;
        return n;
    }
    public static long lastUpdate() { return lastUpdate; }
    /** True if we were never updated or not within the last 30 seconds. */
    public static boolean isStale() {
        // Zero means the board was never accepted or was cleared since, so it counts as stale
        // whatever the clock says.
        return lastUpdate == 0L || System.currentTimeMillis() - lastUpdate > 30_000L;
    }

    public static void clear() {
        board = List.of();
        completedTotal = 0;
        lastUpdate = 0L;
    }
}
