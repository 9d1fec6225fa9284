/*
 * Lists byte type codes for primitive and common value kinds, and registers the same names and
 * values with EnumBase in a static block. The field list and the registered list must be kept in
 * step.
 */
package com.belvovio.signature.internal.c.a.b.internal.formatter;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
     * Type codes
     */
final class TypeCode extends EnumBase
{
    /**
     * Codes run from 1 to 18 with no code 4, so the set has a gap and code checks must not assume
     * a contiguous range.
     */
    public final static byte booleanCode = 1;
    public final static byte byteCode = 2;
    public final static byte charCode = 3;
    public final static byte decimalCode = 5;
    public final static byte doubleCode = 6;
    public final static byte int16Code = 7;
    public final static byte int32Code = 8;
    public final static byte int64Code = 9;
    public final static byte sbyteCode = 10;
    public final static byte singleCode = 11;
    public final static byte timeSpanCode = 12;
    public final static byte dateTimeCode = 13;
    public final static byte uint16Code = 14;
    public final static byte uint32Code = 15;
    public final static byte uint64Code = 16;
    /**
     * Null and String follow the value kinds as 17 and 18.
     */
    public final static byte nullCode = 17;
    public final static byte stringCode = 18;

    static 
    {
        register(new ValueEnumInfo(com.belvovio.signature.internal.c.a.b.internal.formatter.TypeCode.class, Byte.class)
        {
            {
                addConstant("Boolean", (long)1);
                addConstant("Byte", (long)2);
                addConstant("Char", (long)3);
            
                // Registration also skips 4, matching the fields: Char is 3 and Decimal is 5.
                addConstant("Decimal", (long)5);
                addConstant("Double", (long)6);
                addConstant("Int16", (long)7);
                addConstant("Int32", (long)8);
                addConstant("Int64", (long)9);
                addConstant("SByte", (long)10);
                addConstant("Single", (long)11);
                addConstant("TimeSpan", (long)12);
                addConstant("DateTime", (long)13);
                addConstant("UInt16", (long)14);
                addConstant("UInt32", (long)15);
                addConstant("UInt64", (long)16);
                addConstant("Null", (long)17);
                addConstant("String", (long)18);
            }
        });
    }

    private TypeCode()
    {
    }
}
