// Stand-in for Fabric API's client networking: keeps a handler by channel, and hands a server's
// custom payload, decoded with the registered codec, to it.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> handlers = new HashMap<>();

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        // A later handler replaces the earlier one and nothing is returned; Fabric API keeps the
        // first and returns false for a channel already taken.
        handlers.put(id.id(), handler);
    }

    /** A server's payload on a channel; returns false when it is dropped, having no codec or handler. */
    @SuppressWarnings("unchecked")
    public static boolean deliver(class_2960 channel, class_9129 buf) {
        class_9139<class_9129, Object> codec = (class_9139<class_9129, Object>) PayloadTypeRegistry.playS2C().codec(channel);
        PlayPayloadHandler<Object> handler = (PlayPayloadHandler<Object>) handlers.get(channel);
        if (codec == null || handler == null) {
            return false;
        }
        handler.receive(codec.decoder().apply(buf), () -> class_310.method_1551());
        return true;
    }

    public interface PlayPayloadHandler<T> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
