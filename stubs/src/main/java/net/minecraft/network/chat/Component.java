// Stand-in for Minecraft's net.minecraft.network.chat.Component: only what this mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

public interface Component {
    String getString();

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("", null, new Object[0]);
    }

    /** JSON form of a component: {"text":..} or {"translate":..,"with":[..]}, plus "extra" siblings. */
    class Serializer {
        private Serializer() {
        }

        public static String m_130703_(Component c) {
            return toJson(c).toString();
        }

        public static MutableComponent m_130701_(String json) {
            // Any parse failure gives null here, including a top-level JSON array, which Minecraft
            // reads as a component with siblings; Minecraft lets the JSON exception propagate.
            try {
                return fromJson(JsonParser.parseString(json));
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static JsonElement toJson(Component c) {
            JsonObject o = new JsonObject();
            if (!(c instanceof MutableComponent m)) {
                o.addProperty("text", c.getString());
                return o;
            }
            if (m.getKey() == null) {
                o.addProperty("text", m.ownText());
            } else {
                o.addProperty("translate", m.getKey());
                if (m.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.getArgs()) {
                        if (a instanceof Component ac) with.add(toJson(ac));
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            }
            if (!m.siblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : m.siblings()) extra.add(toJson(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) {
                    for (JsonElement a : o.getAsJsonArray("with")) {
                        args.add(a.isJsonPrimitive() ? a.getAsString() : fromJson(a));
                    }
                }
                c = m_237110_(o.get("translate").getAsString(), args.toArray());
            } else {
                // An object with neither key becomes empty text, where Minecraft rejects it.
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            if (o.has("extra")) {
                for (JsonElement s : o.getAsJsonArray("extra")) c.m_7220_(fromJson(s));
            }
            return c;
        }
    }
}
