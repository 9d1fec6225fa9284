package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/** 
 Specifies the type of the data stored in a property item.
 
 @see PropertyItem
 
*/
public final class ValueType extends EnumBase
{
    /** 
     1-byte unsigned integer.
     
    */
    public final static int byteValue = 1;
    /** 
     Character string.
     
    */
    public final static int ascii = 2;
    /** 
     Two-byte integer.
     
    */
    public final static int shortValue = 3;
    /** 
     Four-byte integer.
     
    */
    public final static int longValue = 4;
    /** 
     Two longs. The first long is the numerator, the second long is the denominator.
     
    */
    public final static int rational = 5;
    /** 
     Two longs which specify a range of integer values.
     
    */
    public final static int longRange = 6;
    /** 
     Uninterpreted bytes.
     
    */
    public final static int undefined = 7;
    /** 
     A range of rational values. Each rational value is represented by two longs.
     
    */
    public final static int rationalRange = 8;
    /**
     * Here a long means a four-byte value: PropertyItem writes every long, rational and range
     * component as a 32-bit int.
     */
    static
    {
        // PropertyItem stores the numeric codes 1 to 8 in its type field. The registered names
        // carry the ValueType prefix used in PropertyItem's docs.
        register(new ValueEnumInfo(ValueType.class, Integer.class)
        {
                {
                    addValue("ValueTypeAscii", ascii);
                    addValue("ValueTypeByte", byteValue);
                    addValue("ValueTypeLong", longValue);
                    addValue("ValueTypeLongRange", longRange);
                    addValue("ValueTypeRational", rational);
                    addValue("ValueTypeRationalRange", rationalRange);
                    addValue("ValueTypeShort", shortValue);
                    addValue("ValueTypeUndefined", undefined);
                }
        });
    }
}
