package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import org.testng.Assert;

/**
 * Assertion helpers.
 */
@Deprecated
public class Assertion {
    /**
     * Checks whether given condition is <code>true</code>.
     *
     * @param message   the assertion error message
     * @param condition the condition.
     */
    public static void assert_(String message, boolean condition) {
        // TestNG takes the message last, so the arguments are reordered here.
        Assert.assertTrue(condition, message);
    }

    /**
     * Checks whether given condition is <code>true</code>.
     *
     * @param condition the condition.
     */
    public static void assert_(boolean condition) {
        // Overloads without a message pass an empty string to the message-taking overload.
        Assertion.assert_("", condition);
    }

    /**
     * Verifies that two {@code double} values are equal, within
     * the given delta. If the values are not equal, then an {@link AssertionError}
     * is thrown.
     *
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     * @param delta    the maximum delta between {@code expected} and
     *                 {@code actual} for which both numbers are still
     *                 considered equal.
     */
    public static void assertEquals(double expected, double actual, double delta) {
        // Delegates to the message overload so both forms share one comparison path.
        Assertion.assertEquals("", expected, actual, delta);
    }

    /**
     * Verifies that two {@code float} values are equal, within
     * the given delta. If the values are not equal, then an {@link AssertionError}
     * is thrown.
     *
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     * @param delta    the maximum delta between {@code expected} and
     *                 {@code actual} for which both numbers are still
     *                 considered equal.
     */
    public static void assertEquals(float expected, float actual, float delta) {
        // The float arguments select the float overload, so values are compared as float and not
        // widened to double.
        Assertion.assertEquals("", expected, actual, delta);
    }

    /**
     * Verifies that two {@code Object} objects are equal. If they are not
     * equal, then an {@link AssertionError} without a message is thrown.
     *
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     */
    public static void assertEquals(Object expected, Object actual) {
        // Goes through the message overload, which uses msAssert.areEqual and not TestNG directly.
        Assertion.assertEquals("", expected, actual);
    }

    /**
     * Verifies that two {@code int} values are equal. If they are not,
     * then an {@link AssertionError} is thrown.
     *
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     */
    public static void assertEquals(int expected, int actual) {
        // The int arguments select the (String, int, int) overload, so the values are not boxed
        // and sent down the Object path.
        Assertion.assertEquals("", expected, actual);
    }

    /**
     * Verifies that two {@code int} values are equal. If they are not,
     * then an {@link AssertionError} with the given message is thrown.
     *
     * @param message  the assertion error message
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     */
    public static void assertEquals(String message, int expected, int actual) {
        // Only the message moves to the end. Expected and actual keep their order when passed on.
        Assert.assertEquals(expected, actual, message);
    }

    /**
     * Verifies that two {@code double} values are equal, within
     * the given delta. If the values are not equal, then an {@link AssertionError}
     * with the given message is thrown.
     *
     * @param message  the assertion error message
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     * @param delta    the maximum delta between {@code expected} and
     *                 {@code actual} for which both numbers are still
     *                 considered equal.
     */
    public static void assertEquals(String message, double expected, double actual, double delta) {
        // The delta is passed through as given, and the message goes last for TestNG.
        Assert.assertEquals(expected, actual, delta, message);
    }

    /**
     * Verifies that two {@code float} values are equal, within
     * the given delta. If the values are not equal, then an {@link AssertionError}
     * with the given message is thrown.
     *
     * @param message  the assertion error message
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     * @param delta    the maximum delta between {@code expected} and
     *                 {@code actual} for which both numbers are still
     *                 considered equal.
     */
    public static void assertEquals(String message, float expected, float actual, float delta) {
        Assert.assertEquals(expected, actual, delta, message);
    }

    /**
     * Verifies that two {@code Object} objects are equal. If they are not
     * equal, then an {@link AssertionError} with the given message is thrown.
     *
     * @param message  the assertion error message
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     */
    public static void assertEquals(String message, Object expected, Object actual) {
        // Object equality rules are those of msAssert.areEqual, which takes the message last.
        msAssert.areEqual(expected, actual, message);
    }

    /**
     * Verifies that the object is not {@code null}.
     * If it is, then an {@link AssertionError} is thrown.
     *
     * @param o the object to check
     */
    public static void assertNotNull(Object o) {
        // An empty message is passed, not a missing one.
        Assert.assertNotNull(o, "");
    }

    /**
     * Verifies that the object is not {@code null}.
     * If it is, then an {@link AssertionError} with the
     * given message is thrown.
     *
     * @param message the assertion error message
     * @param o       the object to check
     */
    public static void assertNotNull(String message, Object o) {
        Assert.assertNotNull(o, message);
    }

    /**
     * Verifies that object is {@code null}.
     * If it isn't, then an {@link AssertionError} is thrown.
     *
     * @param o the object to check
     */
    public static void assertNull(Object o) {
        Assert.assertNull(o, "");
    }

    /**
     * Verifies that object is {@code null}.
     * If it isn't, then an {@link AssertionError} with the
     * given message is thrown.
     *
     * @param message the assertion error message
     * @param o       the object to check
     */
    public static void assertNull(String message, Object o) {
        Assert.assertNull(o, message);
    }

    /**
     * Verifies that two {@code object} values is same.
     * If they are not, then an {@link AssertionError} is thrown.
     *
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     */
    public static void assertSame(Object expected, Object actual) {
        // Checks reference identity, not equals().
        Assert.assertSame(expected, actual, "");
    }

    /**
     * Verifies that two {@code object} values is same.
     * If they are not, then an {@link AssertionError} with the given message is thrown.
     *
     * @param message  the assertion error message
     * @param expected the expected value
     * @param actual   the value to check against {@code expected}
     */
    public static void assertSame(String message, Object expected, Object actual) {
        // Passes the same identity check to TestNG with the caller's message.
        Assert.assertSame(expected, actual, message);
    }

    /**
     * Fails a test with no message.
     */
    public static void fail() {
        // Always throws, so no code after a call runs.
        Assert.fail();
    }

    /**
     * Fails a test with the given message.
     *
     * @param message the assertion error message
     */
    public static void fail(String message) {
        // Always throws an AssertionError carrying the given message.
        Assert.fail(message);
    }
}
