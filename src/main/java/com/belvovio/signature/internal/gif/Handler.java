/*
 * Contract for an object that processes one image block read from an AsyncStream.
 */
package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

/**
 * Image block handler.
 */
public interface Handler
{
    void handle(AsyncStream stream);
}
