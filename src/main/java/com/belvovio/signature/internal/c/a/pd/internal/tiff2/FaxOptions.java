/*
 * Defines fax encoding options as long bit values. It registers them with EnumBase through a
 * ConstantSet binding rather than the ConstantBinding used by the other classes here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;

@ConstantsMarker
public final class FaxOptions extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * ENCODING_1D is 0, meaning the ENCODING_2D bit is absent, so the options combine with bitwise
     * OR. For example, ENCODING_2D | FILL_BITS gives 5, and the test (v & ENCODING_2D) == 0
     * detects 1D encoding.
     */
    public static final long ENCODING_1D = 0;
    public static final long ENCODING_2D = 1;
    public static final long UNCOMPRESSED = 0x02;
    public static final long FILL_BITS = 0x04;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new FaxOptions.Binding());
    }

    private FaxOptions() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantSet {
        Binding() {
            super(FaxOptions.class, Long.class);
            addConstant("Encoding1D", 0L);
            addConstant("Encoding2D", 1L);
            addConstant("Uncompressed", 2L);
            addConstant("FillBits", 4L);
        }
    }
}
