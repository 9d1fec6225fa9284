/*
 * Reads a sampled curve as a 32-bit count followed by that many 16-bit samples scaled to 0..1, and
 * evaluates it on inputs clamped to 0..1. No samples means the identity, one sample is an
 * exponent, and two or more samples are interpolated linearly.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class SampledCurve extends InverseCurve {
    public SampledCurve() {
        super();
    }

    @Override
    public void read(IccDataReader reader) {
        tagType = TypeUtils.castToInt32(reader.readUInt32(),
                10);
        validate();
        offset = reader.readUInt32();
        samples = reader.readU16Floats(TypeUtils.castToInt32(reader.readUInt32(), 10));
    }

    @Override
    protected void validate() {
        if (tagType != 1668641398) {
            throw new ChannelException();
        }
    }

    @Override
    public boolean isMonotonic() {
        if (getSamples().length == 0) {
            return true;
        }
        if (getSamples().length == 1) {
            // The single sample times 65535/256 equals the raw stored value over 256, so a raw 256
            // is exponent 1.
            return ColorUtils.isNearOne(((samples[0] * 65535) / 256));
        }
        int maxIndex = samples.length - 1;
        // True only when every sample lies within 1e-7 of the straight line i/maxIndex.
        for (int i = 0; i < samples.length; i++) {
            if (MathHelper.abs(samples[i] - (float) i / maxIndex) > 1e-7f) {
                return false;
            }
        }
        return true;
    }

    @Override
    public float evaluate(float value) {
        if (value < 0) {
            value = 0;
        }
        if (value > 1) {
            value = 1;
        }
        if (samples.length == 0) {
            return value;
        }
        if (samples.length == 1) {
            return (float) MathHelper.pow(value, (float) (samples[0] * 65535.0 / 256.0));
        }
        int lastIndex = samples.length - 1;
        // With five samples and value 0.3 the position is 1.2, so samples[1] and samples[2] are
        // blended with fraction 0.2. Value 1 lands on the last index and returns that sample
        // directly.
        int lowerBound = TypeUtils.castToInt32(value * lastIndex, 13);
        if (lowerBound == lastIndex) {
            return samples[lowerBound];
        }
        float fraction = value * lastIndex - lowerBound;
        float retVal = samples[lowerBound]
                + fraction * (samples[lowerBound + 1] - samples[lowerBound]);
        if (retVal > 1) {
            retVal = 1;
        }
        return retVal;
    }
}
