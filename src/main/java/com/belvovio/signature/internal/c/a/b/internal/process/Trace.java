/*
 * Static facade over Debug2. The assertion, fail and throw methods and the plain write methods
 * pass straight through, so they share Debug2's output, detail level, enabled flag and indent
 * settings. The error, information and warning writers add a level prefix before writing through
 * Debug2.writeMessage. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

public class Trace {
    private Trace() {
    }

    public static void assertTrue(boolean condition) {
        Debug2.assertTrue(condition);
    }

    public static void assertTrueWithMessage(boolean condition, String message) {
        Debug2.assertTrueWithMessage(condition, message);
    }

    public static void assertTrueWithDetail(boolean condition, String message, String detail) {
        Debug2.assertTrueWithDetail(condition, message, detail);
    }

    public static void fail() {
        // Throws NotImplementedException2 through Debug2 regardless of assertion settings, while
        // the failWith methods act only when assertions are enabled.
        Debug2.fail();
    }

    public static void failWithMessage(String message) {
        Debug2.failWithMessage(message);
    }

    public static void failWithDetail(String message, String detail) {
        Debug2.failWithDetail(message, detail);
    }

    public static void throwInvalid() {
        Debug2.throwInvalid();
    }

    public static void throwUnreachable() {
        Debug2.throwUnreachable();
    }

    public static void throwNotImplemented() {
        // Throws directly instead of delegating, but with the same exception type that
        // Debug2.throwNotImplemented uses.
        throw new NotImplementedException2();
    }

    public static void writeError(String message) {
        // Writes "Error: 0 : " followed by the message, so writeError("disk full") writes "Error:
        // 0 : disk full".
        Debug2.writeMessage(StringHelper.format("Error: 0 : {0}", new Object[]{message}));
    }

    public static void writeErrorFormat(String format, Object... args) {
        // The caller's format is applied first, and its result becomes the only argument of the
        // prefix pattern: ("{0} of {1}", 3, 5) gives "Error: 0 : 3 of 5". Unlike
        // Debug2.writeFormat, StringHelper.format is called here even with zero arguments.
        Debug2.writeMessage(StringHelper.format("Error: 0 : {0}", new Object[]{StringHelper.format(format, args)}));
    }

    public static void writeInformation(String message) {
        Debug2.writeMessage(StringHelper.format("Information: 0 : {0}", new Object[]{message}));
    }

    public static void writeInformationFormat(String format, Object... args) {
        // Same two-step formatting as writeErrorFormat, with the "Information" prefix.
        Debug2.writeMessage(StringHelper.format("Information: 0 : {0}", new Object[]{StringHelper.format(format, args)}));
    }

    public static void writeWarning(String message) {
        Debug2.writeMessage(StringHelper.format("Warning: 0 : {0}", new Object[]{message}));
    }

    public static void writeWarningFormat(String format, Object... args) {
        // Same two-step formatting as writeErrorFormat, with the "Warning" prefix.
        Debug2.writeMessage(StringHelper.format("Warning: 0 : {0}", new Object[]{StringHelper.format(format, args)}));
    }

    public static void throwNotSupported() {
        // Delegates to Debug2.throwNotImplemented, so callers see NotImplementedException2.
        Debug2.throwNotImplemented();
    }

    public static void writeObject(Object value) {
        Debug2.writeObject(value);
    }

    public static void writeLine(String message) {
        Debug2.writeLine(message);
    }

    public static void writeObjectWithLabel(Object value, String label) {
        Debug2.writeObjectWithLabel(value, label);
    }

    public static void writeLabeled(String value, String label) {
        Debug2.writeLabeled(value, label);
    }

    public static void writeObjectIf(boolean condition, Object value) {
        Debug2.writeObjectIf(condition, value);
    }

    public static void writeIf(boolean condition, String message) {
        // Maps to Debug2.writeLineIf, while writeLineIf below maps to Debug2.writeMessageIf; both
        // end in Debug2.writeRaw, so the output is identical.
        Debug2.writeLineIf(condition, message);
    }

    public static void writeObjectWithLabelIf(boolean condition, Object value, String label) {
        Debug2.writeObjectWithLabelIf(condition, value, label);
    }

    public static void writeLabeledIf(boolean condition, String value, String label) {
        Debug2.writeLabeledIf(condition, value, label);
    }

    public static void writeDebug(String message) {
        // Writes the message with no level prefix, unlike writeError, writeInformation and
        // writeWarning.
        Debug2.writeMessage(message);
    }

    public static void writeValue(Object value) {
        Debug2.writeValue(value);
    }

    public static void writeValueWithLabel(Object value, String label) {
        Debug2.writeValueWithLabel(value, label);
    }

    public static void writeLabeledLine(String value, String label) {
        Debug2.writeLabeledLine(value, label);
    }

    public static void writeValueIf(boolean condition, Object value) {
        Debug2.writeValueIf(condition, value);
    }

    public static void writeLineIf(boolean condition, String message) {
        Debug2.writeMessageIf(condition, message);
    }

    public static void writeValueWithLabelIf(boolean condition, Object value, String label) {
        Debug2.writeValueWithLabelIf(condition, value, label);
    }

    public static void writeLabeledLineIf(boolean condition, String value, String label) {
        Debug2.writeLabeledLineIf(condition, value, label);
    }

    public static boolean isEnabled() {
        return Debug2.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        // Changes Debug2's static flag, so the setting is shared with every direct Debug2 caller.
        Debug2.setEnabled(enabled);
    }

    public static int getIndentLevel() {
        return Debug2.getIndentLevel();
    }

    public static void setIndentLevel(int level) {
        // Writes the same shared static state in Debug2 as setEnabled does.
        Debug2.setIndentLevel(level);
    }

    public static int getIndentSize() {
        return Debug2.getIndentSize();
    }

    public static void setIndentSize(int size) {
        Debug2.setIndentSize(size);
    }
}
