/*
 * Holds the two byte-order marker values as int constants. When the class initializes, it
 * registers a Binding with EnumBase that pairs each value with a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class ByteOrder extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    public static final int BIG_ENDIAN = 0x4d4d;
    public static final int LITTLE_ENDIAN = 0x4949;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new ByteOrder.Binding());
    }

    private ByteOrder() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(ByteOrder.class, Integer.class);
            // 19789 is 0x4d4d and 18761 is 0x4949, the decimal forms of the fields above. Each
            // literal and its field must be edited together.
            addConstant("BigEndian", 19789L);
            addConstant("LittleEndian", 18761L);
        }
    }
}
