/*
 * Reads the 'para' tag type and evaluates its function. functionType picks one of five formulas,
 * with 1, 3, 4, 5 or 7 s15Fixed16 parameters taken in the order g, a, b, c, d, e, f. Unknown types
 * read no parameters and act as the identity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class ParametricCurve extends Curve2 {
    @Override
    public void read(IccReader reader) {
        this.typeSignature = (int) (reader.readUInt32() & 0xffffffffL);
        this.checkSignature();
        this.typeReserved = reader.readUInt32();
        // After the type signature and 4 reserved bytes come a 2-byte function type and 2 more
        // reserved bytes, then the parameters.
        this.functionType = reader.readUInt16();
        this.reserved = reader.readUInt16();

        int numPars;

        // number of parameters for each function type
        switch (this.functionType) {
            case 0:
                numPars = (1 & 0xffff);
                break;
            case 1:
                numPars = (3 & 0xffff);
                break;
            case 2:
                numPars = (4 & 0xffff);
                break;
            case 3:
                numPars = (5 & 0xffff);
                break;
            case 4:
                numPars = (7 & 0xffff);
                break;
            default:
                numPars = (0 & 0xffff);
                break;
        }

        if (numPars != 0) {
            this.parameters = reader.readS15Fixed16Array(numPars);
        }
    }

    @Override
    protected void checkSignature() {
        // 'para'
        if (this.typeSignature != 1885434465) {
            throw new InvalidProfileException();
        }
    }

    @Override
    public boolean isIdentity() {
        switch (this.functionType) {
            case 0:
                // Type 0 is the pure power t^g, which is the identity only when g is 1. Types 1 to
                // 4 are reported as non-identity whatever their parameters.
                return ColorUtils.isUnity(this.parameters[0]);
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
    public float evaluate(float t) {
        // The input is clamped to 0..1. Results of types 1 to 4 above 1 are cut to 1, but results
        // below 0 are not raised.
        if (t < 0.0) {
            t = 0;
        }
        if (t > 1.0) {
            t = 1;
        }
        float res;

        switch (this.functionType) {
            case 0:
                return (float) MathHelper.pow(t, this.parameters[0]);
            case 1:
                // Type 1 is (a·t + b)^g from t = -b/a, where a·t + b reaches 0, and 0 below it.
                // For example, g = 2, a = 1, b = -0.5 gives 0 at t = 0.25 and 0.0625 at t = 0.75.
                if (t >= -this.parameters[2] / this.parameters[1]) {
                    res = (float) MathHelper.pow(t * this.parameters[1] + this.parameters[2], this.parameters[0]);
                } else {
                    return 0;
                }
                break;
            case 2:
                if (t >= -this.parameters[2] / this.parameters[1]) {
                    res = (float) MathHelper.pow((double) t * this.parameters[1] + this.parameters[2], this.parameters[0]) + this.parameters[3];
                } else {
                    res = this.parameters[3];
                }
                break;
            case 3:
                // Types 3 and 4 switch at t = d. Below it the result is the line c·t (plus f for
                // type 4); from d on it is the power (a·t + b)^g (plus e for type 4).
                if (t >= this.parameters[4]) {
                    res = (float) MathHelper.pow((double) t * this.parameters[1] + this.parameters[2], this.parameters[0]);
                } else {
                    res = t * this.parameters[3];
                }
                break;
            case 4:
                if (t >= this.parameters[4]) {
                    res = (float) MathHelper.pow((double) t * this.parameters[1] + this.parameters[2], this.parameters[0]) +
                            this.parameters[5];
                } else {
                    res = t * this.parameters[3] + this.parameters[6];
                }
                break;
            default:
                return t;
        }

        if (res > 1) {
            res = 1;
        }

        return res;
    }

    private int functionType;
    private int reserved;
}
