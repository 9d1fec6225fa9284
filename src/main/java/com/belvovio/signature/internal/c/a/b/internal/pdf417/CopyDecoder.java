/*
 * Passes one codeword through unchanged, appending codewords[index[0]] to bytes[0], advancing the
 * shared index and decrementing the remaining count.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

public class CopyDecoder
    implements ModeDecoder
{
    @Override
    public int decode(int[] codewords, int[] index, int[] remainingDataCodewords, IntList[] bytes, int code)
    {
        bytes[0].add(codewords[index[0]++]);
        remainingDataCodewords[0]--;

        return 1;
    }
}
