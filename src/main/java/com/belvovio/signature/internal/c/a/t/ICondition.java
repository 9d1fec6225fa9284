/*
 * Predicate that tests one item and reports whether it matches.
 */
package com.belvovio.signature.internal.c.a.t;

public interface ICondition<T> {
    boolean check(T item);
}
