/*
 * Maps operator codes 0 to 24 to their names, overriding getName from TypeRegistry. Any other code
 * throws ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators4;

import com.belvovio.signature.internal.c.a.pd.internal.conversion2.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;

public class OperatorNames extends TypeRegistry {
    @Override
    public String getName(int i) {
        // Codes are plain positions: 3 to 7 are the ordering comparisons, 13 gives "Pow", 17 and
        // 18 the identity comparisons "Same" and "NotSame", and 24 "Unknown". Adding a name with a
        // new number keeps existing codes unchanged.
        switch (i) {
            case 0:
                return "And";
            case 1:
                return "Or";
            case 2:
                return "NotEqual";
            case 3:
                return "LesserOrEqual";
            case 4:
                return "GreaterOrEqual";
            case 5:
                return "Lesser";
            case 6:
                return "Greater";
            case 7:
                return "Equal";
            case 8:
                return "Minus";
            case 9:
                return "Plus";
            case 10:
                return "Modulo";
            case 11:
                return "Div";
            case 12:
                return "Times";
            case 13:
                return "Pow";
            case 14:
                return "BitwiseAnd";
            case 15:
                return "BitwiseOr";
            case 16:
                return "BitwiseXOr";
            case 17:
                return "Same";
            case 18:
                return "NotSame";
            case 19:
                return "LeftShift";
            case 20:
                return "RightShift";
            case 21:
                return "UnsignedRightShift";
            case 22:
                return "InstanceOf";
            case 23:
                return "In";
            case 24:
                return "Unknown";
            // Negative codes and any code above 24 end here.
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
