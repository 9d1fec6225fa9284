/*
 * Reads a parametric tone curve and evaluates it on [0, 1]. functionType sets both how many
 * fixed-point parameters readFrom takes (1, 3, 4, 5 or 7 for types 0 to 4) and which formula
 * evaluate applies. Unknown types read no parameters and act as the identity in both evaluate and
 * isIdentity.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

// Parametric curve tag
class ParametricCurveTag extends ColorCurve {
    private int padding;
    private int functionType;

    @Override
    public void readFrom(IccBinaryReader binaryReader) {
        type = TypeHelper.castToInt32(Long.valueOf(binaryReader.readUInt32()), 10);
        validate();
        length = binaryReader.readUInt32();
        functionType = binaryReader.readUInt16();
        padding = binaryReader.readUInt16();

        int parameterCount;

        switch (functionType) {
            case 0:
                parameterCount = 1;
                break;
            case 1:
                parameterCount = 3;
                break;
            case 2:
                parameterCount = 4;
                break;
            case 3:
                parameterCount = 5;
                break;
            case 4:
                parameterCount = 7;
                break;
            default:
                parameterCount = 0;
                break;
        }

        if (TypeHelper.castToInt64(Integer.valueOf(parameterCount), 8) != 0)
            values = binaryReader.readFixed32Array(TypeHelper.castToInt32(Integer.valueOf(parameterCount), 8));
    }

    @Override
    protected void validate() {

        if (type != 0x70617261) // "para"
            throw new TagSignatureException();
    }

    @Override
    public boolean isIdentity() {
        switch (functionType) {
            case 0:
                // Only the pure power type can be the identity, when its exponent is unity; types
                // 1 to 4 always report false.
                return IccUtils.isUnity(values[0]);
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
        }

        return true;
    }

    @Override
    public float evaluate(float x) {
        if (x < 0)
            x = 0;

        if (x > 1.0)
            x = 1.0f;

        switch (functionType) {
            case 0:
                // Type 0 is x to the power values[0]; with exponent 2.2, x of 0.5 gives about
                // 0.218.
                return (float) MathUtil.pow(x, values[0]);
            case 1:
                // Types 1 and 2 raise values[1]*x + values[2] to values[0] only where that base is
                // not negative; below that point they return 0 or the offset values[3].
                return (x >= -values[2] / values[1])
                        ? (float) MathUtil.pow(values[1] * x + values[2], values[0])
                        : 0.0f;
            case 2:
                return (x >= -values[2] / values[1])
                        ? (float) MathUtil.pow((double) values[1] * x + values[2], values[0]) + values[3]
                        : values[3];
            case 3:
                // Types 3 and 4 switch at values[4]: from there up the power form (plus values[5]
                // for type 4), below it the line values[3]*x (plus values[6] for type 4).
                return (x >= values[4])
                        ? (float) MathUtil.pow((double) values[1] * x + values[2], values[0])
                        : values[3] * x;
            case 4:
                return (x >= values[4])
                        ? (float) MathUtil.pow((double) values[1] * x + values[2], values[0]) + values[5]
                        : values[3] * x + values[6];
            default:
                return x;
        }
    }
}
