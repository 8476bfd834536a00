// Stand-in for Minecraft's client network handler: a spawn packet adds the entity to the world, and
// a sound packet plays (prints) the sound.
package net.minecraft;

public class class_634 {
    public void method_11112(class_2604 packet) {
        // The stub runs this on the caller's thread, while Minecraft's handler first moves the
        // packet to the client thread.
        class_310 client = class_310.method_1551();
        class_1297 entity = new class_1297(packet.method_11169(), client.field_1687);
        entity.method_5814(packet.method_11175(), packet.method_11174(), packet.method_11176());
        client.field_1687.method_53875(entity);
    }

    public void method_11146(class_2767 packet) {
        class_243 at = new class_243(packet.method_11890(), packet.method_11889(), packet.method_11893());
        class_310.method_1551().print("sound " + packet.method_11894().comp_349().id() + " at " + at + " from server");
    }

    public void method_11125(class_2765 packet) {
        class_310.method_1551().print("sound " + packet.method_11882().comp_349().id() + " at entity " + packet.method_11883() + " from server");
    }
}
