package com.belvovio.signature.internal.c.a.s.internal.predicate;

/**
 * Represents the method that defines a set of criteria and determines whether the specified object meets those criteria.
 * 
 * @param <TEntity> Type of method param.
 */
public interface Predicate2<TEntity> {
    /**
     * Determines whether the specified object meets test criteria.
     * 
     * @param entity Instance of object to test.
     * @return Returns boolean value: <c>true</c> if instance meets criteria; otherwise <c>false</c>.
     */
    boolean test(TEntity entity);
}
