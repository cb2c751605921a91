/*
 * Formats log messages with String.format and sends them to android.util.Log, passing a trailing
 * Throwable argument as the exception to log.
 */
package com.syvero.tlog;

import android.util.Log;

/**
 * The app's log: a message with optional format arguments; a trailing Throwable is logged with
 * its stack.
 */
public final class TLog {
    private TLog() {
    }

    public static void logD(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args), throwable(args));
    }

    public static void logI(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args), throwable(args));
    }

    public static void logE(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args), throwable(args));
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is not parsed, so a literal % does not throw; a null
        // message logs as "null".
        return args.length == 0 || msg == null ? String.valueOf(msg) : String.format(msg, args);
    }

    private static Throwable throwable(Object... args) {
        // The Throwable also stays in args, and String.format ignores surplus arguments, so
        // ("failed %s", name, ex) logs "failed name" plus ex's stack.
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }
}
