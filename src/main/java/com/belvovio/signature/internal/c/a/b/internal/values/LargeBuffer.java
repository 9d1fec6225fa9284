/*
 * Buffer whose constructor passes a size of 1024 to BufferBase.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class LargeBuffer extends BufferBase {
    public LargeBuffer() {
        super(1024);
    }
}
