/*
 * Reads a parametric curve as a function type plus 16.16 parameters, and evaluates it on inputs
 * clamped to 0..1. The number of parameters read comes from the function type: types 0 to 4 take
 * 1, 3, 4, 5 and 7. An unknown type reads none and evaluates as the identity.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class ParametricCurve extends InverseCurve {
    private int curveType;
    private int paramCount;

    public ParametricCurve() {
        super();
    }

    @Override
    public void read(IccDataReader reader) {
        tagType = TypeUtils.castToInt32(reader.readUInt32(),
                10);
        validate();
        offset = reader.readUInt32();
        curveType = reader.readInt();
        paramCount = reader.readInt();

        int expectedParams = 0;
        switch (curveType) {
            case 0:
                expectedParams = 1;
                break;
            case 1:
                expectedParams = 3;
                break;
            case 2:
                expectedParams = 4;
                break;
            case 3:
                expectedParams = 5;
                break;
            case 4:
                expectedParams = 7;
                break;
        }

        if (TypeUtils.toInt32(expectedParams, 8) != 0) {
            samples = reader.readS15Floats(TypeUtils.castToInt32(expectedParams, 8));
        }
    }

    @Override
    protected void validate() {
        if (tagType != 1885434465) {
            throw new ChannelException();
        }
    }

    @Override
    public boolean isMonotonic() {
        // Only type 0 with an exponent near one, or an unknown type, reports true; types 1 to 4
        // always report false.
        switch (curveType) {
            case 0:
                return ColorUtils.isNearOne(samples[0]);
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
        }
        return true;
    }

    @Override
    public float evaluate(float inputValue) {
        if (inputValue < 0) {
            inputValue = 0;
        }
        if (inputValue > 1) {
            inputValue = 1;
        }

        switch (curveType) {
            case 0:
                return (float) MathHelper.pow(inputValue, samples[0]);

            case 1:
                // Below -samples[2]/samples[1] the curve holds at 0. With parameters (2, 1, 0), an
                // input of 0.5 gives 0.25.
                if (inputValue >= -samples[2] / samples[1]) {
                    return (float) MathHelper.pow(samples[1] * inputValue + samples[2],
                            samples[0]);
                } else {
                    return 0.0f;
                }
            case 2:
                if (inputValue >= -samples[2] / samples[1]) {
                    return (float) MathHelper.pow((double) samples[1] * inputValue + samples[2],
                            samples[0]) + samples[3];
                } else {
                    // Uses the same split as type 1, with samples[3] added above the threshold and
                    // returned below it.
                    return samples[3];
                }
            case 3:
                // samples[4] is the switch point: below it the curve is the line samples[3] times
                // x, and above it the power term applies. With parameters (2, 1, 0, 0.5, 0.25),
                // 0.1 gives 0.05 and 0.5 gives 0.25.
                if (inputValue >= samples[4]) {
                    return (float) MathHelper.pow((double) samples[1] * inputValue + samples[2],
                            samples[0]);
                } else {
                    return samples[3] * inputValue;
                }
            case 4:
                // Works like type 3, with samples[5] added to the power term and samples[6] added
                // to the linear one.
                if (inputValue >= samples[4]) {
                    return (float) MathHelper.pow((double) samples[1] * inputValue + samples[2],
                            samples[0]) + samples[5];
                } else {
                    return samples[3] * inputValue + samples[6];
                }
            default:
                return inputValue;
        }
    }
}
