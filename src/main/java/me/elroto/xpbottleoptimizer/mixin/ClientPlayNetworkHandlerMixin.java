/*
 * Hooks the start of three packet handlers on class_634 and lets XPBottleOptimizer decide whether
 * each packet is dropped. One hook covers an entity-spawn packet, and the other two cover two
 * kinds of sound packet. A true answer cancels the handler before any of its own code runs, so
 * that entity or sound is never handled here.
 */
package me.elroto.xpbottleoptimizer.mixin;

import me.elroto.xpbottleoptimizer.XPBottleOptimizer;

import net.minecraft.class_2604;
import net.minecraft.class_2765;
import net.minecraft.class_2767;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin
{
    @Inject(
        method = "method_11112(Lnet/minecraft/class_2604;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void xpbottleoptimizer$onEntitySpawn(class_2604 packet, CallbackInfo ci)
    {
        if (XPBottleOptimizer.shouldCancelEntitySpawn(packet))
        {
            ci.cancel();
        }
    }

    @Inject(
        method = "method_11146(Lnet/minecraft/class_2767;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void xpbottleoptimizer$onPlaySound(class_2767 packet, CallbackInfo ci)
    {
        // Both sound hooks go through shouldCancelSound, so changing its rules affects class_2767
        // and class_2765 packets alike.
        if (XPBottleOptimizer.shouldCancelSound(packet))
        {
            ci.cancel();
        }
    }

    @Inject(
        method = "method_11125(Lnet/minecraft/class_2765;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void xpbottleoptimizer$onPlaySoundFromEntity(class_2765 packet, CallbackInfo ci)
    {
        if (XPBottleOptimizer.shouldCancelSound(packet))
        {
            ci.cancel();
        }
    }
}
