/*
 * Reads a curve tag as a count-prefixed list of 16-bit points scaled to [0, 1] and evaluates it as
 * a one-dimensional transfer function. An empty list acts as identity, a single point as a power
 * curve, and longer lists as evenly spaced samples joined by linear interpolation. isLinear
 * applies the same three cases to report whether the curve is the identity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class CurveTag extends CurveBase {
    @Override
    public void read(IccDataReader reader) {
        // The signature is checked before anything else is read, so data of another type stops
        // with InvalidSignatureException.
        this.signature = TypeConverter.castToInt32(reader.readUInt32(), 10);
        checkSignature();
        this.reserved = reader.readUInt32();
        // A 32-bit count precedes the points; each point is a big-endian 16-bit value divided by
        // 65535.
        this.points = reader.readUInt16Floats(TypeConverter.castToInt32(Long.valueOf(reader.readUInt32()), 10));
    }
    
    @Override
    public float evaluate(float value) {
        // apply clipping
        value = IccUtils.clamp01(value);

        // check points
        if (this.points.length == 0) {
            return value;
        }

        // one point indicates a basic gamma curve
        if (this.points.length == 1) {
            // The single point is turned back into its 16-bit value and read as an exponent with 8
            // fraction bits: a raw 512 gives exponent 2.0, so 0.5 evaluates to 0.25.
            return TypeConverter.castToFloat(MathHelper.pow(value, TypeConverter.castToFloat(Double.valueOf(this.points[0] * 65535.0 / 256.0), 14)), 14);
        }

        // determine the grid index relative to value
        final int maxIndex = this.points.length - 1;
        // value was clamped to [0, 1], so index never exceeds maxIndex.
        final int index = TypeConverter.castToInt32(value * maxIndex, 13);

        // the last point needs no interpolation
        if (index == maxIndex) {
            // Reached for value 1, which also keeps index + 1 inside the array below.
            return this.points[index];
        }

        // determine scalar and interpolate using the curve
        final float rem = value * maxIndex - (float)index;
        final float v0 = this.points[index];
        final float v2 = v0 + (this.points[index + 1] - v0) * rem;

        // clip, if necessary
        if (v2 > 1.0f) {
            return 1.0f;
        }

        return v2;
    }
    
    @Override
    public boolean isLinear() {
        if (this.getPoints().length == 0) {
            return true;
        }

        if (this.getPoints().length == 1) {
            // Same exponent decoding as evaluate; a raw value of 256 gives exponent 1.
            return IccUtils.isNearOne(this.points[0] * 65535.0f / 256.0f);
        }

        final int maxIndex = this.points.length - 1;
        for (int i = 0; i < this.points.length; ++i) {
            // Each point must lie within IccUtils.EPSILON of i / maxIndex; with three points that
            // means about 0, 0.5 and 1.
            final float value = this.points[i] - TypeConverter.castToFloat(Integer.valueOf(i), 9) / TypeConverter.castToFloat(Integer.valueOf(maxIndex), 9);
            if (MathHelper.abs(value) > IccUtils.EPSILON) {
                return false;
            }
        }

        return true;
    }
    
    @Override
    protected void checkSignature() {
        // Equals the signature that TagFactory maps to CurveTag.
        if (this.signature != 1668641398) {
            throw new InvalidSignatureException();
        }
    }
}
