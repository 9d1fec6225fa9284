/*
 * Parses a parametric curve element and evaluates it on inputs clamped to 0..1. load verifies the
 * type signature, reads the function type, then reads as many fixed-point parameters as that type
 * needs into points. evaluate and isLinear switch on the same type to interpret points, so load
 * must come first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class ParametricCurve extends CurveBase {
    
    /**
     * Set by load; values other than 0 to 4 read no parameters, report linear and evaluate as the
     * identity.
     */
    private short functionType;

    @Override
    public void load(IccDataReader reader) {

        this.signature = TypeConverter.castToInt32(reader.readUInt32(), 10);
        checkSignature();

        this.reserved = reader.readUInt32();
        this.functionType = TypeConverter.castToInt16(Integer.valueOf(reader.readUInt16()), 8);
        // Consumes the two bytes after the function type so the parameters are read from the right
        // position.
        reader.readUInt16();

        int numberPoints = 0;

        // Number of parameters stored for each parametric function type
        switch (this.functionType) {

            case 0:
                numberPoints = 1;
                break;

            case 1:
                numberPoints = 3;
                break;

            case 2:
                numberPoints = 4;
                break;

            case 3:
                numberPoints = 5;
                break;

            case 4:
                numberPoints = 7;
                break;

            default:
                numberPoints = 0;
                break;

        }

        // Reads only when the type expects parameters; an unknown type leaves points as load found
        // it.
        if (TypeConverter.castToUInt32(Integer.valueOf(numberPoints), 8) != 0) {

            this.points = reader.readFixed16Floats(TypeConverter.castToInt32(Integer.valueOf(numberPoints), 8));
        }

    }

    @Override
    public boolean isLinear() {

        switch (this.functionType) {

            case 0:
                // Type 0 is x to the power points[0], so it counts as linear only for an exponent
                // near one.
                return IccUtils.isNearOne(this.points[0]);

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
    public float evaluate(float x) {

        x = IccUtils.clamp01(x);
        float tmp = 0.0f;
        switch (this.functionType) {

            case 0:
                return TypeConverter.castToSingle(MathHelper.pow(x, this.points[0]), 14);

            case 1:
                // Below -points[2] / points[1] the result is 0. With points {2, 1, -0.5} the cut
                // is 0.5, so x = 0.75 gives (0.75 - 0.5) squared = 0.0625 and x = 0.25 gives 0.
                tmp = -this.points[2] / this.points[1];

                if (x >= tmp) {
                    return TypeConverter.castToSingle(MathHelper.pow(x * this.points[1] + this.points[2],
                            TypeConverter.castToDouble(Float.valueOf(points[0]), 13)), 14);
                }

                return 0.0f;

            // Type 2 has the same cut as type 1, but returns the offset points[3] below it and
            // adds that offset to the power term above it.
            case 2:
                tmp = -this.points[2] / this.points[1];

                if (x >= tmp) {
                    return TypeConverter.castToSingle(MathHelper.pow(
                            x * TypeConverter.castToDouble(Float.valueOf(this.points[1]), 13) + this.points[2],
                            TypeConverter.castToDouble(Float.valueOf(points[0]), 13)), 14) + this.points[3];
                }

                return this.points[3];

            // Type 3 splits at points[4]: the power term at or above it, the line points[3] * x
            // below.
            case 3:
                if (x >= this.points[4]) {
                    return TypeConverter.castToSingle(MathHelper.pow(
                            x * TypeConverter.castToDouble(Float.valueOf(this.points[1]), 13) + this.points[2],
                            TypeConverter.castToDouble(Float.valueOf(points[0]), 13)), 14);
                }

                return this.points[3] * x;

            // Type 4 is type 3 with offsets: points[5] on the power term and points[6] on the
            // line.
            case 4:
                if (x >= this.points[4]) {
                    return TypeConverter.castToSingle(MathHelper.pow(
                            x * TypeConverter.castToDouble(Float.valueOf(this.points[1]), 13) + this.points[2],
                            TypeConverter.castToDouble(Float.valueOf(points[0]), 13)), 14) + this.points[5];
                }

                return this.points[3] * x + this.points[6];

            default:
                return x;

        }

    }

    @Override
    protected void checkSignature() {

        if (this.signature != TagTypeSignature.parametricCurveType) {

            throw new InvalidSignatureException();
        }

    }

}
