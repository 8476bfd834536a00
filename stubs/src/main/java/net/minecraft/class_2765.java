// Stand-in for Minecraft's entity sound packet: the sound and the entity id it plays at.
package net.minecraft;

public record class_2765(class_6880<class_3414> method_11882, int method_11883) {
}
