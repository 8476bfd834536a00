// Stand-in for Minecraft's world: entities by id, and solid ground below y = 64 that a raycast hits
// when its segment reaches it.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1937 {
    public static final double GROUND = 64.0;
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public Collection<class_1297> entities() {
        return entities.values();
    }

    public class_3965 method_17742(class_3959 context) {
        // Only the end point's height decides a hit; Minecraft traces blocks along the whole
        // segment.
        return new class_3965(context.end().field_1351 <= GROUND ? class_239.class_240.BLOCK : class_239.class_240.field_1333);
    }

    void remove(class_1297 entity) {
        if (entities.remove(entity.getId()) != null) {
            class_310.method_1551().print("removed " + entity);
        }
    }
}
