/*
 * Static facade whose methods mostly forward to Debug2 with the same arguments, so output,
 * exceptions and the autoFlush and indent settings are the ones Debug2 holds. Changing these
 * settings through Trace changes them for Debug2 too. The error, information and warning methods
 * add a fixed level prefix before writing through Debug2.writeMessage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.process;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Class is internal. Do not use.
 */
public class Trace {
    /**
     * The private constructor prevents instances, so the class is used only through its static
     * methods.
     */
    private Trace() {
    }

    public static void assertCondition(boolean condition) {
        // Debug2 throws AssertionError when condition is false, so the stack trace starts inside
        // Debug2.
        Debug2.assertCondition(condition);
    }

    public static void assertMessage(boolean condition, String message) {
        Debug2.assertMessage(condition, message);
    }

    public static void assertDetailed(boolean condition, String message,
                                      String detailMessage) {
        Debug2.assertDetailed(condition, message, detailMessage);
    }


    public static void fail() {
        Debug2.fail();
    }

    public static void failMessage(String message) {
        Debug2.failMessage(message);
    }

    public static void failWithDetail(String message, String detailMessage) {
        Debug2.failWithDetail(message, detailMessage);
    }

    public static void notImplemented() {
        Debug2.notImplemented();
    }

    public static void notSupported() {
        Debug2.notSupported();
    }

    public static void throwNotSupported() {
        // Throws NotSupportedException directly rather than going through Debug2; the exception
        // type is the same as from Debug2.throwNotSupported.
        throw new NotSupportedException();
    }

    public static void failObject(Object obj) {
        Debug2.failObject(obj);
    }

    public static void assertObject(Object obj, String message) {
        Debug2.assertObject(obj, message);
    }

    public static void writeNotice(String message) {
        Debug2.writeNotice(message);
    }


    public static void writeWithPrefix(String message, String category) {
        Debug2.writeWithPrefix(message, category);
    }

    public static void assertObjectCondition(boolean condition, Object obj) {
        // As in Debug2, this writes obj when condition is true and does nothing when it is false.
        Debug2.assertObjectCondition(condition, obj);
    }


    public static void assertWriteIf(boolean condition, String message) {
        // Writes the message only when condition is true.
        Debug2.assertWriteIf(condition, message);
    }

    public static void assertObjectConditionDetailed(boolean condition, Object obj, String message) {
        Debug2.assertObjectConditionDetailed(condition, obj, message);
    }

    public static void assertWriteDetailedIf(boolean condition, String message,
                                             String category) {
        Debug2.assertWriteDetailedIf(condition, message, category);
    }

    public static void writeMessage(String message) {
        Debug2.writeMessage(message);
    }

    public static void writeObject(Object value) {
        Debug2.writeObject(value);
    }

    public static void writeObjectWithPrefix(Object value, String category) {
        Debug2.writeObjectWithPrefix(value, category);
    }

    public static void writeWithDetail(String message, String category) {
        Debug2.writeWithDetail(message, category);
    }

    public static void writeObjectIf(boolean condition, Object value) {
        Debug2.writeObjectIf(condition, value);
    }

    public static void writeIf(boolean condition, String message) {
        Debug2.writeIf(condition, message);
    }

    public static void writeObjectWithPrefixIf(boolean condition, Object value,
                                               String category) {
        Debug2.writeObjectWithPrefixIf(condition, value, category);
    }

    public static void writeDetailIf(boolean condition, String message, String category) {
        Debug2.writeDetailIf(condition, message, category);
    }



    /**
     * Reads Debug2's static flag, so Trace and Debug2 always report the same value.
     */
    public static boolean isAutoFlush() {
        return Debug2.isAutoFlush();
    }

    public static void setAutoFlush(boolean value) {
        Debug2.setAutoFlush(value);
    }

    public static int getIndentLevel() {
        return Debug2.getIndentLevel();
    }

    public static void setIndentLevel(int value) {
        Debug2.setIndentLevel(value);
    }

    public static int getIndentSize() {
        return Debug2.getIndentSize();
    }

    public static void setIndentSize(int value) {
        Debug2.setIndentSize(value);
    }

    public static void error(String message) {
        // The message is placed into a fixed template, so error("disk full") writes "Error: 0 :
        // disk full"; the 0 is part of the template, not a computed value.
        Debug2.writeMessage(StringHelper.format("Error: 0 : {0}", new Object[]{message}));
    }

    public static void errorFormat(String message, Object... args) {
        // The caller's format string and args are expanded first, and that result becomes the
        // single argument of the prefix template, so errorFormat("{0} files", 3) writes "Error: 0
        // : 3 files".
        Debug2.writeMessage(StringHelper.format("Error: 0 : {0}", new Object[]{StringHelper.format(message, args)}));
    }

    public static void information(String message) {
        // Uses the same template as error, with the Information prefix.
        Debug2.writeMessage(StringHelper.format("Information: 0 : {0}", new Object[]{message}));
    }

    public static void informationFormat(String message, Object... args) {
        Debug2.writeMessage(StringHelper.format("Information: 0 : {0}", new Object[]{StringHelper.format(message, args)}));
    }

    public static void warning(String message) {
        // Uses the same template as error, with the Warning prefix; for example warning("slow")
        // writes "Warning: 0 : slow".
        Debug2.writeMessage(StringHelper.format("Warning: 0 : {0}", new Object[]{message}));
    }

    public static void warningFormat(String message, Object... args) {
        Debug2.writeMessage(StringHelper.format("Warning: 0 : {0}", new Object[]{StringHelper.format(message, args)}));
    }

    public static void throwNotImplemented() {
        // Delegates to Debug2.throwNotSupported, so it throws NotSupportedException, the same as
        // notImplemented.
        Debug2.throwNotSupported();
    }
}
