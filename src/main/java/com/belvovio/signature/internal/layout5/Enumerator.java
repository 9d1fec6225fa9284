package com.belvovio.signature.internal.layout5;

/**
 * Steps through a sequence of elements and can be reset to the start.
 */
interface Enumerator {
    /**
     * Returns whether there is a current element.
     */
    boolean hasCurrent();

    /**
     * Resets the enumerator to its initial position.
     */
    void reset() throws Exception;

    /**
     * Advances the enumerator to the next element.
     *
     * @return {@code true} if the enumerator was advanced.
     */
    boolean moveNext() throws Exception;
}
