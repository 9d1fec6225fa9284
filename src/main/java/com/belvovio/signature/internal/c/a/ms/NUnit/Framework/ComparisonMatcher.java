package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

/**
 * Matches when the actual value's relation to the expected value has its flag set. For example,
 * ltOK and eqOK together act as "<=".
 */
class ComparisonMatcher extends BaseMatcher<Object> {
    private final Object expectedObject;
    private final boolean ltOK;
    private final boolean eqOK;
    private final boolean gtOK;
    private final String predicate;

    /**
     * Holds the text from the last matches call, which describeTo reports.
     */
    private String resultExpected;

    /**
     * Initializes a new instance of the ComparisonMatcher class.
     *
     * @param expected  The expected value
     * @param ltOK      Whether an actual value less than the expected one matches
     * @param eqOK      Whether an actual value equal to the expected one matches
     * @param gtOK      Whether an actual value greater than the expected one matches
     * @param predicate The predicate string being matched, used in the failure message
     */
    public ComparisonMatcher(Object expected, boolean ltOK, boolean eqOK, boolean gtOK, String predicate) {
        this.expectedObject = expected;
        this.ltOK = ltOK;
        this.eqOK = eqOK;
        this.gtOK = gtOK;
        this.predicate = predicate;
    }

    public boolean matches(Object actual) {
        // The text is built before the comparison, so it is present even when the comparison
        // throws on null.
        this.resultExpected = StringExtensions.format("{0} {1} {2}", actual, predicate, expectedObject);
        return this.compare(actual, expectedObject);
    }

    public void describeTo(Description description) {
        description.appendText(resultExpected);
    }

    public void describeMismatch(Object item, Description description) {
        description.appendText("false");
    }

    private boolean compare(Object actual, Object expected) {
        // A null on either side throws instead of returning false.
        if (expected == null) {
            throw new ArgumentException("Cannot compare using a null reference", "expected");
        }
        if (actual == null) {
            throw new ArgumentException("Cannot compare to null reference", "actual");
        }

        // Expected comes first, so a negative result means the actual value is greater. With
        // expected 5 and actual 7, the result is negative and matches only if gtOK is set.
        int relation = NUnitComparer.getDefault().compare(expected, actual);
        return relation < 0 && gtOK ||
                relation == 0 && eqOK ||
                relation > 0 && ltOK;
    }
}
