/*
 * Static logging gate whose log methods do nothing while the shared enabled flag is false. Both
 * log overloads route to logChunked, which also returns early on a null or empty tag or text.
 * logFormat, logObject and logArgs delegate to LogPrinter and catch its exceptions.
 */
package com.ralvovio.demo;

public class Logger {

    /**
     * Shared switch checked first by logChunked, logFormat, logObject and logArgs; it starts
     * false.
     */
    public static boolean enabled = false;

    public static void log(String message) {
        // Uses the fixed tag _pluto, which is also the tag flush passes to LogPrinter.
        Logger.logChunked("_pluto", message);
    }

    public static void log(String tag, String message) {
        Logger.logChunked(tag, message);
    }

    public static void logChunked(String tag, String text) {
        if (!enabled) {
            return;
        }

        if (tag == null || tag.length() == 0 || text == null || text.length() == 0) {
            return;
        }

        int maxLogSize = 3072;

        int size = text.length();

        if (size > maxLogSize) {
            // strips leading chunks of maxLogSize characters; nothing is printed
            String tempStr = text;
            while (tempStr.length() > maxLogSize) {
                // replace drops every occurrence of the leading 3072-character run, not only the
                // prefix; for 7000 characters with no repeats this leaves 3928, then 856, and the
                // loop stops.
                tempStr = tempStr.replace(tempStr.substring(0, maxLogSize), "");
            }
        }
    }

    public static void logVerbose(String tag, String text) {

    }

    public static void logDebug(String tag, String text) {

    }

    public static void logFormat(String format, Object... args) {

        if (!enabled) {
            return;
        }

        try {
            LogPrinter.printFormat(format, args);
        } catch (Exception e) {
            // Exceptions from LogPrinter go to the stack trace output and are not rethrown.
            e.printStackTrace();
        }
    }

    public static void logObject(Object object) {

        if (!enabled) {
            return;
        }

        try {
            LogPrinter.printObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logArgs(String message, Object... args) {

        if (!enabled) {
            return;
        }

        try {
            LogPrinter.printArgs(message, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void flush() {
        // Runs even when enabled is false.
        LogPrinter.withTag("_pluto").flush();
    }
}
