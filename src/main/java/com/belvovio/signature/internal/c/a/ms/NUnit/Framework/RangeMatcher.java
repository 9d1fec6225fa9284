/*
 * Matches when the actual value lies between from and to, both ends included, under NUnitComparer
 * ordering. matches stores the description text that describeTo later prints, so describeTo shows
 * the last value checked.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

public class RangeMatcher extends BaseMatcher<Object> {
    private final Object from;
    private final Object to;

    private String resultExpected;

    /**
     * Initializes a new instance of the RangeMatcher class.
     *
     * @param from The lower bound of the range
     * @param to   The upper bound of the range
     */
    public RangeMatcher(Object from, Object to) {
        this.from = from;
        this.to = to;
    }

    public boolean matches(Object actual) {
        // The text is built before the null check, so it is already set even when the check
        // throws.
        this.resultExpected = StringExtensions.format("{0} {1} ({2}, {3})", actual, "in range", this.from, this.to);

        if (from == null || to == null || actual == null)
            throw new ArgumentException("Cannot compare using a null reference", "expected");

        NUnitComparer comparer = NUnitComparer.getDefault();
        // With from 1 and to 5, actual 5 passes (compare(1,5) < 0, compare(5,5) = 0) but 6 fails
        // because compare(5,6) < 0; if from is above to, no value meets both tests.
        return comparer.compare(from, actual) <= 0 && comparer.compare(to, actual) >= 0;
    }

    public void describeTo(Description description) {
        description.appendText(resultExpected);
    }

    public void describeMismatch(Object item, Description description) {
        description.appendText("false");
    }
}
