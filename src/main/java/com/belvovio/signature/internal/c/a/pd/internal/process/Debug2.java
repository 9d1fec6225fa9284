/*
 * Static diagnostic helpers that either throw or send text to ErrorLogger. The assert and fail
 * methods throw AssertionError or NotSupportedException. Every plain write ends in writeLine,
 * which passes the string to ErrorLogger.log, while throwables go through reportException and
 * writeException at the fixed Full level. The conditional variants only test the flag and then
 * forward to their unconditional counterparts. The autoFlush and indent fields are process-wide
 * static state that is only stored and returned here, and Trace reads and writes the same fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.process;

import com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Class is internal. Do not use.
 */
public class Debug2 {

    private static boolean autoFlush = true;
    private static int indentLevel = 0;
    private static int indentSize = 0;

    public static void assertCondition(boolean condition) {
        if (condition) {
            return;
        }
        throw new AssertionError();
    }

    public static void assertMessage(boolean condition, String message) {
        if (condition) {
            return;
        }
        throw new AssertionError(message);
    }

    public static void assertDetailed(boolean condition, String message, String detailMessage) {
        if (condition) {
            return;
        }
        // The two texts are joined with a single space, so message "a" and detail "b" produce the
        // error text "a b".
        throw new AssertionError(message + " " + detailMessage);
    }

    /**
     * Throws NotSupportedException rather than AssertionError, unlike the fail variants that take
     * a message.
     */
    public static void fail() {
        throw new NotSupportedException();
    }

    public static void failMessage(String message) {
        throw new AssertionError(message);
    }

    public static void failWithDetail(String message, String detailMessage) {
        throw new AssertionError(message + " " + detailMessage);
    }

    public static void notImplemented() {
        throw new NotSupportedException();
    }

    public static void notSupported() {
        throw new NotSupportedException();
    }

    public static void throwNotSupported() {
        throw new NotSupportedException();
    }

    public static void failObject(Object obj) {
        // A null obj throws NullPointerException here, before anything is logged.
        writeLine(obj.toString());
    }

    public static void writeNotice(String message) {
        writeLine(message);
    }

    public static void assertObject(Object obj, String message) {
        writeLine(StringHelper.format("{0}: {1}", new Object[]{message, obj.toString()}));
    }

    public static void writeWithPrefix(String message, String category) {
        writeLine(StringHelper.format("{0}: {1}", new Object[]{category, message}));
    }

    /**
     * Writes obj only when condition is true; a false condition returns without output.
     */
    public static void assertObjectCondition(boolean condition, Object obj) {
        if (!condition) {
            return;
        }
        failObject(obj);
    }

    public static void assertWriteIf(boolean condition, String message) {
        if (!condition) {
            return;
        }
        writeNotice(message);
    }

    public static void assertObjectConditionDetailed(boolean condition, Object obj, String message) {
        if (!condition) {
            return;
        }
        assertObject(obj, message);
    }

    public static void assertWriteDetailedIf(boolean condition, String message, String category) {
        if (!condition) {
            return;
        }
        writeWithPrefix(message, category);
    }

    public static void writeMessage(String message) {
        writeLine(message);
    }

    public static void writeObject(Object value) {
        // Throwables are routed to reportException, so they are logged with the exception attached
        // rather than as plain text.
        if (value instanceof Throwable) {
            reportException((Throwable) value);
        } else {
            writeLine(value.toString());
        }
    }

    public static String getCallerClassName() {
        // Frame 0 of the new stack trace is this method itself, so frame 1 is the method that
        // called getCallerClassName.
        return new Throwable().getStackTrace()[1].getClassName();
    }

    public static void writeLine(String message) {
        ErrorLogger.log(message);
    }

    /**
     * When no params are given the message is returned untouched, so braces in a plain message are
     * not read as placeholders; for example writeFormat("a {0}") logs "a {0}" literally.
     */
    private static final ErrorLogger.ErrorFormatter formatter = new ErrorLogger.ErrorFormatter() {
        @Override
        public String format(String message, Object... params) {
            return (params.length == 0) ?
                    message : StringHelper.format(message, params);
        }
    };

    public static void writeFormat(String message, Object... args) {
        ErrorLogger.log(formatter, message, args);
    }

    public static void writeObjectWithPrefix(Object value, String category) {
        // The category and the value are logged by two separate writeLine calls, so "cat: "
        // becomes its own log entry.
        writeNotice(category + ": ");
        writeObject(value);
    }

    public static void writeWithDetail(String message, String category) {
        writeNotice(category + ": ");
        writeMessage(message);
    }

    public static void writeObjectIf(boolean condition, Object value) {
        if (!condition) {
            return;
        }
        writeObject(value);
    }

    public static void writeIf(boolean condition, String message) {
        if (!condition) {
            return;
        }
        writeMessage(message);
    }

    public static void writeObjectWithPrefixIf(boolean condition, Object value, String category) {
        if (!condition) {
            return;
        }
        writeObjectWithPrefix(value, category);
    }

    public static void writeDetailIf(boolean condition, String message, String category) {
        if (!condition) {
            return;
        }
        writeWithDetail(message, category);
    }

    public static void writeException(Throwable exception, ReportLevel level) {
        // None matches no case, so it logs nothing; Message logs only exception.toString(), while
        // Full also hands the throwable itself to ErrorLogger.
        switch (level) {
            case Message: {
                writeLine(exception.toString());
                break;
            }
            case Full: {
                ErrorLogger.log(exception.toString(), exception);
                break;
            }
        }
    }

    public enum ReportLevel {
        None,
        Message,
        Full;

        public static ReportLevel[] copyValues() {
            return values().clone();
        }

        public static ReportLevel parse(String value) {
            // Enum.valueOf throws IllegalArgumentException for a name that does not exactly match
            // a constant.
            return (ReportLevel) Enum.valueOf(ReportLevel.class, value);
        }
    }

    /**
     * Private and never reassigned in this class, so reportException always uses Full.
     */
    private static ReportLevel detailLevel = ReportLevel.Full;


    public static void reportException(Throwable value) {
        writeException(value, detailLevel);
    }

    public static boolean isAutoFlush() {
        return autoFlush;
    }

    public static void setAutoFlush(boolean value) {
        autoFlush = value;
    }

    public static int getIndentLevel() {
        return indentLevel;
    }

    public static void setIndentLevel(int value) {
        indentLevel = value;
    }

    public static int getIndentSize() {
        return indentSize;
    }

    public static void setIndentSize(int value) {
        indentSize = value;
    }
}
