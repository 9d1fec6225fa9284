/*
 * A predicate that returns the opposite of the one it wraps, evaluating the wrapped predicate on
 * every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.predicate;

class NegatedPredicate<TEntity> implements Predicate2<TEntity> {
    private Predicate2<TEntity> predicate;

    NegatedPredicate(Predicate2<TEntity> predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(TEntity s) {
        return !predicate.test(s);
    }
}
