/*
 * Numbers the thirteen field data types from BYTE = 1 to IFD = 13 as int constants and registers
 * their names with EnumBase when the class initializes. The values are contiguous, so 0 and
 * anything above 13 match no constant.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class DataType extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * Unsigned and signed variants are interleaved rather than grouped. SBYTE is 6 while BYTE is
     * 1, and SSHORT is 8 while SHORT is 3.
     */
    public static final int BYTE = 1;
    public static final int ASCII = 2;
    public static final int SHORT = 3;
    public static final int LONG = 4;
    public static final int RATIONAL = 5;
    public static final int SBYTE = 6;
    public static final int UNDEFINED = 7;
    public static final int SSHORT = 8;
    public static final int SLONG = 9;
    public static final int SRATIONAL = 10;
    public static final int FLOAT = 11;
    public static final int DOUBLE = 12;
    public static final int IFD = 13;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new DataType.Binding());
    }

    private DataType() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            // Integer.class is passed alongside the class and matches the int type of the fields
            // above. SubfileType and FaxOptions pass Long.class for their long fields instead.
            super(DataType.class, Integer.class);
            addConstant("Byte", 1L);
            addConstant("Ascii", 2L);
            addConstant("Short", 3L);
            addConstant("Long", 4L);
            addConstant("Rational", 5L);
            addConstant("Sbyte", 6L);
            addConstant("Undefined", 7L);
            addConstant("Sshort", 8L);
            addConstant("Slong", 9L);
            addConstant("Srational", 10L);
            addConstant("Float", 11L);
            addConstant("Double", 12L);
            addConstant("Ifd", 13L);
        }
    }
}
