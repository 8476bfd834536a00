/*
 * Predicts throws on the client. When the local player uses a stack of class_1802.field_8287, it
 * spawns a local class_1683 entity with a negative id and records a PredictedBottle. For a short
 * window after that, the prediction cancels one matching server spawn packet and one
 * class_3417.field_14637 sound near the throw origin. tick must run every client tick: it counts
 * down the cooldowns, adds fast-mode extra throws, raycasts each fake between ticks to find block
 * hits, and retires predictions by age. All state is static and shared by these calls, and it is
 * wiped when the world or player is gone or when the server sends an opt-out.
 */
package me.elroto.xpbottleoptimizer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.elroto.xpbottleoptimizer.config.XPBottleOptimizerConfig;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1683;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2604;
import net.minecraft.class_2765;
import net.minecraft.class_2767;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class XPBottleOptimizer {
    /**
     * Ticks between counted real throws. It is also the post-click grace in which held fast mode
     * adds nothing, and the divisor for fast mode's per-tick rate.
     */
    private static final int THROW_COOLDOWN_TICKS = 3;
    /**
     * A prediction can cancel one server sound only while this many ticks remain in its window.
     */
    private static final int SOUND_SUPPRESSION_TICKS = 14;
    /**
     * Only predictions from a real click get this window. Fast-mode extras start at 0, so they
     * never cancel a server spawn.
     */
    private static final int SERVER_SPAWN_SUPPRESSION_TICKS = 18;
    /**
     * A fake that hits nothing is removed at this age.
     */
    private static final int MAX_FAKE_AGE_TICKS = 28;
    /**
     * Scheduled extras fire after a random delay of 1 to 4 ticks.
     */
    private static final int EXTRA_VISUAL_SPREAD_TICKS = 4;
    /**
     * A radius of 4 blocks (4 squared is 16) around the predicted origin, used to match a server
     * spawn.
     */
    private static final double SERVER_SPAWN_ORIGIN_DISTANCE_SQUARED = 16.0;
    private static final double SOUND_SUPPRESSION_DISTANCE_SQUARED = 16.0;

    /**
     * Live predictions, oldest first. Each one can cancel one spawn and one sound while its
     * windows are open.
     */
    private static final List<PredictedBottle> predictedBottles = new ArrayList<>();
    private static final List<ScheduledVisualThrow> scheduledVisualThrows = new ArrayList<>();
    private static final Random random = new Random();

    /**
     * While this is positive, onInteractItem ignores further uses.
     */
    private static int throwCooldownTicks;
    /**
     * Set together with the cooldown on a real throw. It keeps held fast mode from adding extras
     * right after a click.
     */
    private static int actualClickGraceTicks;
    /**
     * Each fake takes this id and then decrements it, so fakes get distinct negative ids.
     */
    private static int nextFakeEntityId = -1_200_000_000;
    /**
     * Set from the server payload. While true, no predictions are made.
     */
    private static boolean bottleOptedOut;
    /**
     * Fractional count of extra throws owed to held fast mode, capped at 10.
     */
    private static double heldExtraVisualThrows;

    private XPBottleOptimizer() {
    }

    /**
     * Reacts only to the client's own player with a non-null hand, a loaded world, no opt-out, no
     * active cooldown, method_7325 false, and a non-empty class_1802.field_8287 stack in that
     * hand. A use that passes makes one prediction that can cancel a server spawn, queues
     * fast-mode extras, and restarts both 3-tick counters. Further uses are then ignored until
     * tick has decremented the cooldown three times.
     */
    public static void onInteractItem(class_1657 player, class_1268 hand) {
        if (!(player instanceof class_746 clientPlayer)) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null || client.field_1724 != clientPlayer || hand == null) {
            return;
        }

        if (bottleOptedOut) {
            return;
        }

        if (throwCooldownTicks > 0 || clientPlayer.method_7325()) {
            return;
        }

        class_1799 stack = clientPlayer.method_5998(hand);

        if (stack.method_7960() || !stack.method_31574(class_1802.field_8287)) {
            return;
        }

        addPredictedBottle(client, clientPlayer, stack, true);
        scheduleExtraVisualThrows(stack);
        throwCooldownTicks = THROW_COOLDOWN_TICKS;
        actualClickGraceTicks = THROW_COOLDOWN_TICKS;
    }

    /**
     * Without a player or world, it resets every counter, removes all fakes and pending throws,
     * and lifts the opt-out, so the next world starts clean. Otherwise, extras from fast mode and
     * the schedule are added before the loop, so they are aged in this same pass.
     */
    public static void tick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            throwCooldownTicks = 0;
            actualClickGraceTicks = 0;
            heldExtraVisualThrows = 0.0;
            clearPredictions();
            bottleOptedOut = false;
            return;
        }

        if (throwCooldownTicks > 0) {
            throwCooldownTicks--;
        }

        if (actualClickGraceTicks > 0) {
            actualClickGraceTicks--;
        }

        tickHeldFastMode(client);
        tickScheduledVisualThrows(client);

        Iterator<PredictedBottle> iterator = predictedBottles.iterator();

        while (iterator.hasNext()) {
            PredictedBottle predictedBottle = iterator.next();

            // The counters keep falling below zero after they expire; every check uses <= 0.
            predictedBottle.age++;

            predictedBottle.soundTicks--;
            predictedBottle.serverSpawnTicks--;

            // A fake already removed, on a hit or elsewhere, plays no break sound. Its prediction is
            // dropped once both windows have closed, so a server spawn or sound arriving after the
            // hit is still cancelled.
            if (predictedBottle.fakeBottle != null && predictedBottle.fakeBottle.method_31481()) {
                if (predictedBottle.soundTicks <= 0 && predictedBottle.serverSpawnTicks <= 0) {
                    iterator.remove();
                }
                continue;
            }

            // A null fake reports its origin on every tick, so it never detects a hit and simply
            // expires at age 28.
            class_243 current = predictedBottle.currentPosition();

            // A ray from the last position to the current one; any block in between counts as an
            // impact. The prediction stays in the list afterwards, and the removed-fake branch
            // above handles it on later ticks.
            if (predictedBottle.lastPosition != null
                    && hasHitBlock(client, predictedBottle.lastPosition, current)) {
                playPredictionBreakSound(client);
                removeFakeBottle(predictedBottle);
                continue;
            }

            predictedBottle.lastPosition = current;

            // At age 28 both windows (14 and 18 ticks) have long closed, so dropping the
            // prediction loses no suppression.
            if (predictedBottle.age >= MAX_FAKE_AGE_TICKS) {
                removeFakeBottle(predictedBottle);
                iterator.remove();
            }
        }
    }

    /**
     * Runs on the client thread from the payload receiver. Either value drops the grace, the
     * accumulator and the pending extras. Only opting out also removes live fakes and predictions.
     */
    public static void setBottleOptedOut(boolean optedOut) {
        bottleOptedOut = optedOut;
        actualClickGraceTicks = 0;
        heldExtraVisualThrows = 0.0;
        scheduledVisualThrows.clear();

        if (optedOut) {
            clearPredictions();
        }
    }

    /**
     * Null-safe entry that passes the packet's sound and x, y, z to the shared matcher.
     */
    public static boolean shouldCancelSound(class_2767 packet) {
        if (packet == null) {
            return false;
        }

        return shouldCancelSound(packet.method_11894().comp_349(), packet.method_11890(), packet.method_11889(), packet.method_11893());
    }

    /**
     * For a sound tied to an entity, the entity's current position stands in for the sound's
     * position. An unknown id, or no client world, means no cancel.
     */
    public static boolean shouldCancelSound(class_2765 packet) {
        if (packet == null) {
            return false;
        }

        class_310 client = class_310.method_1551();

        if (client == null || client.field_1687 == null) {
            return false;
        }

        class_1297 entity = client.field_1687.method_8469(packet.method_11883());

        if (entity == null) {
            return false;
        }

        return shouldCancelSound(packet.method_11882().comp_349(), entity.method_23317(), entity.method_23318(), entity.method_23321());
    }

    /**
     * Cancels only a class_1299.field_6064 spawn whose position lies within 4 blocks of the origin
     * of a prediction whose spawn window is open. The first match closes that window, so one real
     * throw swallows at most one server spawn. For example, a spawn 3 blocks from the origin gives
     * 9, which is within 16.
     */
    public static boolean shouldCancelEntitySpawn(class_2604 packet) {
        if (packet == null || packet.method_11169() != class_1299.field_6064 || predictedBottles.isEmpty()) {
            return false;
        }

        Iterator<PredictedBottle> iterator = predictedBottles.iterator();

        while (iterator.hasNext()) {
            PredictedBottle predictedBottle = iterator.next();

            if (predictedBottle.serverSpawnTicks <= 0) {
                continue;
            }

            double distanceSquared =
                    squaredDistance(packet.method_11175(), packet.method_11174(), packet.method_11176(), predictedBottle.origin.field_1352, predictedBottle.origin.field_1351, predictedBottle.origin.field_1350);

            if (distanceSquared <= SERVER_SPAWN_ORIGIN_DISTANCE_SQUARED) {
                predictedBottle.serverSpawnTicks = 0;
                return true;
            }
        }

        return false;
    }

    /**
     * The oldest open prediction within 4 blocks consumes the sound. Later sounds need another
     * prediction whose window is still open.
     */
    private static boolean shouldCancelSound(class_3414 sound, double x, double y, double z) {
        if (sound != class_3417.field_14637 || predictedBottles.isEmpty()) {
            return false;
        }

        Iterator<PredictedBottle> iterator = predictedBottles.iterator();

        while (iterator.hasNext()) {
            PredictedBottle predictedBottle = iterator.next();

            if (predictedBottle.soundTicks <= 0) {
                continue;
            }

            double distanceSquared =
                    squaredDistance(x, y, z, predictedBottle.origin.field_1352, predictedBottle.origin.field_1351, predictedBottle.origin.field_1350);

            if (distanceSquared <= SOUND_SUPPRESSION_DISTANCE_SQUARED) {
                predictedBottle.soundTicks = 0;
                return true;
            }
        }

        return false;
    }

    /**
     * Any reflective or runtime failure returns null. The caller still records that prediction,
     * and it can still cancel packets.
     */
    private static class_1297 createFakeBottle(class_638 world, class_1309 owner, class_1799 stack, class_243 origin, class_243 velocity) {
        try {
            class_1683 entity = createExperienceBottleEntity(world, owner, stack);

            // Post-decrement: the first fake gets -1,200,000,000 and each later one gets one less.
            entity.method_5838(nextFakeEntityId--);
            entity.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
            entity.method_36456(owner.method_36454());
            // The pitch is offset by -20, matching the offset used for the velocity in
            // addPredictedBottle.
            entity.method_36457(owner.method_36455() - 20.0F);
            entity.method_18799(velocity);

            world.method_53875(entity);
            return entity;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    // Tries the constructor taking an item stack first, then falls back to the two-argument one
    private static class_1683 createExperienceBottleEntity(class_1937 world, class_1309 owner, class_1799 stack)
            throws ReflectiveOperationException {
        // Only a missing constructor triggers the fallback. Other reflective failures propagate to
        // createFakeBottle, which returns null.
        try {
            Constructor<class_1683> constructor =
                    class_1683.class.getConstructor(class_1937.class, class_1309.class, class_1799.class);

            return constructor.newInstance(world, owner, stack);
        } catch (NoSuchMethodException ignored) {
            Constructor<class_1683> constructor =
                    class_1683.class.getConstructor(class_1937.class, class_1309.class);

            class_1683 entity = constructor.newInstance(world, owner);
            entity.method_16940(stack);
            return entity;
        }
    }

    /**
     * Adds (speed − 1) / 3 extra predictions per tick while fast mode is on, no opt-out is set, no
     * screen is open, field_1690.field_1904 is pressed, and a matching stack is in the main hand
     * or else the off hand. For example, speed 2.5 adds 0.5 per tick, which is one extra every
     * second tick. Any failed condition zeroes the accumulator.
     */
    private static void tickHeldFastMode(class_310 client) {
        if (!XPBottleOptimizerConfig.INSTANCE.fastMode || bottleOptedOut || client.field_1755 != null || client.field_1690 == null || !client.field_1690.field_1904.method_1434()) {
            heldExtraVisualThrows = 0.0;
            return;
        }

        // During the grace after a real click, held mode adds nothing and restarts from zero.
        if (actualClickGraceTicks > 0) {
            heldExtraVisualThrows = 0.0;
            return;
        }

        class_746 player = client.field_1724;

        if (player.method_7325()) {
            heldExtraVisualThrows = 0.0;
            return;
        }

        class_1799 stack = player.method_6047();

        if (stack.method_7960() || !stack.method_31574(class_1802.field_8287)) {
            stack = player.method_6079();
        }

        if (stack.method_7960() || !stack.method_31574(class_1802.field_8287)) {
            heldExtraVisualThrows = 0.0;
            return;
        }

        double extraRate = XPBottleOptimizerConfig.fastModeSpeed() - 1.0;

        if (extraRate <= 0.0) {
            heldExtraVisualThrows = 0.0;
            return;
        }

        // The cap of 10 bounds the backlog. The whole part is spawned and the fraction carries
        // over to the next tick.
        heldExtraVisualThrows = Math.min(10.0, heldExtraVisualThrows + extraRate / THROW_COOLDOWN_TICKS);
        int throwsToSpawn = Math.min(10, (int) heldExtraVisualThrows);
        heldExtraVisualThrows -= throwsToSpawn;

        for (int i = 0; i < throwsToSpawn; i++) {
            // Extras pass false, so they can cancel sounds but never server spawns.
            addPredictedBottle(client, player, stack, false);
        }
    }

    /**
     * A pending throw spawns from the player's current position and aim, not from those at the
     * click.
     */
    private static void tickScheduledVisualThrows(class_310 client) {
        Iterator<ScheduledVisualThrow> iterator = scheduledVisualThrows.iterator();

        while (iterator.hasNext()) {
            ScheduledVisualThrow scheduledThrow = iterator.next();
            scheduledThrow.delayTicks--;

            if (scheduledThrow.delayTicks <= 0) {
                addPredictedBottle(client, client.field_1724, scheduledThrow.stack, false);
                iterator.remove();
            }
        }
    }

    /**
     * Queues round(speed) − 1 extras; for example, speed 2.6 rounds to 3 and gives 2. Any speed
     * below 1.5 gives none. Each extra gets its own 1–4 tick delay and stores
     * stack.method_46651(1).
     */
    private static void scheduleExtraVisualThrows(class_1799 stack) {
        if (!XPBottleOptimizerConfig.INSTANCE.fastMode || bottleOptedOut) {
            return;
        }

        int extras = Math.max(0, (int) Math.round(XPBottleOptimizerConfig.fastModeSpeed()) - 1);

        for (int i = 0; i < extras; i++) {
            int delay = 1 + random.nextInt(EXTRA_VISUAL_SPREAD_TICKS);
            scheduledVisualThrows.add(new ScheduledVisualThrow(delay, stack.method_46651(1)));
        }
    }

    /**
     * The origin is 0.1 below the method_23320 height. The velocity comes from
     * class_243.method_1030 with pitch minus 20 and yaw, normalized and scaled to 0.7. A
     * prediction is recorded even when the fake could not be made.
     */
    private static void addPredictedBottle(class_310 client, class_746 player, class_1799 stack, boolean suppressServerSpawn) {
        class_243 origin = new class_243(player.method_23317(), player.method_23320() - 0.1, player.method_23321());
        class_243 velocity = class_243.method_1030(player.method_36455() - 20.0F, player.method_36454())
                .method_1029()
                .method_1021(0.7);

        class_1297 fakeBottle = createFakeBottle(client.field_1687, player, stack.method_46651(1), origin, velocity);

        predictedBottles.add(new PredictedBottle(fakeBottle, origin, SOUND_SUPPRESSION_TICKS, suppressServerSpawn));
    }

    /**
     * Any result type other than class_239.class_240.field_1333 counts as a hit.
     */
    private static boolean hasHitBlock(class_310 client, class_243 from, class_243 to) {
        class_3965 hitResult = client.field_1687.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));

        return hitResult.method_17783() != class_239.class_240.field_1333;
    }

    /**
     * Plays locally only when the config's audioLink is on.
     */
    private static void playPredictionBreakSound(class_310 client) {
        if (XPBottleOptimizerConfig.INSTANCE.audioLink && client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_14839, 1.0F, 1.0F);
        }
    }

    /**
     * Null and already-removed fakes are skipped, so repeated calls are harmless.
     */
    private static void removeFakeBottle(PredictedBottle predictedBottle) {
        if (predictedBottle.fakeBottle != null && !predictedBottle.fakeBottle.method_31481()) {
            predictedBottle.fakeBottle.method_31472();
        }
    }

    /**
     * Also drops pending scheduled extras, so nothing respawns after a reset.
     */
    private static void clearPredictions() {
        for (PredictedBottle predictedBottle : predictedBottles) {
            removeFakeBottle(predictedBottle);
        }

        predictedBottles.clear();
        scheduledVisualThrows.clear();
    }

    private static double squaredDistance(double x1, double y1, double z1, double x2, double y2, double z2) {
        double x = x1 - x2;
        double y = y1 - y2;
        double z = z1 - z2;

        return x * x + y * y + z * z;
    }

    /**
     * One throw: the fake (null if creation failed), a fixed origin for packet matching, the last
     * position for raycasts, and two windows that drop to 0 once used or expired.
     */
    private static final class PredictedBottle {
        private final class_1297 fakeBottle;
        private final class_243 origin;
        private class_243 lastPosition;
        private int age;
        private int soundTicks;
        private int serverSpawnTicks;

        private PredictedBottle(class_1297 fakeBottle, class_243 origin, int soundTicks, boolean suppressServerSpawn) {
            this.fakeBottle = fakeBottle;
            this.origin = origin;
            this.lastPosition = origin;
            this.soundTicks = soundTicks;
            this.serverSpawnTicks = suppressServerSpawn
                    ? SERVER_SPAWN_SUPPRESSION_TICKS
                    : 0;
        }

        private class_243 currentPosition() {
            if (fakeBottle == null) {
                return origin;
            }

            return new class_243(fakeBottle.method_23317(), fakeBottle.method_23318(), fakeBottle.method_23321());
        }
    }

    /**
     * A queued fast-mode extra. It waits delayTicks before it becomes a prediction.
     */
    private static final class ScheduledVisualThrow {
        private int delayTicks;
        private final class_1799 stack;

        private ScheduledVisualThrow(int delayTicks, class_1799 stack) {
            this.delayTicks = delayTicks;
            this.stack = stack;
        }
    }
}
