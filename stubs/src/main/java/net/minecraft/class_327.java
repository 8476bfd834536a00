// Stand-in for Minecraft's font renderer.
package net.minecraft;

public class class_327 {
}
