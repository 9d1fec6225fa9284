package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import java.util.Iterator;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.hamcrest.Factory;
import org.hamcrest.Matcher;

/**
 * Tests whether the first object's enumerable is equal to the second object's enumerable.
 */
public class IsEnumerableEqual<T> extends BaseMatcher<T> {
    private final T expectedObject;

    /**
     * Initializes a new instance of the IsEnumerableEqual class.
     *
     * @param expected The expected object to compare the test object to.
     */
    public IsEnumerableEqual(T expected) {
        this.expectedObject = expected;
    }

    /**
     * The item under test is the left side, and the expected object is the right side.
     */
    public boolean matches(Object item) {
        return this.areEqual(item, this.expectedObject);
    }

    public void describeTo(Description description) {
        description.appendValue(this.expectedObject);
    }

    /**
     * Determins if two objects are equal.
     *
     * @param left  The left side.
     * @param right The right side.
     * @return True if the two objects are equal.
     */
    private boolean areEqual(Object left, Object right) {
        // Null equals only null, and the same reference matches without iterating.
        if (left == null) {
            return right == null;
        } else if (left == right) {
            return true;
        }

        // If either side is not Iterable, there is never a match, whatever equals() would say.
        if (!(left instanceof Iterable) || !(right instanceof Iterable)) {
            return false;
        }

        return enumerablesEqual((Iterable) left, (Iterable) right);
    }

    /**
     * Walks both sequences in step. Each left element is the expected value in Is.equalTo, checked
     * against the matching right element.
     */
    private boolean enumerablesEqual(Iterable left, Iterable right) {
        Iterator il = left.iterator();
        Iterator ir = right.iterator();

        // Ends true only when both run out together. [1,2] against [1,2,3] fails on the third
        // step.
        while (true) {
            boolean hnl = il.hasNext(), hnr = ir.hasNext();
            if (!hnl && !hnr) {
                return true;
            } else if (hnl != hnr) {
                return false;
            }

            if (!Is.equalTo(il.next()).matches(ir.next())) {
                return false;
            }
        }
    }

    /**
     * The IsEnumerableEqual method is a convenience method to wrap the
     * constructor of the IsEnumerableEqual object that has a default
     * constructor.
     *
     * @param expected The actual expected value.
     * @return A IsEnumerableEqual object.
     */
    @Factory
    public static <T extends Iterable> Matcher<T> equalTo(T expected) {
        return new IsEnumerableEqual<T>(expected);
    }
}
