// Stand-in for Minecraft's entity spawn packet: the type and position a server sends.
package net.minecraft;

public record class_2604(class_1299 method_11169, double method_11175, double method_11174, double method_11176) {
}
