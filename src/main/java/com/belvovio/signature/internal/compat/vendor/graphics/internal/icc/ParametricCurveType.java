/*
 * Reads and evaluates a curve defined by a function type and its parameters. read picks how many
 * fixed-point parameters follow from the type (1, 3, 4, 5 or 7) and stores them in table. evaluate
 * clamps input to [0, 1] and applies the formula for that type, and isIdentity reports true only
 * for an exponent of one or an unknown type.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.numeric.FloatHelper;
import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.MathUtil;

class ParametricCurveType extends TransferCurve {
    private short curveType;

    ParametricCurveType() {
    }

    @Override
    public void read(IccBinaryReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        this.reserved = reader.readUInt32();
        this.curveType = (short) reader.readUInt16();
        reader.readUInt16();
        // An unknown type leaves the count at zero, so no parameters are read and table stays as
        // it was; evaluate and isIdentity then treat the curve as identity.
        int paramCount = 0;
        switch (this.curveType) {
            case 0:
                paramCount = 1;
                break;
            case 1:
                paramCount = 3;
                break;
            case 2:
                paramCount = 4;
                break;
            case 3:
                paramCount = 5;
                break;
            case 4:
                paramCount = 7;
                break;
        }
        if ((paramCount & 65535) != 0) {
            this.table = reader.readFixed16s(paramCount & 65535);
        }
    }

    @Override
    public boolean isIdentity() {
        switch (this.curveType) {
            case 0:
                return FloatHelper.isOne(this.table[0]);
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
        float absX = FloatHelper.clamp01(value);
        switch (this.curveType) {
            case 0:
                // table[0] is the exponent: with 2.2 an input of 0.5 gives about 0.218.
                return (float) MathUtil.pow((double) absX, (double) this.table[0]);
            case 1:
                // Below the point where table[1]·x + table[2] reaches zero the result is 0.
                if (absX >= (-this.table[2]) / this.table[1]) {
                    return (float) MathUtil.pow((double) ((this.table[1] * absX) + this.table[2]), (double) this.table[0]);
                }
                return 0.0f;
            case 2:
                if (absX >= (-this.table[2]) / this.table[1]) {
                    return ((float) MathUtil.pow(((double) this.table[1]) * ((double) absX) + this.table[2], (double) this.table[0])) + this.table[3];
                }
                return this.table[3];
            case 3:
                // table[4] is the switch point: below it the curve is the straight line
                // table[3]·x.
                if (absX >= this.table[4]) {
                    return (float) MathUtil.pow(((double) this.table[1]) * ((double) absX) + this.table[2], (double) this.table[0]);
                }
                return this.table[3] * absX;
            case 4:
                if (absX >= this.table[4]) {
                    // Adds table[5] above the switch point and table[6] below it.
                    return ((float) MathUtil.pow(((double) this.table[1]) * ((double) absX) + this.table[2], (double) this.table[0])) + this.table[5];
                }
                return (this.table[3] * absX) + this.table[6];
            default:
                return absX;
        }
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1885434465) {
            throw new CorruptDataException();
        }
    }
}
