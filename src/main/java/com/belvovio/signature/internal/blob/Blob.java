/*
 * Binary content that can be read as a byte array or a stream, has a known size, and can be
 * disposed.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public interface Blob extends IDisposable {
    byte[] getBytes();

    Stream2 getStream();

    long getSize();
}
