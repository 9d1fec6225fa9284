/*
 * Supplies operator display names, overriding the inherited name lookup so that an integer index
 * maps to a fixed name string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.colornames.ColorNameProvider;

public class OperatorNames extends ColorNameProvider {

    /**
     * Valid indices run from 0 to 24; for example, 9 gives "Plus" and 24 gives "Unknown". Any
     * index outside that range, such as -1 or 25, throws ArgumentException3 instead of returning
     * null.
     */
    @Override
    public String getName(int index) {
        // Each index has its own distinct name, so no two cases return the same string.
        switch (index) {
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
            default:
                throw new ArgumentException3();
        }
    }
}
