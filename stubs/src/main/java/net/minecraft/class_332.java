// Stand-in for Minecraft's draw context, one a frame: drawn text is printed.
package net.minecraft;

public class class_332 {
    boolean blurred;

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        class_310.method_1551().print(String.format("text '%s' centered at %d,%d color %06X", text.text(), centerX, y, color));
    }
}
