/*
 * Reads and evaluates a parametric tone curve. read checks the signature, skips the reserved word,
 * reads a 16-bit function type and two skipped bytes, then reads a number of fixed-point
 * parameters that depends on the type. evaluate clamps its input to [0,1] and applies the formula
 * for the type, and isLinear treats only a type-0 curve with an exponent near one as linear.
 * Function types other than 0 to 4 read no parameters and evaluate as the identity.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.icc.ProfileReader2;

class ParametricCurveTag extends ToneCurve
{
    /**
     * Read as an unsigned 16-bit value and cast to short, so values above 32767 become negative
     * and take the default branches.
     */
    private short functionType;


    @Override
    public void read(final ProfileReader2 reader) {
        typeSignature = (int)reader.readUInt32();
        checkSignature();
        reserved = reader.readUInt32();
        functionType = (short)reader.readUInt16();

        reader.readUInt16();

        // Parameter counts are 1, 3, 4, 5 and 7 for types 0 to 4, and table[0] is always the
        // exponent.
        int fixedCount = 0;
        switch (functionType) {
            case 0: {
                fixedCount = 1;
                break;
            }
            case 1: {
                fixedCount = 3;
                break;
            }
            case 2: {
                fixedCount = 4;
                break;
            }
            case 3: {
                fixedCount = 5;
                break;
            }
            case 4: {
                fixedCount = 7;
                break;
            }
        }
        // For an unlisted type nothing more is read and table keeps its previous value.
        if (fixedCount != 0) {
            table = reader.readFixed16Array(fixedCount);
        }
    }

    @Override
    public boolean isLinear()
    {
        switch (functionType)
        {
            case 0:
            {
                return IccMath.isNearOne(table[0]);
            }
            case 1:
            case 2:
            case 3:
            case 4:
            {
                return false;
            }
            default:
            {
                return true;
            }
        }
    }

    @Override
    public float evaluate(final float value2)
    {
        final float value = IccMath.clamp01(value2);
        switch (functionType)
        {
            case 0:
            {
                return (float) MathHelper.pow(value, table[0]);
            }
            case 1:
            {
                // Computes (table[1]·x + table[2])^table[0] when x is at least -table[2] /
                // table[1], and 0 otherwise. With parameters 2, 1 and 0, an input of 0.5 gives
                // 0.25.
                return (value >= -table[2] / table[1]) ? ((float) MathHelper.pow(table[1] * value + table[2], table[0])) : 0.0f;
            }
            case 2:
            {
                // Same as type 1, but table[3] is added above the threshold and returned alone
                // below it.
                return (value >= -table[2] / table[1]) ? (table[3] + (float) MathHelper.pow(table[1] * (double) value + table[2], table[0])) : table[3];
            }
            case 3:
            {
                // Above the threshold table[4] the power term is used, and below it the linear
                // term table[3]·x. With parameters {2, 1, 0, 0.5, 0.1}, 0.05 gives 0.025 and 0.5
                // gives 0.25.
                return (value >= table[4]) ? ((float) MathHelper.pow(table[1] * (double) value + table[2], table[0])) : (table[3] * value);
            }
            case 4:
            {
                // Extends type 3 with offsets: table[5] is added to the power branch and table[6]
                // to the linear branch.
                return (value >= table[4]) ? (table[5] + (float) MathHelper.pow(table[1] * (double) value + table[2], table[0])) : (table[3] * value + table[6]);
            }
            default:
            {
                return value;
            }
        }
    }

    @Override
    protected void checkSignature()
    {
        if (this.typeSignature != 1885434465)
        {
            throw new InvalidTagException();
        }
    }
}
