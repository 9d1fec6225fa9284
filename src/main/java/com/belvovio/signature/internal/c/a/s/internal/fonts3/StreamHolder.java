package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 * Classes that implement this interface hold a memory stream.
 */
public interface StreamHolder
{
    /**
     * Flag showing whether the stream was written.
     */
    boolean isReady(  );

    /**
     * Set once the stream has been written, so callers can tell whether getStream holds data.
     */
    void setReady( boolean p );

    /**
     * Stream to be used
     */
    MemoryStream2 getStream(  );
}
