/*
 * Reads the 'curv' tag type and evaluates it on 0 to 1: an empty table is the identity, a single
 * entry is a gamma exponent, and a longer table is a set of samples that are linearly
 * interpolated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class CurveTag extends Curve2 {
    public CurveTag() {
    }

    @Override
    public void read(IccReader reader) {
        this.typeSignature = (int) (reader.readUInt32() & 0xffffffffL);
        this.checkSignature();
        this.typeReserved = reader.readUInt32();
        // The entry count comes first, then that many big-endian 16-bit values, each scaled to
        // 0..1 by readNormalizedUInt16Array.
        int count = (int) (reader.readUInt32() & 0xffffffffL);

        this.parameters = reader.readNormalizedUInt16Array(count);
    }

    @Override
    protected void checkSignature() {
        // 'curv'
        if (this.typeSignature != 1668641398) {
            throw new InvalidProfileException();
        }
    }

    @Override
    public boolean isIdentity() {
        if (this.getParameters().length == 0) {
            return true;
        }

        // a single entry is a gamma value
        if (this.getParameters().length == 1) {
            // Multiplying by 65535 restores the raw 16-bit value, which is then read as an 8.8
            // fixed-point gamma; a raw 256 gives exactly 1.0, the identity.
            return ColorUtils.isUnity(this.parameters[0] * 65535f / 256f);
        }

        int maxIdx = this.parameters.length - 1;
        for (int i = 0; i < this.parameters.length; i++) {
            if (MathHelper.abs(this.parameters[i] - i / (float) maxIdx) > 1e-7f) {
                return false;
            }
        }

        return true;
    }

    @Override
    public float evaluate(float t) {
        if (t < 0.0) {
            t = 0;
        }
        if (t > 1.0) {
            t = 1;
        }

        if (this.parameters.length == 0) {
            return t;
        }

        if (this.parameters.length == 1) {
            return (float) MathHelper.pow(t, (float) (this.parameters[0] * 65535.0 / 256.0));
        }

        // linear interpolation between table entries
        int maxIdx = this.parameters.length - 1;
        // With 5 entries, maxIdx is 4, and t = 0.3 gives lowerIndex 1 and weight 0.2. At t = 1,
        // lowerIndex is 4 and that entry is returned directly, because there is no entry 5 to
        // interpolate towards.
        int lowerIndex = (int) (t * maxIdx);
        if (lowerIndex != maxIdx) {
            float w2 = t * maxIdx - lowerIndex;
            float lower = this.parameters[lowerIndex];
            float result = lower + (this.parameters[lowerIndex + 1] - lower) * w2;
            if (result > 1) {
                result = 1;
            }

            return result;
        }

        return this.parameters[lowerIndex];
    }
}
