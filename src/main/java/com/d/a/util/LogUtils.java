/*
 * Writes messages to the Android log under the image loader's tag, gated by two volatile flags:
 * one for all logging and one for debug calls only. Every public method goes through log, which
 * formats any arguments, appends a stack trace when a throwable is passed, and prints at the given
 * priority.
 */
package com.d.a.util;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class LogUtils {

    private static final String FORMAT_WITH_STACK = "%1$s\n%2$s";

    /**
     * Volatile so that a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean debugEnabled = false;

    private static volatile boolean loggingEnabled = true;

    private LogUtils() {
    }

    @Deprecated
    public static void enable() {
        setLoggingEnabled(true);
    }

    @Deprecated
    public static void disable() {
        setLoggingEnabled(false);
    }

    public static void setDebugMode(boolean mode) {
        debugEnabled = mode;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void debug(String message, Object... args) {
        if (debugEnabled) {
            log(Log.DEBUG, null, message, args);
        }
    }

    public static void info(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void error(Throwable ex) {
        log(Log.ERROR, ex, null);
    }

    public static void error(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void error(Throwable ex, String message, Object... args) {
        log(Log.ERROR, ex, message, args);
    }

    private static void log(int priority, Throwable ex, String message, Object... args) {
        if (!loggingEnabled) return;
        // Formatting runs only when arguments are passed, so a message containing a percent sign
        // but no arguments is printed unchanged.
        if (args.length > 0) {
            message = String.format(message, args);
        }

        if (ex != null) {
            // With a throwable and no message, as from error(Throwable), the exception's own
            // message is used, followed by a newline and the stack trace.
            if (message == null) {
                message = ex.getMessage();
            }
            message = String.format(FORMAT_WITH_STACK, message, Log.getStackTraceString(ex));
        }

        Log.println(priority, ImageLoader.TAG, message);
    }
}
