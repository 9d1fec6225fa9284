/*
 * Buffer that sets its size to 9 through setSize after base construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class TinyBuffer extends BufferBase2 {
    public TinyBuffer() {
        setSize(9);
    }
}
