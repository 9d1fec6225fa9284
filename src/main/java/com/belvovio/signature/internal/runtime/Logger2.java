/*
 * Static facade whose methods forward one to one to Debug2, so assertions, failures, writes, and
 * the enabled and indent settings all share Debug2's static state. The logError, logInformation
 * and logWarning families are the only ones that build text themselves: they optionally format the
 * message with its parameters, add a severity prefix, and pass the result to Debug2.writeMessage.
 * throwNotImplemented throws directly instead of going through Debug2. Because each name maps to
 * one Debug2 target (logObject to writeLine, logException to writeObject, and so on), handling of
 * null and Throwable arguments follows that target.
 */
package com.belvovio.signature.internal.runtime;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.StringFormatter;

public class Logger2 {

    private Logger2() {    // outlaw default constructor
    }

    public static void assertTrue(boolean value) {
        Debug2.assertTrue(value);
    }

    public static void assertTrue(boolean value, String message) {
        Debug2.assertTrue(value, message);
    }

    public static void assertTrue(boolean value, String message, String detailedMessage) {
        Debug2.assertTrue(value, message, detailedMessage);
    }

    /**
     * These throw NotImplementedException through Debug2 regardless of assertion settings, whereas
     * assertTrue and fail act only when assertions are enabled.
     */
    public static void failUnimplemented() {
        Debug2.failUnimplemented();
    }

    public static void fail(String message) {
        Debug2.fail(message);
    }

    public static void fail(String message, String detailedMessage) {
        Debug2.fail(message, detailedMessage);
    }

    public static void failUnimplemented2() {
        Debug2.failUnimplemented2();
    }

    public static void failUnsupported() {
        Debug2.failUnsupported();
    }

    public static void throwNotImplemented() {
        throw new NotImplementedException();
    }

    /**
     * The message becomes the single placeholder argument, so logError("disk full") writes "Error:
     * 0 : disk full"; the message itself is not scanned for placeholders.
     */
    public static void logError(String Message) {
        Debug2.writeMessage(StringFormatter.format("Error: 0 : {0}", new Object[]{Message}));
    }

    /**
     * Formats twice: first the message with params, then that result into the error prefix, so
     * "{0} missing" with "key" gives "Error: 0 : key missing". A call with no extra arguments
     * binds to the one-string overload above, because Java prefers a non-varargs match.
     */
    public static void logError(String message, Object... params) {
        Debug2.writeMessage(StringFormatter.format("Error: 0 : {0}", new Object[]{StringFormatter.format(message, params)}));
    }

    /**
     * Same one- and two-stage pattern as logError, with the "Information: 0 : " prefix.
     */
    public static void logInformation(String value) {
        Debug2.writeMessage(StringFormatter.format("Information: 0 : {0}", new Object[]{value}));
    }

    public static void logInformation(String message, Object... params) {
        Debug2.writeMessage(StringFormatter.format("Information: 0 : {0}", new Object[]{StringFormatter.format(message, params)}));
    }

    /**
     * Same pattern as logError, with the "Warning: 0 : " prefix.
     */
    public static void logWarning(String Message) {
        Debug2.writeMessage(StringFormatter.format("Warning: 0 : {0}", new Object[]{Message}));
    }

    public static void logWarning(String message, Object... params) {
        Debug2.writeMessage(StringFormatter.format("Warning: 0 : {0}", new Object[]{StringFormatter.format(message, params)}));
    }

    public static void failNotSupported() {
        Debug2.failNotSupported();
    }

    public static void logObject(Object o) {
        Debug2.writeLine(o);
    }

    public static void logMessage(String message) {
        Debug2.writeLineText(message);
    }

    public static void logLabeledObject(Object o, String name) {
        Debug2.writeLabeled(o, name);
    }

    public static void logLabeledMessage(String message, String name) {
        Debug2.writeLabeledText(message, name);
    }

    public static void logObjectIf(boolean value, Object o) {
        Debug2.writeLineIf(value, o);
    }

    public static void logMessageIf(boolean value, String message) {
        Debug2.writeLineTextIf(value, message);
    }

    public static void logLabeledObjectIf(boolean value, Object o, String name) {
        Debug2.writeLabeledIf(value, o, name);
    }

    public static void logLabeledMessageIf(boolean value, String message, String name) {
        Debug2.writeLabeledTextIf(value, message, name);
    }

    public static void logRawMessage(String message) {
        Debug2.writeMessage(message);
    }

    /**
     * Accepts any object, not only exceptions: Throwables are written at Debug2's report level,
     * and anything else is written via toString.
     */
    public static void logException(Object o) {
        Debug2.writeObject(o);
    }

    /**
     * Writes the label and the object as two messages, unlike logLabeledObject, which writes one
     * "name: value" line.
     */
    public static void logLabeledException(Object o, String name) {
        Debug2.writeLabeledObject(o, name);
    }

    public static void logNamedMessage(String message, String name) {
        Debug2.writeNamedMessage(message, name);
    }

    public static void logExceptionIf(boolean value, Object o) {
        Debug2.writeObjectIf(value, o);
    }

    public static void logPlainIf(boolean value, String message) {
        Debug2.writeMessageIf(value, message);
    }

    public static void logLabeledExceptionIf(boolean value, Object o, String name) {
        Debug2.writeLabeledObjectIf(value, o, name);
    }

    public static void logNamedMessageIf(boolean value, String message, String name) {
        Debug2.writeNamedMessageIf(value, message, name);
    }

    /**
     * Reads and writes the same static flag that Debug2 holds, so changing it here is visible
     * through Debug2 too.
     */
    public static boolean isEnabled() {
        return Debug2.isEnabled();
    }

    public static void setEnabled(boolean value) {
        Debug2.setEnabled(value);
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

}
