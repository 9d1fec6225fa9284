/*
 * Creates Parameter objects of the right class from an integer code. getCodeKind sorts the code
 * into a kind by range, getParameterType maps the kind to a parameter type, and createOfType
 * builds the matching class. Every create overload starts from create(typeCode) and then may read
 * a value, set one, set a value type, name the result or register it with an owning CadObject.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;

public final class ParameterFactory {
    private ParameterFactory() {
    }

    public static Parameter create(int typeCode, TypedValue reader, String name) {
        Parameter result = create(typeCode, reader);
        result.setName(name);
        return result;
    }

    public static Parameter create(int typeCode, Object value, String name) {
        Parameter result = create(typeCode, value);
        result.setName(name);
        return result;
    }

    /**
     * Java picks this overload over the Object one whenever the second argument is an int, so that
     * int is taken as a value type rather than stored as a value.
     */
    public static Parameter create(int typeCode, int valueType, String name) {
        Parameter result = createBasic(typeCode);
        result.setValueType(valueType);
        result.setName(name);
        return result;
    }


    public static Parameter create(int typeCode, int valueType) {
        Parameter result = create(typeCode);
        result.setValueType(valueType);
        return result;
    }

    /**
     * The parameter is created first and then handed to owner.registerParameter under ownerRef, so
     * a null owner throws NullPointerException only after creation.
     */
    public static Parameter create(int typeCode, CadObject owner, String ownerRef) {
        Parameter result = create(typeCode);
        owner.registerParameter(ownerRef, result);
        return result;
    }

    public static Parameter create(int typeCode) {
        int parameterType = getParameterTypeFor(typeCode);
        return createOfType(typeCode, parameterType);
    }

    public static Parameter createBasic(int typeCode) {
        return create(typeCode);
    }

    /**
     * readFrom(typeCode, reader) sets the same code again and reads the value; in the
     * GenericParameter classes this stores the value and marks it constant.
     */
    public static Parameter create(int typeCode, TypedValue reader) {
        Parameter result = create(typeCode);
        result.readFrom(typeCode, reader);
        return result;
    }

    public static Parameter create(int typeCode, Object value) {
        Parameter result = create(typeCode);
        result.setValue(typeCode, value);
        return result;
    }

    /**
     * Codes 1–7 give Boolean, Double, Int, Short, String, Long and Binary parameters; 0, which
     * getParameterType returns for unknown kinds, throws ArgumentOutOfRangeException.
     */
    public static Parameter createOfType(int typeCode, int parameterType) {
        switch (parameterType) {
            case 1:
                return new BooleanParameter(typeCode);
            case 2:
                return new DoubleParameter(typeCode);
            case 3:
                return new IntParameter(typeCode);
            case 4:
                return new ShortParameter(typeCode);
            case 5:
                return new StringParameter(typeCode);
            case 6:
                return new LongParameter(typeCode);
            case 7:
                return new BinaryParameter(typeCode);
            default:
                throw new ArgumentOutOfRangeException("parameterType", "Unknown parameter type.");
        }
    }

    /**
     * Ranges are tested top to bottom and the first match wins, while a code outside all of them
     * gets kind 0. Examples: 10 is kind 9, 281 is kind 12, 340 is kind 8, and 80, which lies
     * between 60–79 and 90–99, is kind 0.
     */
    public static int getCodeKind(int code) {
        if ((code >= 0 && code <= 9) || (code >= 1000 && code <= 1009)) {
            return 1;
        }
        if (code >= 10 && code <= 39) {
            return 9;
        }
        if ((code >= 40 && code <= 59) || (code >= 110 && code <= 139)
                || (code >= 210 && code <= 239) || (code >= 460 && code <= 469)
                || (code >= 1010 && code <= 1059)) {
            return 10;
        }
        if ((code >= 60 && code <= 79) || (code >= 170 && code <= 179)
                || (code >= 270 && code <= 289) || (code >= 370 && code <= 389)
                || (code >= 400 && code <= 409) || (code >= 1060 && code <= 1070)) {
            return 12;
        }
        if ((code >= 90 && code <= 99) || (code >= 420 && code <= 429)
                || (code >= 440 && code <= 449) || code == 1071) {
            return 13;
        }
        if (code == 100 || code == 102) {
            return 2;
        }
        if ((code == 105) || (code >= 320 && code <= 329)
                || (code >= 390 && code <= 399) || (code >= 480 && code <= 481)) {
            return 3;
        }
        if (code >= 140 && code <= 149) {
            return 11;
        }
        if (code >= 160 && code <= 169) {
            return 14;
        }
        if (code >= 290 && code <= 299) {
            return 16;
        }
        if (code >= 300 && code <= 309) {
            return 4;
        }
        if (code >= 310 && code <= 319) {
            return 5;
        }
        if (code >= 330 && code <= 369) {
            return 8;
        }
        if ((code >= 410 && code <= 419) || (code >= 430 && code <= 439) || (code >= 470 && code <= 479)) {
            return 6;
        }
        if (code >= 450 && code <= 459) {
            return 15;
        }
        if (code == 999) {
            return 7;
        }
        return 0;
    }

    /**
     * Kinds with no case, including 0, give type 0, so create(80) goes from 80 to kind 0 to type 0
     * and ends in the exception from createOfType.
     */
    public static int getParameterType(int groupCodeKind) {
        switch (groupCodeKind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                return 5;
            case 12:
                return 4;
            case 13:
            case 15:
                return 3;
            case 9:
            case 10:
            case 11:
                return 2;
            case 14:
                return 6;
            case 5:
                return 7;
            case 16:
                return 1;
        }
        return 0;
    }

    /**
     * Trace: 290 is in 290–299, kind 16, type 1, BooleanParameter; 160 is kind 14, type 6,
     * LongParameter; 310 is kind 5, type 7, BinaryParameter.
     */
    public static int getParameterTypeFor(int code) {
        return getParameterType(getCodeKind(code));
    }
}
