/*
 * Static debugging helpers that send text and exceptions to DebugLog.debug. The check overloads
 * rely on Java assert, so they test the condition only when the JVM runs with assertions enabled.
 * logException without a level uses defaultLevel, Full, which logs the message together with the
 * throwable. Message logs only the throwable's toString text, and None logs nothing.
 */
package com.belvovio.signature.internal.port.platform.runtime.system.diagnostics;

import com.belvovio.signature.internal.logging.DebugLog;

public class Debug2 {
    private static boolean enabled = true;
    private static int messageCount = 0;
    private static int warningCount = 0;

    public static void check(boolean condition) {
        assert condition;
    }

    public static void check(boolean condition, String message) {
        assert condition : message;
    }

    public static void logMessage(String message) {
        writeMessage(message);
    }

    public static void writeMessage(String message) {
        DebugLog.debug(message);
    }

    public static void logLine(String message) {
        writeMessage(message);
    }

    public static void logIf(boolean condition, String message) {
        if (condition) {
            logLine(message);
        }
    }

    public static void logException(Throwable exception, LogLevel level) {
        switch (level) {
            case Full:
                DebugLog.debug(exception.toString(), exception);
                break;
            case Message:
                writeMessage(exception.toString());
                break;
        }
    }

    public static void logException(Throwable exception) {
        logException(exception, defaultLevel);
    }

    /**
     * Declared after the methods that read it, but static fields are initialized when the class
     * loads, before any outside call can reach those methods.
     */
    private static LogLevel defaultLevel = LogLevel.Full;

    public enum LogLevel {
        None,
        Message,
        Full;

        public static LogLevel[] copyValues() {
            return values().clone();
        }
    }

    private static final DebugLog.Base baseInstance = new DebugLog.Base() {
    };
}
