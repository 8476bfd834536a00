// Stand-in for Minecraft's client interaction manager: the use of an item in a hand.
package net.minecraft;

public class class_636 {
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        // Always PASS here, whatever the item, while Minecraft's manager returns the result of
        // using the held item.
        return class_1269.PASS;
    }
}
