package com.belvovio.signature.internal.c.a.a.g.holders;

/**
 * The producer.
 *
 * @param <T>
 *             The class type.
 */
public interface Producer<T> {

    /**
     * Gets the instance of the class.
     *
     * @return The instance.
     */
    T get();

}
