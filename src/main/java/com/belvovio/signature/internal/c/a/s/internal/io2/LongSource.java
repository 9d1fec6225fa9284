/*
 * Extends ShortReader with one more read operation that returns a long value.
 */
package com.belvovio.signature.internal.c.a.s.internal.io2;

import com.belvovio.signature.internal.imaging.pixel.ShortReader;

public interface LongSource extends ShortReader {
    long readLong();
}
