// Stand-in for Minecraft's client world: adding entities, and each tick moving them.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    public void method_53875(class_1297 entity) {
        entities.put(entity.getId(), entity);
        class_310.method_1551().print("added " + entity);
    }

    public void tick() {
        List.copyOf(entities.values()).forEach(class_1297::tick);
    }
}
