/*
 * Static debug-output helpers. The assertion methods rely on Java assert statements, and the throw
 * helpers raise NotImplementedException2. Most write methods funnel text into writeRaw, which
 * hands it to DebugOutput.write; the conditional variants test their flag and then call the
 * matching unconditional method. Throwables are written at detailLevel. That level, the enabled
 * flag and the indent values are static state, shared by all callers, including Trace.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.diagnostics.DebugOutput;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

public class Debug2 {
    /**
     * Levels for writeException: None writes nothing, Message writes the throwable's toString, and
     * Full passes the throwable itself to DebugOutput.writeThrowable.
     */
    public enum DebugDetail {
        None,
        Message,
        Full;

        public static DebugDetail[] getValues() {
            return values().clone();
        }

        public static DebugDetail fromName(String name) {
            return Enum.valueOf(DebugDetail.class, name);
        }
    }

    private static boolean enabled = true;
    private static int indentLevel = 0;
    private static int indentSize = 0;
    /**
     * Default level used by writeException(Throwable) and by writeValue when it is given a
     * Throwable.
     */
    private static DebugDetail detailLevel = DebugDetail.Full;
    /**
     * Skips formatting when no arguments are given, so a lone message containing braces, such as
     * "{0}", is written as-is rather than parsed as a pattern.
     */
    private final static DebugOutput.Formatter formatter = new DebugOutput.Formatter() {
        @Override
        public String format(String format, Object... args) {
            return args.length == 0
                    ? format
                    : StringHelper.format(format, args);
        }
    };

    /**
     * Java assert statements run only when assertions are enabled (for example with -ea);
     * otherwise these methods do nothing, even for a false condition.
     */
    public static void assertTrue(boolean condition) {
        assert condition;
    }

    public static void assertTrueWithMessage(boolean condition, String message) {
        assert condition : message;
    }

    /**
     * Message and detail are joined with one space, so ("bad", "x=3") reports "bad x=3".
     */
    public static void assertTrueWithDetail(boolean condition, String message, String detail) {
        assert condition : message + " " + detail;
    }

    /**
     * Unlike failWithMessage, this throws whether or not assertions are enabled.
     */
    public static void fail() {
        throw new NotImplementedException2();
    }

    /**
     * Fails only when assertions are enabled; the AssertionError then carries the message.
     */
    public static void failWithMessage(String message) {
        assert false : message;
    }

    public static void failWithDetail(String message, String detail) {
        assert false : message + " " + detail;
    }

    public static void throwInvalid() {
        throw new NotImplementedException2();
    }

    public static void throwUnreachable() {
        throw new NotImplementedException2();
    }

    public static void throwNotImplemented() {
        throw new NotImplementedException2();
    }

    /**
     * Calls toString directly, so a null value throws NullPointerException instead of writing
     * "null".
     */
    public static void writeObject(Object value) {
        writeRaw(value.toString());
    }

    public static void writeLine(String message) {
        writeRaw(message);
    }

    public static void writeObjectWithLabel(Object value, String label) {
        // The label comes first even though it is the second parameter: writeObjectWithLabel(42,
        // "count") writes "count: 42".
        writeRaw(StringHelper.format("{0}: {1}", new Object[]{label, value.toString()}));
    }

    public static void writeLabeled(String value, String label) {
        writeRaw(StringHelper.format("{0}: {1}", new Object[]{label, value}));
    }

    /**
     * Only the write is conditional; the caller still evaluates the arguments before the flag is
     * tested.
     */
    public static void writeObjectIf(boolean condition, Object value) {
        if (condition) {
            writeObject(value);
        }
    }

    public static void writeLineIf(boolean condition, String message) {
        if (condition) {
            writeLine(message);
        }
    }

    public static void writeObjectWithLabelIf(boolean condition, Object value, String label) {
        if (condition) {
            writeObjectWithLabel(value, label);
        }
    }

    public static void writeLabeledIf(boolean condition, String value, String label) {
        if (condition) {
            writeLabeled(value, label);
        }
    }

    // Stack index 1 is the method that called this one.
    public static String getCallerClassName() {
        return new Throwable().getStackTrace()[1].getClassName();
    }

    public static void writeRaw(String message) {
        DebugOutput.write(message);
    }

    /**
     * Formatting goes through the formatter field, so a call with zero arguments writes the format
     * string literally.
     */
    public static void writeFormat(String format, Object... args) {
        DebugOutput.writeFormatted(formatter, format, args);
    }

    public static void writeMessage(String message) {
        writeRaw(message);
    }

    public static void writeValue(Object value) {
        // Throwables are routed to writeException at the current detailLevel. Any other value is
        // written by its toString, so null throws NullPointerException.
        if (value instanceof Throwable) {
            writeException((Throwable) value);
        } else {
            writeRaw(value.toString());
        }
    }

    public static void writeValueWithLabel(Object value, String label) {
        // Label and value go out as two separate writes, "label: " and then the value, unlike
        // writeObjectWithLabel, which writes one combined string.
        writeLine(label + ": ");
        writeValue(value);
    }

    public static void writeLabeledLine(String value, String label) {
        writeLine(label + ": ");
        writeMessage(value);
    }

    public static void writeValueIf(boolean condition, Object value) {
        if (condition) {
            writeValue(value);
        }
    }

    public static void writeMessageIf(boolean condition, String message) {
        if (condition) {
            writeMessage(message);
        }
    }

    public static void writeValueWithLabelIf(boolean condition, Object value, String label) {
        if (condition) {
            writeValueWithLabel(value, label);
        }
    }

    public static void writeLabeledLineIf(boolean condition, String value, String label) {
        if (condition) {
            writeLabeledLine(value, label);
        }
    }

    public static void writeException(Throwable e, DebugDetail detail) {
        // A null detail makes the switch throw NullPointerException; None falls to the default
        // branch and writes nothing.
        switch (detail) {
            case Message:
                writeRaw(e.toString());
                break;
            case Full:
                // Passes both the throwable's text and the throwable itself to DebugOutput.
                DebugOutput.writeThrowable(e.toString(), e);
                break;
            default:
                break;
        }
    }

    public static void writeException(Throwable e) {
        writeException(e, detailLevel);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        // Static and process-wide: Trace.setEnabled changes this same flag.
        Debug2.enabled = enabled;
    }

    public static int getIndentLevel() {
        return indentLevel;
    }

    public static void setIndentLevel(int level) {
        // No range check is made; negative levels are stored as given.
        Debug2.indentLevel = level;
    }

    public static int getIndentSize() {
        return indentSize;
    }

    public static void setIndentSize(int size) {
        Debug2.indentSize = size;
    }
}
