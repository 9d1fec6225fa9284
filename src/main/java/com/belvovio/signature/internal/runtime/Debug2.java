/*
 * Static debug helper combining assertion wrappers, methods that throw NotImplementedException,
 * and write methods that turn objects, labels and exceptions into text for DebugLogger. Most write
 * paths end in writeRaw, which calls DebugLogger.debug. writeFormatted instead hands its format
 * and arguments to DebugLogger along with the shared formatter, and full exception reports go to
 * DebugLogger.debugWithException. All settings live in static fields shared by every caller, and
 * the report level kept there decides how much of an exception writeException(Throwable) writes.
 */
package com.belvovio.signature.internal.runtime;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.logging.DebugLogger;

public class Debug2 {

    /**
     * Java assert statements are evaluated only when assertions are enabled in the JVM, for
     * example with -ea. Otherwise these calls do nothing and a false value passes silently; with
     * assertions enabled, a false value throws AssertionError.
     */
    public static void assertTrue(boolean value) {
        assert(value);
    }

    public static void assertTrue(boolean value, String message) {
        assert(value) : message;
    }

    /**
     * The two texts are joined with one space, so "bad input" and "x < 0" give the assertion
     * message "bad input x < 0".
     */
    public static void assertTrue(boolean value, String message, String detailedMessage) {
        assert(value) : message + " " + detailedMessage;
    }

    /**
     * Unlike assertTrue and fail, this method and the other fail-unimplemented/unsupported methods
     * below throw no matter how assertions are configured.
     */
    public static void failUnimplemented() {
        throw new NotImplementedException();
    }

    /**
     * Like assertTrue, this throws AssertionError only when assertions are enabled; otherwise the
     * call returns normally and the caller carries on.
     */
    public static void fail(String message) {
        assert(false) : message;
    }

    public static void fail(String message, String detailedMessage) {
        assert(false) : message + " " + detailedMessage;
    }

    public static void failUnimplemented2() {
        throw new NotImplementedException();
    }

    public static void failUnsupported() {
        throw new NotImplementedException();
    }

    public static void failNotSupported() {
        throw new NotImplementedException();
    }

    /**
     * Throws NullPointerException for a null object, since toString is called directly.
     */
    public static void writeLine(Object o) {
        writeRaw(o.toString());
    }

    public static void writeLineText(String s) {
        writeRaw(s);
    }

    /**
     * Builds a single line in which placeholder {0} takes the name and {1} takes the object's
     * text, so the label comes first.
     */
    public static void writeLabeled(Object o, String name) {
        writeRaw(StringFormatter.format("{0}: {1}", new Object[]{name, o.toString()}));
    }

    public static void writeLabeledText(String s, String name) {
        writeRaw(StringFormatter.format("{0}: {1}", new Object[]{name, s}));
    }

    /**
     * The If variants test the flag before building any text, so a false flag also skips the
     * toString call.
     */
    public static void writeLineIf(boolean value, Object o) {
        if (value) {
            writeLine(o);
        }
    }

    public static void writeLineTextIf(boolean value, String message) {
        if (value) {
            writeLineText(message);
        }
    }

    public static void writeLabeledIf(boolean value, Object o, String name) {
        if (value) {
            writeLabeled(o, name);
        }
    }

    public static void writeLabeledTextIf(boolean value, String message, String name) {
        if (value) {
            writeLabeledText(message, name);
        }
    }

    public enum ReportLevel {
        None,
        Message,
        Full;
    }

    private static boolean enabled = true;
    private static int indentLevel = 0;
    private static int indentSize = 0;
    /**
     * Default level used by writeException(Throwable); Full passes the Throwable itself to
     * debugWithException.
     */
    private static ReportLevel reportLevel = ReportLevel.Full;
    /**
     * A string with no arguments is returned untouched, so braces in a plain message are never
     * treated as placeholders; only calls that carry arguments go through StringFormatter.
     */
    private static final DebugLogger.MessageFormatter formatter = new DebugLogger.MessageFormatter() {
        @Override
        public String format(String aString, Object... args) {
            return args.length == 0 ? aString : StringFormatter.format(aString, args);
        }
    };

    /**
     * Index 0 of the stack trace is this method's own frame, so index 1 is the method that called
     * getCallerClassName, and that frame's class name is returned.
     */
    public static String getCallerClassName() {
        return new Throwable().getStackTrace()[1].getClassName();
    }

    public static void writeRaw(String message) {
        DebugLogger.debug(message);
    }

    public static void writeFormatted(String format, Object... args) {
        DebugLogger.debugFormatted(formatter, format, args);
    }

    public static void writeMessage(String message) {
        writeRaw(message);
    }

    /**
     * Throwables are routed to writeException so they follow the report level. Any other object is
     * written via toString, which throws NullPointerException for null.
     */
    public static void writeObject(Object o) {
        if (o instanceof Throwable) {
            writeException((Throwable)o);
        }
        else {
            writeRaw(o.toString());
        }
    }

    /**
     * Unlike writeLabeled, the label and the value go out as two separate messages, the first one
     * ending in ": ".
     */
    public static void writeLabeledObject(Object o, String name) {
        writeLineText(name + ": ");
        writeObject(o);
    }

    public static void writeNamedMessage(String message, String name) {
        writeLineText(name + ": ");
        writeMessage(message);
    }

    public static void writeObjectIf(boolean value, Object o) {
        if (value) {
            writeObject(o);
        }
    }

    public static void writeMessageIf(boolean value, String message) {
        if (value) {
            writeMessage(message);
        }
    }

    public static void writeLabeledObjectIf(boolean value, Object o, String name) {
        if (value) {
            writeLabeledObject(o, name);
        }
    }

    public static void writeNamedMessageIf(boolean value, String message, String name) {
        if (value) {
            writeNamedMessage(message, name);
        }
    }

    /**
     * Level None matches no case, so nothing is written. Message writes only the throwable's
     * toString text, and Full sends that same text plus the throwable to debugWithException. A
     * null level throws NullPointerException from the switch.
     */
    public static void writeException(Throwable throwable, ReportLevel reportLevel) {
        switch (reportLevel) {
            case Message:
                writeRaw(throwable.toString());
                break;
            case Full:
                DebugLogger.debugWithException(throwable.toString(), throwable);
                break;
        }
    }

    public static void writeException(Throwable throwable) {
        writeException(throwable, reportLevel);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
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
