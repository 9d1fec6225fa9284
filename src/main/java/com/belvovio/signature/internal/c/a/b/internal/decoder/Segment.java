/*
 * Base type for one segment handler. It keeps the four count widths of its row and decodes one
 * segment per call, returning the table key of the next handler or -1 to stop.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;

public abstract class Segment
{
    protected int bitCount0;
    protected int bitCount1;
    protected int bitCount2;
    protected int bitCount3;

    /**
     * rows must have at least four entries, or the constructor throws.
     */
    public Segment(int[] rows)
    {
        bitCount0 = rows[0];
        bitCount1 = rows[1];
        bitCount2 = rows[2];
        bitCount3 = rows[3];
    }

    public abstract int decode(BitStream bits, DecodeState state);
}
