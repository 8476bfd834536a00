/*
 * Client entry point: loads the config, registers the opt-out payload for server-to-client play
 * traffic, and queues each received value through context.client().execute, which passes it to
 * XPBottleOptimizer.setBottleOptedOut.
 */
package me.elroto.xpbottleoptimizer;

import me.elroto.xpbottleoptimizer.config.XPBottleOptimizerConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class XPBottleOptimizerClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        XPBottleOptimizerConfig.load();
        PayloadTypeRegistry.playS2C()
                .register(XPBottleOptimizerOptOutPayload.ID, XPBottleOptimizerOptOutPayload.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(
                XPBottleOptimizerOptOutPayload.ID,
                (payload, context) -> context.client().execute(() -> XPBottleOptimizer.setBottleOptedOut(payload.disabled()))
        );
    }
}
