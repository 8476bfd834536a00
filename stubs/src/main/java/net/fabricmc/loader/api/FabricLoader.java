// Stand-in for Fabric Loader: reads each fabric.mod.json on the class path, creates its entrypoints
// and starts the client ones. The config folder is config/ under the working directory.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        entrypoints.getOrDefault(key, List.of()).forEach(entrypoint -> found.add(type.cast(entrypoint)));
        return found;
    }

    /** The loader's start: creates every entrypoint anew, then runs the client ones. */
    public static void start() throws ReflectiveOperationException, IOException {
        // Clearing first lets a second start make fresh entrypoints and run them again; Fabric
        // Loader starts a game's entrypoints only once.
        INSTANCE.entrypoints.clear();
        for (JsonObject mod : mods()) {
            for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement name : key.getValue().getAsJsonArray()) {
                    // Only a plain class name with a public no-argument constructor works here;
                    // Fabric Loader also accepts object entries and member references.
                    Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                    INSTANCE.entrypoints.computeIfAbsent(key.getKey(), k -> new ArrayList<>()).add(entrypoint);
                }
            }
        }
        for (ClientModInitializer entrypoint : INSTANCE.getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
    }

    /** Every fabric.mod.json on the class path. */
    public static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }
}
