package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.icc2.BigEndianReader;

class ParametricCurveTag extends TransferCurve {
    private short functionType;

    @Override
    public void read(BigEndianReader reader) {
        typeSignature = (int)reader.readUInt32();
        checkSignature();
        reserved = reader.readUInt32();
        functionType = (short)reader.readUInt16();
        reader.readUInt16();

        int parametersCount = 0;

        switch (functionType) {
            case 0:
                parametersCount = 1; //y = x^gamma
                break;
            case 1:
                parametersCount = 3; //y = (a*x + b)^gamma ( x>=-b/a )
                break;
            case 2:
                parametersCount = 4; //y = (a*x + b)^gamma + c ( x >= -b/a )   y = c (otherwise)
                break;
            case 3:
                parametersCount = 5; //y = (a*x + b)^gamma ( x >= d ) y = cx  ( x < d )
                break;
            case 4:
                parametersCount = 7; //y = (a*x + b)^gamma + e ( x >= d ) y = cx + f ( x< d )
                break;
        }

        if (parametersCount != 0) {
            values = reader.readFixed32s(parametersCount);
        }
    }

    @Override
    public boolean isIdentity() {
        switch (functionType) {
            case 0:
                return IccMath.isOne(values[0]); //in this case only gamma = 1 gives identity
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
        }

        return true;
    }

    @Override
    public float evaluate(float val) {
        float value = IccMath.clamp01(val);
        switch (functionType) {
            case 0:
                return (float)MathUtils.pow(value, values[0]); //gamma
            case 1:
                if (value >= -values[2] / values[1]) {
                    return (float)MathUtils.pow(values[1] * value + values[2], values[0]); //(a*x + b)^gamma ( x>=-b/a )
                } else {
                    return 0;
                }
            case 2: //y = (a*x + b)^gamma + c ( x >= -b/a )   y = c (otherwise)
                if (value >= -values[2] / values[1]) {
                    return (float)MathUtils.pow(values[1] * (double)value + values[2], values[0]) + values[3];
                } else {
                    return values[3]; //c
                }
            case 3:
                if (value >= values[4]) {
                    return (float)MathUtils.pow(values[1] * (double)value + values[2], values[0]); //(a*x + b)^gamma ( x >= d )
                } else {
                    return values[3] * value; //cx  ( x < d )
                }
            case 4:
                if (value >= values[4]) {
                    return (float)MathUtils.pow(values[1] * (double)value + values[2], values[0]) + values[5]; //(a*x + b)^gamma + e ( x >= d )
                } else {
                    return values[3] * value + values[6]; //cx + f ( x< d )
                }
            default:
                return value;
        }
    }

    @Override
    protected void checkSignature() {
        if (typeSignature != 1885434465) {
            throw new IccException();
        }
    }
}
