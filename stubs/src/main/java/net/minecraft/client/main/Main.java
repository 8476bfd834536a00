// Stand-in for Minecraft's start: runs the loader's start, joins a world with the local player at
// (0, 64, 0) holding experience bottles, then reads commands from standard input, one a line, until
// its end or quit, and prints what the world, sounds, network and screen do.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2604;
import net.minecraft.class_2765;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_9129;

public final class Main {
    public static final class_310 client = new class_310();
    public static final class_634 network = new class_634();
    private static final class_636 interactions = new class_636();

    public static void main(String[] args) throws Exception {
        // The launch arguments are ignored here, while Minecraft's start parses them for the
        // session, folders and window.
        FabricLoader.start();
        join();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                try {
                    run(line);
                } catch (RuntimeException e) {
                    System.out.println("bad command: " + line.trim());
                }
            }
        }
    }

    public static void join() {
        client.field_1687 = new class_638();
        class_746 player = new class_746(client.field_1687);
        player.method_5814(0, 64, 0);
        player.mainHand = new class_1799(class_1802.field_8287, 64);
        client.field_1724 = player;
        client.field_1687.method_53875(player);
    }

    public static void run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split("\\s+");
        class_746 player = client.field_1724;
        switch (words[0]) {
            case "use" -> interactions.method_2919(player, rest.equals("off") ? class_1268.OFF_HAND : class_1268.MAIN_HAND);
            case "hold" -> {
                class_1799 stack = args[1].equals("empty") ? class_1799.EMPTY : new class_1799(new class_1792(args[1]), 64);
                if (args[0].equals("off")) {
                    player.offHand = stack;
                } else {
                    player.mainHand = stack;
                }
            }
            case "look" -> {
                player.method_36456(Float.parseFloat(args[0]));
                player.method_36457(Float.parseFloat(args[1]));
            }
            case "key" -> client.field_1690.field_1904.pressed = args[0].equals("down");
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    client.method_1574();
                }
            }
            case "spawn" -> network.method_11112(new class_2604(class_1299.field_6064, number(args[0]), number(args[1]), number(args[2])));
            case "sound" -> network.method_11146(new class_2767(new class_6880<>(class_3417.field_14637), number(args[0]), number(args[1]), number(args[2])));
            case "entitysound" -> network.method_11125(new class_2765(new class_6880<>(class_3417.field_14637), Integer.parseInt(rest)));
            case "payload" -> {
                String[] channel = args[0].split(":");
                class_9129 buf = new class_9129(Unpooled.buffer()).method_52964(args[1].equals("true"));
                if (!ClientPlayNetworking.deliver(class_2960.method_60655(channel[0], channel[1]), buf)) {
                    client.print("payload dropped: " + args[0]);
                }
            }
            case "leave" -> {
                client.field_1687 = null;
                client.field_1724 = null;
                client.print("left the world");
            }
            case "join" -> join();
            case "modmenu" -> ModMenuApi.openConfigScreens(client);
            case "click" -> ((class_4185) widget(rest)).press();
            case "slide" -> ((class_357) widget(null)).setValue(number(rest));
            case "render" -> client.field_1755.method_25394(new class_332(), 0, 0, 0.0F);
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    /** The open screen's widget with this label, or its slider when the label is null. */
    private static class_339 widget(String label) {
        return client.field_1755.children.stream()
                .filter(w -> label == null ? w instanceof class_357 : w.label().equals(label))
                .findFirst().orElseThrow();
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
