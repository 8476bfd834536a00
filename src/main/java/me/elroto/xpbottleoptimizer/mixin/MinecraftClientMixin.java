/*
 * Calls XPBottleOptimizer.tick at the end of every class_310.method_1574 run, passing the instance
 * itself.
 */
package me.elroto.xpbottleoptimizer.mixin;

import me.elroto.xpbottleoptimizer.XPBottleOptimizer;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin
{
    @Inject(method = "method_1574()V", at = @At("TAIL"))
    private void xpbottleoptimizer$tick(CallbackInfo ci)
    {
        // The cast through Object is needed because the mixin class is not declared as a subtype
        // of class_310.
        XPBottleOptimizer.tick((class_310) (Object) this);
    }
}
