// Stand-in for Minecraft's net.minecraft.util.GsonHelper: only what this mod calls.
package net.minecraft.util;

import com.google.gson.JsonObject;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static String m_13851_(JsonObject json, String key, String fallback) {
        // A non-primitive value gives the fallback; the game throws JsonSyntaxException.
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : fallback;
    }

    public static long m_13828_(JsonObject json, String key, long fallback) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsLong() : fallback;
    }
}
