/*
 * Reports each call of class_636.method_2919 to XPBottleOptimizer.onInteractItem, with the player
 * and hand, before the original method runs.
 */
package me.elroto.xpbottleoptimizer.mixin;

import me.elroto.xpbottleoptimizer.XPBottleOptimizer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin
{
    /**
     * The injection is not cancellable and leaves the return value alone, so the original
     * interaction goes on unchanged after the notification.
     */
    @Inject(
        method = "method_2919(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;",
        at = @At("HEAD")
    )
    private void xpbottleoptimizer$interactItem(
        class_1657 player,
        class_1268 hand,
        CallbackInfoReturnable<class_1269> cir
    )
    {
        XPBottleOptimizer.onInteractItem(player, hand);
    }
}
