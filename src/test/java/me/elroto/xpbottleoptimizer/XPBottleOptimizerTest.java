/*
 * Drives the mod end to end through text commands passed to run, then checks what lands in the
 * client's world and log. The loader starts once with the config file deleted, so its first write
 * holds the defaults. Before each test the config object, the open screen, the held key and the
 * world are reset and the log is emptied, so every count only sees that test. Fakes are told apart
 * from other entities by a negative id. A command's effect is judged by whether it grew the log.
 */
package me.elroto.xpbottleoptimizer;

import static net.minecraft.client.main.Main.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.elroto.xpbottleoptimizer.config.XPBottleOptimizerConfig;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2604;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod as the stand-in game loads and drives it: mixins applied by the agent, commands of the start. */
class XPBottleOptimizerTest {
    /**
     * Relative path, matching the config folder that FabricLoader.getConfigDir reports under the
     * working directory.
     */
    private static final Path CONFIG = Path.of("config", "xpbottleoptimizer.json");
    private static final class_310 client = Main.client;
    /**
     * Captured before any test rewrites the file, so the default-content check sees the very first
     * write.
     */
    private static String configAtStart;

    @BeforeAll
    static void start() throws Exception {
        // Deleting first makes start write a fresh default file instead of loading one left over
        // from an earlier run.
        Files.deleteIfExists(CONFIG);
        FabricLoader.start();
        configAtStart = Files.readString(CONFIG);
    }

    @BeforeEach
    void joinAfresh() {
        // Tests set fields on INSTANCE directly, so a new object keeps one test's settings out of
        // the next.
        XPBottleOptimizerConfig.INSTANCE = new XPBottleOptimizerConfig();
        // Closes any screen a config-screen test left open; the Done assertions expect null once
        // no screen remains.
        client.field_1755 = null;
        // Releases a key a fast-mode test held down, which would otherwise keep adding held
        // extras.
        run("key up");
        // A fresh world also drops fakes, scheduled extras and an opt-out left by the previous
        // test.
        rejoin();
        client.log.clear();
    }

    /** Leaves the world for a tick, then joins a new one. */
    private static void rejoin() {
        run("leave");
        run("tick");
        run("join");
    }

    private static List<class_1297> fakes() {
        // class_1297 gives ids counting up from 1, so a negative id can only come from
        // method_5838; that is what marks a fake.
        return client.field_1687.entities().stream().filter(entity -> entity.getId() < 0).toList();
    }

    private static long printed(String prefix) {
        return client.log.stream().filter(line -> line.startsWith(prefix)).count();
    }

    /** Whether the command printed anything: an entity added, a sound played. */
    private static boolean shows(String command) {
        int before = client.log.size();
        run(command);
        // Any new line counts, so this tells only whether something got through, not what it
        // printed.
        return client.log.size() > before;
    }

    /** Puts the player high up, so that fakes fly for longer than any window. */
    private static void high() {
        // A fake then starts at 201.52, 0.1 below the eye at 201.62 (200 + 1.62 in class_1657),
        // and the ground at 64 is far enough below that nothing lands within the tested windows.
        client.field_1724.method_5814(0, 200, 0);
    }

    private static void fastMode(double speed) {
        XPBottleOptimizerConfig.INSTANCE.fastMode = true;
        XPBottleOptimizerConfig.INSTANCE.fastModeSpeed = speed;
    }

    @Test
    void startCreatesTheConfigFileAndRegistersTheOptOutChannel() {
        // Every key is written, with fastModeSpeed 2.0, the same default a NaN speed falls back to
        // later.
        assertEquals("{\n  \"fastMode\": false,\n  \"audioLink\": false,\n  \"fastModeSpeed\": 2.0\n}", configAtStart);
        // The opt-out channel has a handler, so false is taken quietly; the unknown channel is the
        // only line logged.
        run("payload xpbottleoptimizer:bottle_optout false");
        run("payload other:channel true");
        assertEquals(List.of("payload dropped: other:channel"), client.log);
    }

    @Test
    void rightClickWithABottleInEitherHandPutsAFakeIntoTheWorldAtOnce() {
        // The fake appears in the same call, before any tick; 65.52 is 0.1 below the eye of a
        // player at y 64 (64 + 1.62).
        run("use");
        assertEquals(1, fakes().size());
        assertEquals(class_1299.field_6064, fakes().get(0).type);
        assertEquals(65.52, fakes().get(0).method_23318(), 1e-9);
        // Waiting 3 ticks clears the click cooldown, so the off-hand use is not swallowed.
        run("tick 3");
        run("hold main empty");
        run("hold off experience_bottle");
        run("use off");
        assertEquals(2, fakes().size());
    }

    @Test
    void aFakeOnTheGroundIsRemovedWithTheLocalBreakSoundOnlyWithAudioLink() {
        // Pitch 90 points straight down (class_243.method_1030), so the fake reaches the ground
        // within the 5 ticks.
        run("look 0 90");
        run("use");
        run("tick 5");
        assertTrue(fakes().isEmpty());
        // The server's spawn and sound arrive after the fake's hit and are still cancelled.
        assertFalse(shows("spawn 0 65.5 0"));
        assertFalse(shows("sound 0 64 0"));
        assertEquals(0, printed("sound"));
        // Same throw with audioLink: the removal now plays the break sound locally at the landing
        // point, where class_1297.tick held y at 64.
        XPBottleOptimizerConfig.INSTANCE.audioLink = true;
        run("use");
        run("tick 5");
        assertTrue(fakes().isEmpty());
        assertEquals(List.of("sound block.glass.break at (0.00, 64.00, 0.00) local"),
                client.log.stream().filter(line -> line.startsWith("sound")).toList());
    }

    @Test
    void theServerSpawnOfTheBottleIsDroppedOnceAndOnlyNearby() {
        run("use");
        // 10 blocks away is outside the reach, so it passes without using up the prediction; the
        // next nearby spawn is dropped and the one after passes: one drop per fake.
        assertTrue(shows("spawn 10 65 0"));
        assertFalse(shows("spawn 0.5 65 0.5"));
        assertTrue(shows("spawn 0.5 65 0.5"));
    }

    @Test
    void theServerBreakSoundNearAPredictionIsDroppedInBothForms() {
        run("use");
        // An id with no entity behind it passes; the player's id is dropped.
        assertTrue(shows("entitysound 999999"));
        assertFalse(shows("entitysound " + client.field_1724.getId()));
        run("tick 3");
        run("use");
        // The positional form is also dropped only once per prediction, so the identical second
        // sound passes.
        assertFalse(shows("sound 0 64 1"));
        assertTrue(shows("sound 0 64 1"));
    }

    @Test
    void fastModeAddsScheduledExtrasAfterAClickAndExtrasWhileTheKeyIsHeld() {
        // At speed 3 a click gives 3 fakes in all after 4 ticks: itself and 2 scheduled extras.
        fastMode(3.0);
        run("use");
        run("tick 4");
        assertEquals(3, fakes().size());
        // Holding at speed 4 adds one fake per tick here: 3 ticks take the count from 3 to 6.
        XPBottleOptimizerConfig.INSTANCE.fastModeSpeed = 4.0;
        run("hold main empty");
        run("hold off experience_bottle");
        run("key down");
        run("tick 3");
        assertEquals(6, fakes().size());
    }

    @Test
    void theOptOutPayloadStopsPredictionAndClearsTheFakesUntilTurnedBackOn() {
        run("use");
        // Opt-out also removes fakes already in the world, not only later ones.
        run("payload xpbottleoptimizer:bottle_optout true");
        assertTrue(fakes().isEmpty());
        run("tick 3");
        run("use");
        assertTrue(fakes().isEmpty());
        run("payload xpbottleoptimizer:bottle_optout false");
        run("use");
        assertEquals(1, fakes().size());
    }

    @Test
    void aSpeedOutOfRangeInTheConfigFileIsClampedAndTheFileRewrittenWithEveryKey() throws Exception {
        // Only one key, out of range: loading must clamp it to 10 and write all three keys back.
        Files.writeString(CONFIG, "{\"fastModeSpeed\": 25.0}");
        // A second start runs the client entrypoint again, which reloads the file.
        FabricLoader.start();
        assertEquals(10.0, XPBottleOptimizerConfig.fastModeSpeed());
        assertEquals("{\n  \"fastMode\": false,\n  \"audioLink\": false,\n  \"fastModeSpeed\": 10.0\n}", Files.readString(CONFIG));
    }

    @Test
    void theConfigScreenFromModMenuSavesEachChangeAndDoneGoesBack() throws Exception {
        run("modmenu");
        // Kept to check that Done returns to this very screen once a second one is opened on top
        // of it.
        class_437 first = client.field_1755;
        run("click Fast Mode: OFF");
        run("click Audio Link: OFF");
        // Each click and slide is saved at once, without Done; half the slider stores 5.5.
        run("slide 0.5");
        String saved = Files.readString(CONFIG);
        assertTrue(saved.contains("\"fastMode\": true") && saved.contains("\"audioLink\": true") && saved.contains("\"fastModeSpeed\": 5.5"), saved);
        // Opened while the first screen is current, the new one takes it as parent
        // (ModMenuApi.openConfigScreens), so Done goes back one level at a time.
        run("modmenu");
        run("click Done");
        assertSame(first, client.field_1755);
        run("click Done");
        assertNull(client.field_1755);
        run("leave");
        run("modmenu");
        run("render");
        assertEquals(1, printed("background: blur"));
    }

    @Test
    void aClickWaitsOutTheCooldownAndPausesHeldExtrasForItsGrace() {
        // Pins the cooldown: a second use in the same tick and one 2 ticks later add nothing; one
        // 3 ticks after the first adds the second fake.
        run("use");
        run("use");
        run("tick 2");
        run("use");
        assertEquals(1, fakes().size());
        run("tick");
        run("use");
        assertEquals(2, fakes().size());
        fastMode(4.0);
        run("tick 3");
        // The key is already down when the click lands, so the click's grace, not the key press,
        // decides when held extras start.
        run("key down");
        run("use");
        run("tick 4");
        // The click, its 3 scheduled extras, and held extras only on the 2 ticks after the grace.
        assertEquals(2 + 1 + 3 + 2, fakes().size());
    }

    @Test
    void anotherItemAnEmptyHandOrASpectatorMakesNoFake() {
        run("hold main snowball");
        run("use");
        run("hold main empty");
        run("use");
        run("hold main experience_bottle");
        // Set straight on the field that method_7325 reports, with a bottle still in the main
        // hand.
        client.field_1724.spectator = true;
        run("use");
        assertTrue(fakes().isEmpty());
    }

    @Test
    void aFakeThatHitsNothingIsRemovedAt28TicksWithoutASound() {
        // Turned on so the test shows that expiring in the air stays silent even when landing
        // sounds are enabled.
        XPBottleOptimizerConfig.INSTANCE.audioLink = true;
        high();
        run("use");
        // Still present after 27 ticks and gone after 28.
        run("tick 27");
        assertEquals(1, fakes().size());
        run("tick");
        assertTrue(fakes().isEmpty());
        assertEquals(0, printed("sound"));
    }

    @Test
    void theSpawnWindowReaches4BlocksLetsOtherTypesPassAndEndsAfter18Ticks() {
        high();
        run("use");
        // A player-type spawn at the throw point goes through; the count of 2 covers the fake's
        // own addition and this player.
        Main.network.method_11112(new class_2604(class_1299.PLAYER, 0, 201.52, 0));
        assertEquals(2, printed("added entity"));
        // 4.01 blocks off passes and exactly 4 is dropped, so the reach includes its edge.
        assertTrue(shows("spawn 0 201.52 4.01"));
        assertFalse(shows("spawn 0 201.52 4"));
        // Each use below makes a fresh prediction; its spawn is still dropped 17 ticks later but
        // passes 18 ticks later.
        run("tick 3");
        run("use");
        run("tick 17");
        assertFalse(shows("spawn 0 201.52 0"));
        run("use");
        run("tick 18");
        assertTrue(shows("spawn 0 201.52 0"));
    }

    @Test
    void theSoundWindowEndsAfter14Ticks() {
        high();
        run("use");
        // Still dropped 13 ticks after the throw; passes 14 ticks after it.
        run("tick 13");
        assertFalse(shows("sound 0 201.52 0"));
        run("use");
        run("tick 14");
        assertTrue(shows("sound 0 201.52 0"));
    }

    @Test
    void heldExtrasNeverCancelAServerSpawn() {
        fastMode(4.0);
        run("key down");
        run("tick 2");
        assertEquals(2, fakes().size());
        // Held extras alone consume no spawn: one sent at the fakes' start point passes.
        assertTrue(shows("spawn 0 65.52 0"));
    }

    @Test
    void aTickWithNoWorldResetsTheOptOutAndDropsScheduledExtras() {
        fastMode(3.0);
        run("use");
        // The tick inside rejoin runs with no world, so the extras scheduled by this click must be
        // gone before the new world ticks.
        rejoin();
        run("tick 4");
        assertTrue(fakes().isEmpty());
        run("payload xpbottleoptimizer:bottle_optout true");
        // An opt-out set in one world is forgotten after leaving, so the next world predicts
        // again.
        rejoin();
        run("use");
        assertEquals(1, fakes().size());
    }

    @Test
    void anEmptyOrCorruptConfigFileKeepsTheValuesAndANonFiniteSpeedBecomesTheDefault() throws Exception {
        // Set before loading, so the loop can tell that a failed parse keeps the value in memory
        // and writes it back.
        XPBottleOptimizerConfig.INSTANCE.audioLink = true;
        for (String corrupt : List.of("", "{not json")) {
            Files.writeString(CONFIG, corrupt);
            XPBottleOptimizerConfig.load();
            assertTrue(XPBottleOptimizerConfig.INSTANCE.audioLink);
            assertTrue(Files.readString(CONFIG).contains("\"audioLink\": true"));
        }
        // NaN is not finite, so it is replaced by the default 2.0 rather than clamped.
        Files.writeString(CONFIG, "{\"fastModeSpeed\": NaN}");
        XPBottleOptimizerConfig.load();
        assertEquals(2.0, XPBottleOptimizerConfig.fastModeSpeed());
    }

    @Test
    void theSliderStartsAtTheStoredSpeed() {
        // The label shows the stored speed, so the slider must open at 4.0 rather than at a fixed
        // spot.
        XPBottleOptimizerConfig.INSTANCE.fastModeSpeed = 4.0;
        run("modmenu");
        assertTrue(client.field_1755.children.stream().anyMatch(widget -> widget.label().equals("Fast Mode: 4.0x")));
    }
}
