// Stand-in for Minecraft's player: eye height and spectator mode; it stands still.
package net.minecraft;

public class class_1657 extends class_1309 {
    public boolean spectator;

    public class_1657(class_1937 world) {
        super(class_1299.PLAYER, world);
    }

    public boolean method_7325() {
        return spectator;
    }

    public double method_23320() {
        // Always 1.62; Minecraft lowers it while sneaking.
        return method_23318() + 1.62;
    }

    @Override
    void tick() {
    }
}
