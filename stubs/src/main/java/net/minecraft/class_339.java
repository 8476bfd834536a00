// Stand-in for Minecraft's clickable widget: position, size and label.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * The stub adds this itself; Minecraft reads a widget's label through its getMessage method.
     */
    public String label() {
        return message.text();
    }

    @Override
    public String toString() {
        return String.format("widget '%s' at %d,%d size %dx%d", label(), x, y, width, height);
    }
}
