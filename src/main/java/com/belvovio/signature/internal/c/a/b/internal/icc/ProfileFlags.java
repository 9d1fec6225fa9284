/*
 * Defines the profile header flag bits and registers their names and values with Decoder as flags
 * enumeration info; the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.vendor.common.base.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.vendor.common.base.internal.arrayutil.FlagsAttribute;

@FlagsAttribute
final class ProfileFlags extends Decoder {
    /**
     * Embedded Profile
     */
    public static final long EMBEDDED_PROFILE = (long)0x00000001 & 0xffffL;
    /**
     * Use With Embedded Data Only
     */
    public static final long USE_WITH_EMBEDDED_DATA_ONLY = (long)0x00000002 & 0xffffL;

    static {
        // The two flags are separate bits, 1 and 2, so a flags value of 3 carries both.
        Decoder.register(
                new Decoder.FlagsEnumInfo(ProfileFlags.class, Long.class) {
                    {
                        addValue("EmbeddedProfile", EMBEDDED_PROFILE);
                        addValue("UseWithEmbeddedDataOnly", USE_WITH_EMBEDDED_DATA_ONLY);
                    }
                });
    }

    private ProfileFlags() {
    }
}
