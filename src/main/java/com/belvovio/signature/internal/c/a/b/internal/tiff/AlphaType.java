/*
 * Integer codes for how alpha data is stored, registered through Decoder.register as a
 * ValueEnumInfo that pairs each name with its code; 0 stands for an unspecified alpha type.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * Alpha type.
 */
public final class AlphaType extends Decoder {
    /**
     * Unspecified alpha type.
     */
    public static final int UNSPECIFIED = 0;

    /**
     * Associated alpha data.
     */
    public static final int ASSOCIATED = 1;

    /**
     * Unassociated alpha data.
     */
    public static final int UNASSOCIATED = 2;

    static {
        register(new ValueEnumInfo(AlphaType.class, Integer.class) {{
            addValue("Unspecified", 0);
            addValue("Associated", 1);
            addValue("Unassociated", 2);
        }});
    }

    private AlphaType() {
    }
}
