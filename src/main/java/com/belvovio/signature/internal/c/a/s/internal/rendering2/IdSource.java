package com.belvovio.signature.internal.c.a.s.internal.rendering2;

/**
 * Interface to allow for ID number retrieval.
 */
public interface IdSource
{
    int next();

    /**
     * Restarts the sequence, so ids issued earlier can be handed out again.
     */
    void reset();
}
