/*
 * Parses a parametric curve tag in which a 16-bit function type sets how many s15Fixed16
 * parameters follow, and evaluate applies the matching formula to an input clamped to [0, 1]. An
 * unrecognised function type reads no parameters; evaluate then returns the clamped input and
 * isIdentity returns true, so the two agree. Types 1 and 2 switch formulas at -table[2] /
 * table[1], and types 3 and 4 at table[4].
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class ParametricCurveTag extends ToneCurve {
    private int padding;
    private int functionType;

    @Override
    public void parse(ProfileReader reader) {
        super.signature = TypeHelper.castToInt(Long.valueOf(reader.readUInt32()), 10);
        validateSignature();
        super.tagReserved = reader.readUInt32();
        functionType = (int)reader.readUInt16();
        padding = (int)reader.readUInt16();

        // number of parameters stored for each function type
        int length;
        switch(functionType) {
            case 0:
                length = 1;
                break;
            case 1:
                length = 3;
                break;
            case 2:
                length = 4;
                break;
            case 3:
                length = 5;
                break;
            case 4:
                length = 7;
                break;
            default:
                length = 0;
        }

        // Types 0 to 4 read 1, 3, 4, 5 or 7 values; any other type leaves the reader right after
        // the padding field.
        if (TypeHelper.convertToInt(Integer.valueOf(length), 8) != 0)
            super.table = (float[])reader.readS15Fixed16Array(TypeHelper.castToInt(Integer.valueOf(length), 8));
    }

    @Override
    protected void validateSignature() {
        if (super.signature != 1885434465) {
            throw new ProfileException2();
        }
    }

    @Override
    public boolean isIdentity() {
        switch(functionType) {
            case 0:
                // Type 0 is a pure power, so an exponent within EPSILON of 1 reproduces its input;
                // types 1 to 4 count as non-identity without their parameters being checked.
                return IccUtils.isNearOne(super.table[0]);
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    @Override
    public float evaluate(float value) {
        // Both comparisons are false for NaN, so NaN reaches the formulas unclamped.
        if ((double)value < (double)0)
            value = 0;

        if ((double)value > (double)1)
            value = 1;

        switch(functionType) {
            case 0:
                // For example, an exponent of 2.2 maps 0.5 to about 0.218.
                return (float)MathUtils.pow(value, super.table[0]);
            case 1:
                // With a positive table[1], inputs below the threshold would make table[1] * value
                // + table[2] negative; they return 0 here and table[3] for type 2.
                if (value >= -super.table[2] / super.table[1])
                    return (float)MathUtils.pow(super.table[1] * value + super.table[2],
                            super.table[0]);
                else
                    return 0;
            case 2:
                if (value >= -super.table[2] / super.table[1])
                    return (float)MathUtils.pow((double)super.table[1] * value + super.table[2],
                            super.table[0]) + super.table[3];
                else
                    return super.table[3];
            case 3:
                // Below table[4] the curve is linear: with table[3] = 0.5 and table[4] = 0.1, an
                // input of 0.05 gives 0.025.
                if (value >= super.table[4])
                    return (float)MathUtils.pow((double)super.table[1] * value + super.table[2],
                            super.table[0]);
                else
                    return super.table[3] * value;
            case 4:
                // Works like type 3, but adds table[5] above the threshold and table[6] below it.
                if (value >= super.table[4])
                    return (float)MathUtils.pow((double)super.table[1] * value + super.table[2],
                            super.table[0]) + super.table[5];
                else
                    return super.table[3] * value + super.table[6];
            default:
                return value;
        }
    }
}
