package com.belvovio.signature.internal.c.a.s.internal.rendering2;

/**
 * Provides and tracks access to an incremental ID number for multiple objects.
 */
public class SequentialIdSource implements IdSource {
    /**
     * Stores the next id returned by the next() call.
     */
    private int counter;

    @Override
    final public int next() {
        // Post-increment, so the first call returns 0, then 1, 2 and so on.
        return counter++;
    }

    @Override
    final public void reset() {
        counter = 0;
    }
}
