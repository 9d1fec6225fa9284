/*
 * Reads the long y as float bits, subtracts top and cy from that float, and packs the result
 * together with ch into a long through FloatBits.toBits.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;

final class ShapeYCoordinateTransform extends FloatValueAccessor
{
    @Override
    public final long computeLong(float top, float cy, float ch, long y)
    {
        return FloatBits.toBits(ch, BitConverter2.bitsToFloat(y) - top - cy);
    }
}
