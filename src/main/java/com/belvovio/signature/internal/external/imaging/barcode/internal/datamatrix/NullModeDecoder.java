/*
 * Mode that reads no bits and returns -1, the state at which BaseModeDecoder.process leaves its
 * loop.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public class NullModeDecoder implements EncodingMode
{
    @Override
    public int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state)
    {
        return -1;
    }
}
