/*
 * Turns a collection of failures into at most one throw: nothing when it is empty, the item itself
 * when there is one, and a combined error when there are more. The overload for the library
 * Exception type throws AggregateException, whose message lists the count and each item's text up
 * to about 8000 characters. The overload taking any Object accepts Throwable arrays, lists and
 * iterables, and reports several failures as an AssertionError that holds each one as a suppressed
 * exception.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.codec.core.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.codec.core.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.text.LineSeparator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.types.TypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a collection of exceptions.
 */
public class AggregateException extends com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception {
    private AggregateException(com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception[] exceptions) {
        super(buildMessage(exceptions));
    }

    /**
     * Throws collection of exceptions. If only one exception is provided, this exception will be thrown. If exceptions collection is empty, nothing will be thrown.
     *
     * @param exceptions Exceptions to be thrown.
     */
    public static void throwAggregate(ResettableIterable<com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception> exceptions) {
        // An ObjectList is turned into an array directly; any other iterable is first copied into
        // a new ObjectList.
        com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception[] exceptionArr =
                TypeHelper.isInstance(exceptions, com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception[].class)
                        ? (TypeHelper.cast(exceptions, com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception[].class))
                        : (TypeHelper.isInstance(exceptions, ObjectList.class)
                        ? ((ObjectList<com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception>) exceptions)
                        .toArray(new com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception[0])
                        : new ObjectList<>(exceptions)
                        .toArray(new com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception[0]));

        if (exceptionArr.length == 0) {
            return;
        }

        // A single exception is rethrown unwrapped, so callers can catch its own type.
        if (exceptionArr.length == 1) {
            throw exceptionArr[0];
        }

        throw new AggregateException(exceptionArr);
    }

    public static void throwAggregate(Object exceptions) {
        Throwable[] exceptionArr;

        if (exceptions instanceof Throwable[]) {
            exceptionArr = (Throwable[]) exceptions;
        } else if (exceptions instanceof List<?>) {
            exceptionArr = ((List<?>) exceptions).toArray(new Throwable[0]);
        } else if (exceptions instanceof Iterable<?>) {
            List<Throwable> lstArr = new ArrayList<Throwable>();

            for (Throwable flyObj : (Iterable<Throwable>) exceptions) {
                lstArr.add(flyObj);
            }

            exceptionArr = lstArr.toArray(new Throwable[0]);
        } else {
            // Unsupported inputs fail here, before the count is checked, even when they are empty.
            throw new ClassCastException("Unknown class of exceptions!");
        }

        if (exceptionArr.length == 0) {
            return;
        }

        if (exceptionArr.length == 1) {
            if (exceptionArr[0] instanceof RuntimeException) {
                throw (RuntimeException) exceptionArr[0];
            } else if (exceptionArr[0] instanceof Error) {
                throw (Error) exceptionArr[0];
            } else {
                // A checked exception becomes the cause of an AssertionError, since this method
                // declares no throws clause.
                throw new AssertionError(exceptionArr[0]);
            }
        }

        // The message holds only the count, e.g. " Total=3"; the original exceptions are reached
        // through getSuppressed.
        AssertionError aggregate = new AssertionError(" Total=" + exceptionArr.length);
        for (Throwable t : exceptionArr) {
            aggregate.addSuppressed(t);
        }
        throw aggregate;
    }

    private static String buildMessage(com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception[] exceptions) {
        String message = StringUtils.concat(new String[]{" Total=", IntFormatter.format(exceptions.length)});
        for (com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.Exception e : exceptions) {
            // Stops before any entry that would pass 8000 characters and ends the message with
            // "...". With three 3000-character entries, 8 + 3000 fits, about 6010 fits, and the
            // third would reach about 9010, so only two are kept. The separator is not counted in
            // this test.
            if (message.length() + e.toString().length() > 8000) {
                message = StringUtils.concat(new String[]{message, "..."});
                break;
            }

            // The first entry follows the count directly, with no separator between them.
            message = StringUtils.concatPair(message, e + LineSeparator.lineSeparator());
        }

        return message;
    }
}
