package com.ralvovio.demo;

import android.util.Log;

import java.util.Arrays;

/**
 * Prints Logger's formatted, object and argument messages to the Android log under a tag.
 */
public final class LogPrinter {

    private static final String DEFAULT_TAG = "_pluto";

    private final String tag;

    private LogPrinter(String tag) {
        this.tag = tag;
    }

    public static LogPrinter withTag(String tag) {
        return new LogPrinter(tag);
    }

    public static void printFormat(String format, Object... args) {
        Log.d(DEFAULT_TAG, String.format(format, args));
    }

    public static void printObject(Object object) {
        Log.d(DEFAULT_TAG, String.valueOf(object));
    }

    public static void printArgs(String message, Object... args) {
        Log.d(DEFAULT_TAG, message + " " + Arrays.toString(args));
    }

    /**
     * The Android log is written at once, so there is nothing left to write.
     */
    public void flush() {
    }
}
