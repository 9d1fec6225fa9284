package com.belvovio.signature.internal.c.a.pd.internal.imaging.system;

/**
 * Implemented by classes that release their resources when {@code dispose} is called.
 */
public interface IDisposable {
    /**
     * Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged
     * resources.
     */
    void dispose();
}
