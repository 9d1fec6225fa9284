/*
 * Reads a parametric curve: a function type code and then 1, 3, 4, 5 or 7 s15.16 parameters,
 * stored in order as g, a, b, c, d, e, f in values[0..6]. evaluate applies the formula chosen by
 * the code to the clamped input. An unknown code reads no parameters and acts as identity in both
 * evaluate and isIdentity.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shared.imaging.core.internal.helpers.BitOps;
import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.tiff.exception.TagException;

class ParametricCurveType extends ToneCurve {

    /**
     * Function type code; only 0 to 4 select a formula.
     */
    private short functionType;

    @Override
    public void read(IccDataReader reader) {
        type = (int) reader.readUInt32();
        checkType();
        reserved = reader.readUInt32();
        // The unsigned 16-bit code is narrowed to short; codes 0 to 4 are unchanged by this.
        functionType = (short) reader.readUInt16();
        reader.readUInt16(); //reserved

        // number of parameters used by the function type
        short count = 0;
        switch (functionType) {
            case 0:
                count = 1;
                break;
            case 1:
                count = 3;
                break;
            case 2:
                count = 4;
                break;
            case 3:
                count = 5;
                break;
            case 4:
                count = 7;
                break;
            // Unknown codes read no parameters, so values stays null. This is safe only because
            // evaluate and isIdentity do not touch values for such codes.
            default:
                count = 0;
                break;
        }

        if (((count) & 0xffff) != 0) {
            setValues(reader.readS15Fixed16Floats(((count) & 0xffff)));
        }
    }

    @Override
    public boolean isIdentity() {
        // Only type 0 can be identity, when its exponent is unity; types 1 to 4 always report
        // false whatever their parameters.
        boolean result = false;
        switch (functionType) {
            case 0:
                result = BitOps.isUnity(getValues()[0]);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                result = false;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public float evaluate(float inV) {
        float v = BitOps.clamp(inV);

        switch (functionType) {

            case 0:    //    Y = X^g
                v = (float) MathUtil.pow(v, getValues()[0]);
                break;
            case 1:    //    Y = (aX + b)^g  | X >= -b/a
                //       =   0          | else

                if (v >= (-getValues()[2] / getValues()[1])) {
                    v = (float) MathUtil.pow(getValues()[1] * v + getValues()[2], getValues()[0]);
                } else {
                    v = 0;
                }
                break;

            case 2:    //    Y = (aX + b)^g + c  | X >= -b/a
                //       =   c              | else
                if (v >= (-getValues()[2] / getValues()[1])) {
                    v = (float) MathUtil.pow((double) getValues()[1] * v + getValues()[2], getValues()[0]) + getValues()[3];
                } else {
                    // Below the threshold the result is the constant c from values[3].
                    v = getValues()[3];
                }
                break;

            case 3:    //    Y = (aX + b)^g  | X >= d
                //       =   cX          | else
                if (v >= getValues()[4]) {
                    v = (float) MathUtil.pow((double) getValues()[1] * v + getValues()[2], getValues()[0]);
                } else {
                    v = getValues()[3] * v;
                }
                break;
            case 4:    //    Y = (aX + b)^g + e | X >= d
                //       =   cX + f      | else
                if (v >= getValues()[4]) {
                    // The offsets e and f come from values[5] and values[6].
                    v = (float) MathUtil.pow((double) getValues()[1] * v + getValues()[2], getValues()[0]) + getValues()[5];
                } else {
                    v = getValues()[3] * v + getValues()[6];
                }
                break;
            default:
                // An unknown code returns the clamped input unchanged.
                break;
        }
        return v;
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.parametricCurveType) {
            throw new TagException();
        }
    }
}
