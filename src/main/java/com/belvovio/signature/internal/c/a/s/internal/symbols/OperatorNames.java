/*
 * Maps the integer codes 0 to 24 to operator names. The order is logical, then comparison,
 * arithmetic, bitwise, identity, shift, then type and membership tests, with "Unknown" last. Any
 * other code throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.symbols;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.formats2.FormatHandlerRegistry;

public class OperatorNames extends FormatHandlerRegistry
{

    @Override
    public String describe(int source)
    {
        // The case labels are octal literals, so 010 is 8 (Minus), 020 is 16 (BitwiseXOr) and 030
        // is 24 (Unknown). Renumbering must keep the octal reading in mind.
        switch (Integer.valueOf(source))
        {
            case 000:
                return "And";
            case 001:
                return "Or";
            case 002:
                return "NotEqual";
            case 003:
                return "LesserOrEqual";
            case 004:
                return "GreaterOrEqual";
            case 005:
                return "Lesser";
            case 006:
                return "Greater";
            case 007:
                return "Equal";
            case 010:
                return "Minus";
            case 011:
                return "Plus";
            case 012:
                return "Modulo";
            case 013:
                return "Div";
            case 014:
                return "Times";
            case 015:
                return "Pow";
            case 016:
                return "BitwiseAnd";
            case 017:
                return "BitwiseOr";
            case 020:
                return "BitwiseXOr";
            case 021:
                return "Same";
            case 022:
                return "NotSame";
            case 023:
                return "LeftShift";
            case 024:
                return "RightShift";
            case 025:
                return "UnsignedRightShift";
            case 026:
                return "InstanceOf";
            case 027:
                return "In";
            case 030:
                return "Unknown";
            default:
                throw new ArgumentException();
        }
    }

}
