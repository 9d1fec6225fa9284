/*
 * Contract for one decoding mode: decode reads from the stream, appends to result[0], and returns
 * the next state number for BaseModeDecoder.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public interface EncodingMode
{

    int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state);
}
