/*
 * Integer enumeration of transfer encodings. It is a holder of int constants that cannot be
 * instantiated, and a static block registers each name with its value in EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mime;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TransferEncoding extends EnumBase {
    private TransferEncoding() {
    }

    static {
        // The registered values must match the int constants below. Unknown is -1, outside the 0
        // to 2 range of the real encodings.
        EnumBase.register(new EnumBase.TypeDescriptor(TransferEncoding.class, Integer.class) {
            {
                add("QuotedPrintable", 0L);
                add("Base64", 1L);
                add("SevenBit", 2L);
                add("Unknown", -1L);
            }
        });
    }

    public static final int QUOTED_PRINTABLE = 0;
    public static final int BASE64 = 1;
    public static final int SEVEN_BIT = 2;
    public static final int UNKNOWN = -1;
}
