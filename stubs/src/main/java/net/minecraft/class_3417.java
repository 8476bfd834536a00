// Stand-in for Minecraft's sound events: the two that the mod names.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14637 = new class_3414("entity.splash_potion.break");
    public static final class_3414 field_14839 = new class_3414("block.glass.break");
}
