// Stand-in for Minecraft's key binding: a pressed flag that the start sets.
package net.minecraft;

public class class_304 {
    public boolean pressed;

    public boolean method_1434() {
        return pressed;
    }
}
