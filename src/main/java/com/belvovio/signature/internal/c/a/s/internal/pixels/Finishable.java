/*
 * Declares a single no-argument finish operation for implementers to provide.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

public interface Finishable
{
    void finish();
}
