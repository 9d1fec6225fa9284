/*
 * Subclasses get negate(), which wraps this predicate in a NegatedPredicate.
 */
package com.belvovio.signature.internal.c.a.s.internal.predicate;

public abstract class PredicateBase<TEntity> implements Predicate2<TEntity> {

    public final Predicate2<TEntity> negate() {
        return new NegatedPredicate<TEntity>(this);
    }
}
