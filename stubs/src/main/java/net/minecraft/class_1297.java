// Stand-in for Minecraft's entity: id, position, rotation and velocity. Each tick it moves by its
// velocity under gravity and stops on the ground; discarding it takes it out of the world.
package net.minecraft;

public class class_1297 {
    private static final double GRAVITY = 0.05;
    private static int nextId = 1;
    public final class_1299 type;
    private final class_1937 world;
    private int id = nextId++;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean removed;

    public class_1297(class_1299 type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
        world.remove(this);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_310.method_1551().print("sound " + sound.id() + " at " + position() + " local");
    }

    void tick() {
        // Every entity here falls by 0.05 a tick with no drag; Minecraft gives a thrown experience
        // bottle 0.07 and slows it by 0.99 each tick.
        velocity = new class_243(velocity.field_1352, velocity.field_1351 - GRAVITY, velocity.field_1350);
        method_5814(x + velocity.field_1352, Math.max(class_1937.GROUND, y + velocity.field_1351), z + velocity.field_1350);
    }

    class_243 position() {
        return new class_243(x, y, z);
    }

    @Override
    public String toString() {
        return "entity " + id + " " + type.name() + " at " + position();
    }
}
