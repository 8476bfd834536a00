// Stand-in for Minecraft's entity types: the experience bottle and the player.
package net.minecraft;

public record class_1299(String name) {
    public static final class_1299 field_6064 = new class_1299("experience_bottle");
    public static final class_1299 PLAYER = new class_1299("player");
}
