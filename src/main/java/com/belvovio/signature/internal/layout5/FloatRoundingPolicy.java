/*
 * Rounding hooks for a flow direction that pass packed 64-bit coordinates through float
 * conversions. Each value is split into a float from the converter and its low 32 bits reread as a
 * float, then recombined. X uses FloatBits and Y uses BitConverter2. createNode maps geometry
 * types 0, 1 and 2 to alignment nodes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class FloatRoundingPolicy extends FlowDirection
{
    @Override
	public final long roundStart(long value)
    {
        return snapFloatBits(value);
    }

    @Override
	public final long roundEnd(long value)
    {
        return snapFloatBits(value);
    }

    @Override
	public final RectF roundRect(RectF rect)
    {
        return new RectF(snapFloatBitsAlt(rect.getX()), snapFloatBits(rect.getY()));
    }

    private static long snapFloatBits(long value)
    {
        float floatVal = BitConverter2.toFloat(value);
        // The cast keeps only the low 32 bits, which Float.intBitsToFloat reinterprets as float
        // bits without any numeric conversion.
        int bits = (int)value;
        return BitConverter2.combine(floatVal, Float.intBitsToFloat(bits));
    }

    private static long snapFloatBitsAlt(long value)
    {
        int bits;
        return FloatBits.combine(FloatBits.toFloat(value), Float.intBitsToFloat(bits = (int)value));
    }

    @Override
	public final GeometryScaler createNode(int geometryType, int viewBoxFlag)
    {
        switch (geometryType)
        {
            case 0:
                return new CenterAlignNode();
            case 1:
                return new IdentityTransform2();
            case 2:
                return new BaselineShiftAdjuster();
            default:
                // Any geometry type other than 0, 1 or 2 is rejected here.
                throw new IllegalStateException("Unexpected node alignment.");
        }
    }
}
