// Stand-in for Minecraft's screen: holds its widgets; rendering prints the background (blurred at
// most once a frame) and widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public final List<class_339> children = new ArrayList<>();
    protected final class_2561 field_22785;
    protected final class_327 field_22793 = new class_327();
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T child) {
        // The stub keeps one list, while Minecraft's screen also adds the widget to its drawable
        // and selectable lists.
        children.add(child);
        return child;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        children.forEach(child -> field_22787.print(child.toString()));
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22787.field_1687 == null) {
            method_57728(context, delta);
        }
        method_57735(context);
    }

    protected void method_52752(class_332 context) {
        field_22787.print("background: in-game");
    }

    protected void method_57728(class_332 context, float delta) {
        field_22787.print("background: panorama");
    }

    protected void method_57735(class_332 context) {
        if (context.blurred) {
            throw new IllegalStateException("Can only blur once per frame");
        }
        context.blurred = true;
        field_22787.print("background: blur");
    }
}
