/*
 * Server-to-client payload with one boolean: true makes the client stop predicting and clear its
 * fakes, and false lifts that. It is identified as xpbottleoptimizer:bottle_optout. Its codec
 * writes and reads exactly one boolean, so sender and receiver must both use that single-field
 * layout.
 */
package me.elroto.xpbottleoptimizer;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record XPBottleOptimizerOptOutPayload(boolean disabled) implements class_8710 {
    public static final class_8710.class_9154<XPBottleOptimizerOptOutPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("xpbottleoptimizer", "bottle_optout"));

    public static final class_9139<class_9129, XPBottleOptimizerOptOutPayload> CODEC =
            class_9139.method_56437(XPBottleOptimizerOptOutPayload::write, XPBottleOptimizerOptOutPayload::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static void write(class_9129 buf, XPBottleOptimizerOptOutPayload payload) {
        buf.method_52964(payload.disabled);
    }

    private static XPBottleOptimizerOptOutPayload read(class_9129 buf) {
        return new XPBottleOptimizerOptOutPayload(buf.readBoolean());
    }
}
