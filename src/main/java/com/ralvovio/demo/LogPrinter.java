package com.ralvovio.demo;

import android.util.Log;

import java.util.Arrays;

/**
 * Prints Logger's formatted, object and argument messages to the Android log.
 */
public class LogPrinter {

    private static final String TAG = "_pluto";

    private LogPrinter() {
    }

    public static void printFormat(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void printObject(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    public static void printArgs(String message, Object... args) {
        Log.d(TAG, message + " " + Arrays.toString(args));
    }

    public static LogPrinter withTag(String tag) {
        return new LogPrinter();
    }

    // Every message goes straight to the log: nothing waits to be written.
    public void flush() {
    }
}
