package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.NUnit.Framework.Constraints.Numerics;
import com.belvovio.signature.internal.c.a.ms.NUnit.Framework.Constraints.Tolerance;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.hamcrest.Factory;
import org.hamcrest.Matcher;

/**
 * Tests whether the first object is numerically equal to the second object.
 */
public class IsNumericsEqual<T> extends BaseMatcher<T> {
    private final T expectedObject;
    private final Tolerance tolerance;

    /**
     * Initializes a new instance of the IsNumericsEqual class.
     *
     * @param expected The expected object to compare the test object to.
     */
    public IsNumericsEqual(T expected) {
        this.expectedObject = expected;
        // Without an explicit tolerance, Tolerance.getEmpty() is used.
        this.tolerance = Tolerance.getEmpty();
    }

    /**
     * Initializes a new instance of the IsNumericsEqual class.
     *
     * @param expected  The expected object to compare the test object to.
     * @param tolerance The tolerance by which the numeric comparison should be made.
     */
    public IsNumericsEqual(T expected, Tolerance tolerance) {
        this.expectedObject = expected;
        // The tolerance is stored as given, with no null check here.
        this.tolerance = tolerance;
    }

    public boolean matches(Object item) {
        return this.areEqual(item, this.expectedObject);
    }

    public void describeTo(Description description) {
        description.appendValue(this.expectedObject);
    }

    private boolean areEqual(Object left, Object right) {
        // Null equals only null, and the same reference matches at once.
        if (left == null) {
            return right == null;
        } else if (left == right) {
            return true;
        }

        // Values that are not numeric never match and never throw. The expected value goes first
        // to Numerics.areEqual.
        return isNumericType(left) && isNumericType(right) && Numerics.areEqual(right, left, this.tolerance);
    }

    public static boolean isNumericType(Object expected) {
        return Numerics.isNumericType(expected);
    }

    /**
     * Creates a matcher that compares a numeric value with the expected one.
     *
     * @param value The expected value.
     * @return A IsNumericsEqual object.
     */
    @Factory
    public static <T extends Number> Matcher<T> equalTo(T value) {
        return new IsNumericsEqual<T>(value);
    }
}
