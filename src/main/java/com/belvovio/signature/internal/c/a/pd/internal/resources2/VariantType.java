/*
 * Defines integer codes for kinds of values as constants and, when the class loads, registers the
 * same codes with display names in EnumBase, so the constants and the registered entries have to
 * be kept in step by hand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Codes run from 0 to 16 without gaps, then jump to 32, 33 and 64, so a code falling in a gap has
 * no registered name.
 */
final class VariantType extends EnumBase {
    public static final int NULL = 0;
    public static final int STRING = 1;
    public static final int BOOL = 2;
    public static final int CHAR = 3;
    public static final int BYTE = 4;
    public static final int SBYTE = 5;
    public static final int INT16 = 6;
    public static final int UINT16 = 7;
    public static final int INT32 = 8;
    public static final int UINT32 = 9;
    public static final int INT64 = 10;
    public static final int UINT64 = 11;
    public static final int SINGLE = 12;
    public static final int DOUBLE = 13;
    public static final int DECIMAL = 14;
    public static final int DATE_TIME = 15;
    public static final int TIME_SPAN = 16;
    public static final int BYTE_ARRAY = 32;
    public static final int STREAM = 33;
    public static final int CUSTOM = 64;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(VariantType.class, Integer.class) {
            {
                addEntry("Null", 0L);
                addEntry("String", 1L);
                addEntry("Bool", 2L);
                addEntry("Char", 3L);
                addEntry("Byte", 4L);
                addEntry("SByte", 5L);
                addEntry("Int16", 6L);
                addEntry("UInt16", 7L);
                addEntry("Int32", 8L);
                addEntry("UInt32", 9L);
                addEntry("Int64", 10L);
                addEntry("UInt64", 11L);
                addEntry("Single", 12L);
                addEntry("Double", 13L);
                addEntry("Decimal", 14L);
                addEntry("DateTime", 15L);
                addEntry("TimeSpan", 16L);
                addEntry("ByteArray", 32L);
                addEntry("Stream", 33L);
                // The name registered for CUSTOM differs from the constant's name, so a lookup by
                // name must use the string exactly as written here.
                addEntry("FistCustom", 64L);
            }
        });
    }

    /**
     * The constructor is private, so the class serves only as a holder for the static constants.
     */
    private VariantType() {
    }
}
