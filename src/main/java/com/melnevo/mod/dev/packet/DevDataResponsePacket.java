/*
 * Carries a short type tag and a text payload from server to client and routes it on the client's
 * main thread. Every payload first goes to the data cache; then "inspect" also becomes the inspect
 * report, "log" is shown as a success line in the console log, and "item_list" opens the main dev
 * screen. The buffer constructor must read fields in encode's order with the same length caps.
 */
package com.melnevo.mod.dev.packet;

import com.melnevo.mod.dev.DevClientDataCache;
import com.melnevo.mod.dev.data.DevConsoleLog;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Od serwera do klienta: Wysyła dane (np. raport Inspect lub logi)
 */
public class DevDataResponsePacket {

    private final String dataType;
    private final String data;

    public DevDataResponsePacket(String dataType, String data) {
        this.dataType = dataType;
        this.data = data;
    }

    public DevDataResponsePacket(FriendlyByteBuf buf) {
        this.dataType = buf.m_130136_(64);
        // The 65536-character cap matches encode, so both sides agree on the largest payload.
        this.data = buf.m_130136_(65536); // Duży buffer na dane
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(this.dataType, 64);
        buf.m_130072_(this.data, 65536);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DevClientDataCache.receiveData(dataType, data);
            if ("inspect".equals(dataType)) {
                DevClientDataCache.setInspectReport(data);
            } else if ("log".equals(dataType)) {
                DevConsoleLog.success(data);
            } else if ("item_list".equals(dataType)) {
                com.melnevo.mod.dev.screen.DevMainScreen.open();
            }
        });
        // Marked handled at once; the queued routing runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
