// Stand-in for Minecraft's slider: moving it sets its 0..1 value, applies it and updates the label.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    public void setValue(double value) {
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        // The value is applied even when unchanged, while Minecraft's slider applies it only when
        // it changes.
        method_25344();
        method_25346();
    }
}
