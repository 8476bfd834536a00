/*
 * Builds a settings screen with two toggle buttons, a speed slider and a Done button. Each control
 * writes straight to XPBottleOptimizerConfig.INSTANCE and saves at once, so there is no cancel
 * step. A toggle flips its boolean, saves, then rebuilds its own label from the new value. The
 * slider keeps a 0..1 position and maps it linearly onto 1.0..10.0. Leaving through method_25419
 * switches back to the screen that was passed to the constructor.
 */
package me.elroto.xpbottleoptimizer.config;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Minimal config screen opened via ModMenu.
 */
public final class XPBottleOptimizerConfigScreen extends class_437
{
    private final class_437 parent;

    public XPBottleOptimizerConfigScreen(class_437 parent)
    {
        super(class_2561.method_43470("XP Bottle Optimizer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426()
    {
        final int cx = this.field_22789 / 2;
        // Everything is placed relative to the screen centre: toggles at y, the slider 28 pixels
        // below, Done 64 below, and the title 28 above the toggles at height / 2 - 70.
        final int y = this.field_22790 / 2 - 42;

        // Two toggle buttons side-by-side.
        final int w = 98;
        // Two 98-pixel buttons plus the 4-pixel gap fill the same 200-pixel span from cx - 100
        // that the slider and the Done button use.
        final int gap = 4;

        this.method_37063(
            class_4185.method_46430(class_2561.method_43470(fastModeLabel()), b ->
            {
                XPBottleOptimizerConfig.INSTANCE.fastMode = !XPBottleOptimizerConfig.INSTANCE.fastMode;
                XPBottleOptimizerConfig.save();
                // The label is rebuilt from INSTANCE after the flip, so it always shows the state
                // that was just saved.
                b.method_25355(class_2561.method_43470(fastModeLabel()));
            }).method_46434(cx - 100, y, w, 20).method_46431()
        );

        this.method_37063(
            class_4185.method_46430(class_2561.method_43470(audioLinkLabel()), b ->
            {
                XPBottleOptimizerConfig.INSTANCE.audioLink = !XPBottleOptimizerConfig.INSTANCE.audioLink;
                XPBottleOptimizerConfig.save();
                b.method_25355(class_2561.method_43470(audioLinkLabel()));
            }).method_46434(cx - 100 + w + gap, y, w, 20).method_46431()
        );

        this.method_37063(new SpeedSliderWidget(cx - 100, y + 28, 200, 20));

        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Done"), b -> this.method_25419())
                .method_46434(cx - 100, y + 64, 200, 20)
                .method_46431()
        );
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta)
    {
        // In a world, use the in-game background; otherwise draw the panorama with blur.
        if (this.field_22787 != null && this.field_22787.field_1687 != null)
        {
            this.method_52752(context);
        }
        else
        {
            this.method_57728(context, delta);
            this.method_57735(context);
        }
        // The parent render draws the widgets over the background chosen above; the title is drawn
        // after them so nothing covers it.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 70, 0xFFFFFF);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta)
    {
        // method_25394 draws the background itself, so the parent render must not draw and blur it
        // again.
    }

    @Override
    public void method_25419()
    {
        // Hands the display back to the screen stored at construction.
        class_310.method_1551().method_1507(parent);
    }

    private static String fastModeLabel()
    {
        return "Fast Mode: " + (XPBottleOptimizerConfig.INSTANCE.fastMode ? "ON" : "OFF");
    }

    private static String audioLinkLabel()
    {
        return "Audio Link: " + (XPBottleOptimizerConfig.INSTANCE.audioLink ? "ON" : "OFF");
    }

    /**
     * Slider widget mapping [0..1] -> [1.0..10.0].
     */
    private static final class SpeedSliderWidget extends class_357
    {
        private SpeedSliderWidget(int x, int y, int width, int height)
        {
            // The start position comes from the clamped accessor; for example, a stored 2.0 gives
            // (2.0 - 1.0) / 9.0 ≈ 0.111. method_25346 then sets the label before any drag.
            super(x, y, width, height, class_2561.method_43470("Speed"), toSliderValue(XPBottleOptimizerConfig.fastModeSpeed()));
            method_25346();
        }

        @Override
        protected void method_25346()
        {
            // Shown with one decimal place; for example, position 0.5 reads "Fast Mode: 5.5x".
            this.method_25355(class_2561.method_43470(String.format("Fast Mode: %.1fx", getActualValue())));
        }

        @Override
        protected void method_25344()
        {
            // The unrounded value is stored, so the saved speed can carry more decimals than the
            // label shows.
            XPBottleOptimizerConfig.INSTANCE.fastModeSpeed = getActualValue();
            XPBottleOptimizerConfig.save();
        }

        /**
         * Inverse of toSliderValue: position 0 gives 1.0, and position 1 gives 10.0.
         */
        private double getActualValue()
        {
            // The slider stores its current position in `field_22753` (0..1).
            return 1.0 + (this.field_22753 * 9.0);
        }

        private static double toSliderValue(double actualSpeed)
        {
            // Clamping here keeps the start position within 0..1 even if the argument is out of
            // range.
            double clamped = Math.max(1.0, Math.min(10.0, actualSpeed));
            return (clamped - 1.0) / 9.0;
        }
    }
}
