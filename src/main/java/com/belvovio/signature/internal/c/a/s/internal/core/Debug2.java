package com.belvovio.signature.internal.c.a.s.internal.core;

import com.belvovio.signature.internal.logging2.Log;

/**
 * <p>
 * Provides methods that help debug your code.
 * </p>
 */
public class Debug2 {

    private static boolean isEnabled = true;
    private static int failureCount = 0;
    private static int indentLevel = 0;

    private static LogLevel level = LogLevel.Full;
    public enum LogLevel {
        /**
         * No output at all
         */
        None,

        /**
         * Only exception message will be used
         */
        Message,

        /**
         * Full exception details will be used (including stack trace, etc.)
         */
        Full;

        public static LogLevel[] getValues() {
            return values().clone();
        }
    }

    public static void assertTrue(boolean condition) {
        // This uses the Java assert statement, so nothing is checked unless assertions are enabled
        // with -ea.
        assert condition;
    }

    public static void assertTrue(boolean condition, String message) {
        assert condition : message;
    }

    public static void fail(String message) {
        // This throws AssertionError only when assertions are enabled; otherwise the call does
        // nothing.
        assert false : message;
    }

    public static void write(String message) {
        writeLine(message);
    }

    public static void writeLine(String message) {
        Log.logInfo(message);
    }

    public static void writeFormat(String message, Object... args) {
        Log.logFormat(logger, message, args);
    }


    public static void logLine(String message) {
        writeLine(message);
    }

    /**
     * A true condition is only logged at info level; nothing is thrown.
     */
    public static void failIf(boolean condition, String message) {
        if (condition) {
            logLine(message);
        }
    }

    /**
     * Reports exception with specified level of details (either short or full including stack trace)
     *
     * @param exception Exception instance to report
     */
    public static void reportException(Throwable exception, LogLevel logLevel) {
        // None matches no case, so it produces no output; a null level throws
        // NullPointerException.
        switch (logLevel) {
            case Full: {
                // Full passes the exception itself so the log can include the stack trace.
                Log.logError(exception.toString(), exception);
                break;
            }

            case Message: {
                writeLine(exception.toString());
                break;
            }
        }
    }

    /**
     * Reports exception with the default level of details.
     *
     * @param exception Exception instance to report
     */
    public static void reportException(Throwable exception) {
        // The default level is Full.
        reportException(exception, level);
    }

    private static final Log.LogContext logger = new Log.LogContext() {};
}
