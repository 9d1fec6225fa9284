package com.belvovio.signature.internal.collections4;

/**
 * Implementations pair equals with getHashCode, so objects that equals reports as equal should
 * return the same hash code.
 */
public interface EqualityComparer2 {

    /**
     * The equals method.
     *
     * @param first The variable contains the first object to compare.
     * @param second The variable contains the second object to compare.
     * @return True if the objects are equal and otherwise false.
     */
    boolean equals(Object first, Object second);

    /**
     * The getHashCode method.
     *
     * @param obj The variable contains the object to compute the hash.
     * @return The hash code of the object.
     */
    int getHashCode(Object obj);
}
