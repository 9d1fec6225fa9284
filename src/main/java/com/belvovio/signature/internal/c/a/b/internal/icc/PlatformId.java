/*
 * Holds six long platform constants and pairs each one with a name in a single EnumBase
 * registration. IccProfileHeader.toString passes its platform field to EnumHelper.formatEnum
 * together with this class, and the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * ICC profile platform identifier
 */
final class PlatformId extends EnumBase {
    public static final long MACINTOSH = 0x4150504C;
    public static final long MICROSOFT = 0x4D534654;
    public static final long SOLARIS = 0x53554E57;
    public static final long SGI = 0x53474920;
    public static final long TALIGENT = 0x54474E54;
    public static final long UNKNOWN = 0x0;

    static {
        // The static block runs once, when the class is initialized, and the anonymous subclass
        // calls addValue before register receives it.
        EnumBase.register(new EnumBase.ValueEnumInfo(PlatformId.class, Long.class) {
            {
                addValue("Macintosh", MACINTOSH);
                addValue("Microsoft", MICROSOFT);
                addValue("Solaris", SOLARIS);
                addValue("Sgi", SGI);
                addValue("Taligent", TALIGENT);
                addValue("Unknown", UNKNOWN);
            }
        });
    }

    private PlatformId() {
    }
}
