/*
 * Enumerates attribute data types, each with an integer code read through getCode. The attribute
 * classes in this package receive one through their constructors. getAll returns a copy and
 * fromName matches exact constant names, as in AttributeTag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclattributes;

public enum DataType
{
    /*
     * Data type values.
     */

    ATTR_UBYTE(0xF8),
    ATTR_UINT16(0xF9),

    EMBEDDED_DATA(0xFA),
    EMBEDDED_DATA_BYTE(0xFB),

    REAL32(0xC5),
    REAL32_ARRAY(0xCD),
    REAL32_BOX(0xE5),
    REAL32_XY(0xD5),

    SBYTE(-1),
    SINT16(0xC3),
    SINT16_ARRAY(0xCB),
    SINT16_BOX(0xE3),
    SINT16_XY(0xD3),

    SINT32(0xC4),
    SINT32_ARRAY(0xCC),
    SINT32_BOX(0xE4),
    SINT32_XY(0xD4),

    UBYTE(0xC0),
    UBYTE_ARRAY(0xC8),
    UBYTE_BOX(0xE0),
    UBYTE_XY(0xD0),

    UINT16(0xC1),
    UINT16_ARRAY(0xC9),
    UINT16_BOX(0xE1),
    UINT16_XY(0xD1),

    UINT32(0xC2),
    UINT32_ARRAY(0xCA),
    UINT32_BOX(0xE2),
    UINT32_XY(0xD2);

    public static DataType[] getAll()
    {
        return DataType.values().clone();
    }

    public static DataType fromName(String name)
    {
        return Enum.valueOf(DataType.class, name);
    }

    DataType(int code)
    {
        this.code = code;
    }

    /**
     * Unlike AttributeTag.code, this field is private, so getCode is the only way to read it.
     */
    private int code;

    public int getCode()
    {
        return code;
    }
}
