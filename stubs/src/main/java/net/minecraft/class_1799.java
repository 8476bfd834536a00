// Stand-in for Minecraft's item stack: an item and a count.
package net.minecraft;

public record class_1799(class_1792 item, int count) {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 other) {
        return other.equals(item);
    }

    public class_1799 method_46651(int count) {
        return new class_1799(item, count);
    }
}
