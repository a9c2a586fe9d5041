/*
 * Static helpers that forward int, long and float clamping, stepping and range building to
 * Kotlin's RangesKt, so Java callers need no Kotlin syntax.
 */
package com.ralvovio.demo;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class MathUtil {
    @NotNull
    public static IntProgression step(@NotNull IntProgression progression, int step) {
        return RangesKt.step(progression, step);
    }

    /**
     * Returns the larger of the two values: maxFloat(2f, 5f) is 5f.
     */
    public static float maxFloat(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static int maxInt(int value, int minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static long maxLong(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static long minLong(long value, long maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    public static int minInt(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    /**
     * Kotlin's coerceIn throws IllegalArgumentException when minimum exceeds maximum; clampInt(15,
     * 0, 10) gives 10.
     */
    public static int clampInt(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    @NotNull
    public static IntProgression downTo(int start, int end) {
        return RangesKt.downTo(start, end);
    }

    /**
     * The end is exclusive: until(0, 3) yields 0, 1, 2, while downTo(3, 0) includes both ends.
     */
    @NotNull
    public static IntRange until(int start, int end) {
        return RangesKt.until(start, end);
    }

    public static float max(float value, float minimum) {
        return maxFloat(value, minimum);
    }
}
