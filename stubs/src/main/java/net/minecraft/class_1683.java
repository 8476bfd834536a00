// Stand-in for Minecraft's thrown experience bottle entity.
package net.minecraft;

public class class_1683 extends class_1297 {
    private class_1799 item;

    public class_1683(class_1937 world, class_1309 owner, class_1799 stack) {
        // Owner ignored; Minecraft records it and places the bottle near its eyes.
        super(class_1299.field_6064, world);
        item = stack;
    }

    public void method_16940(class_1799 stack) {
        item = stack;
    }
}
