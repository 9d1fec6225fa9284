/*
 * Defines the device attribute flag values and registers each name with its value in Decoder as
 * flags enumeration info; the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.vendor.common.base.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.vendor.common.base.internal.arrayutil.FlagsAttribute;

@FlagsAttribute
final class DeviceAttributes extends Decoder {
    /**
     * Transparency
     */
    public static final long TRANSPARENCY = (long)0x00000001 & 0xffffL;
    /**
     * Matte
     */
    public static final long MATTE = (long)0x00000002 & 0xffffL;
    /**
     * Media Negative
     */
    public static final long MEDIA_NEGATIVE = (long)0x00000004 & 0xffffL;
    /**
     * Media Black And White
     */
    public static final long MEDIA_BLACK_AND_WHITE = (long)0x00000008 & 0xffffL;

    static {
        // Runs once when the class initializes; each value is its own bit (1, 2, 4, 8), so a
        // combination such as Transparency with MediaNegative is 1 | 4 = 5, and the 0xffff mask
        // leaves these small values unchanged.
        Decoder.register(
                new Decoder.FlagsEnumInfo(DeviceAttributes.class, Long.class) {
                    {
                        addValue("Transparency", TRANSPARENCY);
                        addValue("Matte", MATTE);
                        addValue("MediaNegative", MEDIA_NEGATIVE);
                        addValue("MediaBlackAndWhite", MEDIA_BLACK_AND_WHITE);
                    }
                });
    }

    private DeviceAttributes() {
    }
}
