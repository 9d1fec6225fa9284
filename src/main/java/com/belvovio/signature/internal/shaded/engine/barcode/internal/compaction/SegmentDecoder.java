/*
 * Contract for decoding a codeword segment from index i[0] into sb[0], returning the decoder to
 * continue with, or null.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

/**
 * Basic decoder interface.
 */
public interface SegmentDecoder
{
    SegmentDecoder decode(IntList list, int[] i, StringBuilder[] stringBuilder);
}
