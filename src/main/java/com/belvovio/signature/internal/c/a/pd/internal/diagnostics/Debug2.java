/*
 * Passes each call, with its arguments unchanged, to a static member of process.DebugImpl and
 * returns that member's result; the class holds no state of its own. Which member runs is fixed by
 * each body rather than by the wrapper's name. For example, clear calls fail, flush calls
 * notImplemented and setVerbose calls assertCondition, so the callee decides the behaviour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.diagnostics;

/**
 * Static facade that forwards every call to the process-level debug implementation.
 */
public class Debug2 {
    
    /**
     * Reads DebugImpl's auto-flush flag; setEnabled below writes the same flag.
     */
    public static boolean isEnabled() {
        return com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.isAutoFlush();
    }
    
    public static void setEnabled(boolean value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.setAutoFlush(value);
    }
    
    /**
     * Works on the indent level, while getDepth and setDepth work on the indent size, a separate
     * DebugImpl value.
     */
    public static int getIndent() {
        return com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.getIndentLevel();
    }
    
    public static void setIndent(int value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.setIndentLevel(value);
    }
    
    public static int getDepth() {
        return com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.getIndentSize();
    }
    
    public static void setDepth(int value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.setIndentSize(value);
    }
    
    /**
     * The flag goes to DebugImpl.assertCondition; DelegatingStream passes whether its inner stream
     * is non-null.
     */
    public static void setVerbose(boolean value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertCondition(value);
    }
    
    public static void assertMessage(boolean condition, String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertMessage(condition, message);
    }
    
    public static void assertDetailed(boolean condition, String message, String detailedMessage) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertDetailed(condition, message, detailedMessage);
    }
    
    public static void clear() {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.fail();
    }
    
    /**
     * log, logWithLabel and logObject call DebugImpl's fail-named members (failMessage,
     * failWithDetail and failObject), not a write member.
     */
    public static void log(String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.failMessage(message);
    }
    
    public static void logWithLabel(String label, String value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.failWithDetail(label, value);
    }
    
    public static void flush() {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.notImplemented();
    }
    
    public static void endSection() {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.notSupported();
    }
    
    public static void startSection(String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeLine(message);
    }
    
    /**
     * The varargs array is passed on as one array, so DebugImpl receives the same Object[] the
     * caller built.
     */
    public static void logFormat(String format, Object... arg0) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeFormat(format, arg0);
    }
    
    public static void resetIndent() {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.throwNotSupported();
    }
    
    public static void warn(String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeNotice(message);
    }
    
    public static void logObject(Object value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.failObject(value);
    }
    
    /**
     * Arguments keep their order, message first and category second, as DebugImpl.writeWithPrefix
     * takes them.
     */
    public static void logPair(String message, String category) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeWithPrefix(message, category);
    }
    
    /**
     * Value first, then message, as DebugImpl.assertObject takes them.
     */
    public static void logObjectWithLabel(Object value, String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertObject(value, message);
    }
    
    /**
     * Every method ending in If hands the condition to DebugImpl along with the other arguments,
     * so the test happens there and not in this class. logIf, logObjectIf, logObjectIfWithLabel
     * and logPairIf go to assert-named members, and the warn and logValue variants go to
     * write-named ones.
     */
    public static void logIf(boolean condition, String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertWriteIf(condition, message);
    }
    
    public static void logObjectIf(boolean condition, Object value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertObjectCondition(condition, value);
    }
    
    public static void logObjectIfWithLabel(boolean condition, Object value, String category) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertObjectConditionDetailed(condition, value, category);
    }
    
    public static void logPairIf(boolean condition, String message, String detail) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.assertWriteDetailedIf(condition, message, detail);
    }
    
    /**
     * logValue, logMessage and logValueWithLabel go to DebugImpl's plain write members with no
     * condition.
     */
    public static void logValue(Object value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeObject(value);
    }
    
    public static void logMessage(String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeMessage(message);
    }
    
    public static void logValueWithLabel(Object value, String category) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeObjectWithPrefix(value, category);
    }
    
    /**
     * Category comes before message here, the reverse of logPair's order.
     */
    public static void warnWithLabel(String category, String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeWithDetail(category, message);
    }
    
    public static void warnIf(boolean condition, String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeIf(condition, message);
    }
    
    public static void logValueIf(boolean condition, Object value) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeObjectIf(condition, value);
    }
    
    /**
     * Condition first, then category, then message, matching DebugImpl.writeDetailIf.
     */
    public static void warnIfWithLabel(boolean condition, String category, String message) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeDetailIf(condition, category, message);
    }
    
    public static void logValueIfWithLabel(boolean condition, Object value, String category) {
        com.belvovio.signature.internal.c.a.pd.internal.process.DebugImpl.writeObjectWithPrefixIf(condition, value, category);
    }
}
