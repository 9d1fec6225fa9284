/*
 * Declares int codes 1 through 8 for TIFF value types and registers each under a string name with
 * EnumBase during class initialization. Fields and registrations are both listed alphabetically by
 * name, not by value, so the numbers appear out of order. Each registered pair must match its
 * field for the two lists to agree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TiffValueType
{
    public static final int VALUE_TYPE_ASCII           = 2;
    public static final int VALUE_TYPE_BYTE            = 1;
    public static final int VALUE_TYPE_LONG            = 4;
    public static final int VALUE_TYPE_LONG_RANGE      = 6;
    public static final int VALUE_TYPE_RATIONAL        = 5;
    public static final int VALUE_TYPE_RATIONAL_RANGE  = 8;
    public static final int VALUE_TYPE_SHORT           = 3;
    public static final int VALUE_TYPE_UNDEFINED       = 7;

    static
    {
        // The pairs here repeat the field values one for one, with Integer given as the underlying
        // value type.
        EnumBase.register(new EnumBase.EnumDefinition(TiffValueType.class, Integer.class)
        {
            {
                addConstant("ValueTypeAscii", 2L);
                addConstant("ValueTypeByte", 1L);
                addConstant("ValueTypeLong", 4L);
                addConstant("ValueTypeLongRange", 6L);
                addConstant("ValueTypeRational", 5L);
                addConstant("ValueTypeRationalRange", 8L);
                addConstant("ValueTypeShort", 3L);
                addConstant("ValueTypeUndefined", 7L);
            }
        });
    }
}
