/*
 * Holds the mod's three settings in one shared static instance and persists it as pretty-printed
 * JSON in the Fabric config directory. load replaces INSTANCE with the parsed file when the file
 * exists and parses to a non-null object, and otherwise keeps the current instance. It then clamps
 * the values and writes them back. save and the fastModeSpeed accessor both clamp first, so a
 * speed set directly on the field is brought into range before it is written or read.
 */
package me.elroto.xpbottleoptimizer.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Config schema + persistence.
 *
 * Stored at: {@code config/xpbottleoptimizer.json}
 */
public final class XPBottleOptimizerConfig
{
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("xpbottleoptimizer.json");

    /**
     * Reassigned wholesale by load, so code should read it through INSTANCE each time rather than
     * hold on to an earlier object.
     */
    public static XPBottleOptimizerConfig INSTANCE = new XPBottleOptimizerConfig();

    public boolean fastMode = false;

    public boolean audioLink = false;

    /**
     * Fast Mode speed multiplier (1.0x-10.0x).
     */
    public double fastModeSpeed = 2.0;

    public static void load()
    {
        if (Files.exists(PATH))
        {
            try (Reader r = Files.newBufferedReader(PATH))
            {
                XPBottleOptimizerConfig loaded = GSON.fromJson(r, XPBottleOptimizerConfig.class);
                // An empty file or a literal JSON null parses to null; skipping that case keeps
                // INSTANCE from ever becoming null.
                if (loaded != null) INSTANCE = loaded;
            }
            catch (JsonSyntaxException | IOException ignored)
            {
                // If the config is corrupt or unreadable, silently fall back to defaults.
            }
        }
        INSTANCE.clamp();
        // Saving right after loading creates a missing file and rewrites any out-of-range values
        // in their clamped form.
        save();
    }

    public static void save()
    {
        INSTANCE.clamp();
        try
        {
            // The parent directory may not exist on a first run, and the writer below would fail
            // without it.
            Files.createDirectories(PATH.getParent());
            try (Writer w = Files.newBufferedWriter(PATH))
            {
                GSON.toJson(INSTANCE, w);
            }
        }
        catch (IOException ignored)
        {
            // Saving is best-effort; write failures are ignored.
        }
    }

    /**
     * Fast Mode speed multiplier, clamped to 1.0-10.0.
     */
    public static double fastModeSpeed()
    {
        INSTANCE.clamp();
        return INSTANCE.fastModeSpeed;
    }

    private void clamp()
    {
        // NaN would pass through Math.min and Math.max unchanged, so a non-finite value is reset
        // to the default first; after that 15.0 clamps to 10.0 and 0.5 to 1.0.
        if (!Double.isFinite(fastModeSpeed)) fastModeSpeed = 2.0;
        fastModeSpeed = Math.max(1.0, Math.min(10.0, fastModeSpeed));
    }
}
