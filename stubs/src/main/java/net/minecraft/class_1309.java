// Stand-in for Minecraft's living entity: what it holds in each hand.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1799 mainHand = class_1799.EMPTY;
    public class_1799 offHand = class_1799.EMPTY;

    public class_1309(class_1299 type, class_1937 world) {
        super(type, world);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? mainHand : offHand;
    }
}
