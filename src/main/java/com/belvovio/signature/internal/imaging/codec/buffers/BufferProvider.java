/*
 * Contract for handing out typed array buffers by length and dropping them again on release.
 */
package com.belvovio.signature.internal.imaging.codec.buffers;

public interface BufferProvider<T> {
    <RetT> RetT getBuffer(int length);

    void release();
}
