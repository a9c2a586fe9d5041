package com.ralvovio.demo;

import org.jetbrains.annotations.NotNull;

public final class MathUtil extends BaseMathUtil {
    @NotNull
    public static NumberProgression take(@NotNull NumberProgression progression, int step) {
        return BaseMathUtil.take(progression, step);
    }

    public static float maxFloat(float value, float minimum) {
        return BaseMathUtil.maxFloat(value, minimum);
    }

    public static int maxInt(int value, int minimum) {
        return BaseMathUtil.maxInt(value, minimum);
    }

    public static long maxLong(long value, long minimum) {
        return BaseMathUtil.maxLong(value, minimum);
    }

    public static long minLong(long value, long maximum) {
        return BaseMathUtil.minLong(value, maximum);
    }

    public static int minInt(int value, int maximum) {
        return BaseMathUtil.minInt(value, maximum);
    }

    public static int clampInt(int value, int minimum, int maximum) {
        return BaseMathUtil.clampInt(value, minimum, maximum);
    }

    @NotNull
    public static NumberProgression createBuffer(int start, int end) {
        return BaseMathUtil.createBuffer(start, end);
    }

    @NotNull
    public static NumberRange createPair(int start, int end) {
        return BaseMathUtil.createPair(start, end);
    }
}
