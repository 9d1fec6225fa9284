/*
 * Declares a reader that tests a stream with canRead and reads one KeyedResource from it with
 * readItem.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public interface ItemReader
{
    boolean canRead(final StreamSlice stream);
    
    KeyedResource readItem(final StreamSlice stream);
}
