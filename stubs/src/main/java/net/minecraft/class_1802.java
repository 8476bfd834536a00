// Stand-in for Minecraft's items: only the experience bottle.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8287 = new class_1792("experience_bottle");
}
