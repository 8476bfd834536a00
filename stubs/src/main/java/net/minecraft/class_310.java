// Stand-in for Minecraft's client (MinecraftClient): holds the world, the player, the screen and the
// options; its tick moves the world's entities. What the stand-ins do is printed and kept in log.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;
    public final List<String> log = new ArrayList<>();
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_315 field_1690 = new class_315();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1574() {
        if (field_1687 != null) {
            field_1687.tick();
        }
    }

    /**
     * The screen is always sized 320 by 240 here, while Minecraft's client uses the scaled window
     * size.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, 320, 240);
        }
        print("screen: " + (screen == null ? "game" : screen.field_22785.text()));
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void print(String line) {
        log.add(line);
        System.out.println(line);
    }
}
