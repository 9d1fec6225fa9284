/*
 * Names platform identifier values and registers each one, under its field name, as a single-value
 * enum with EnumBase. Unknown is registered for the value zero.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class PlatformId extends EnumBase {

    public static final long Macintosh = 0x4150504c;

    public static final long Microsoft = 0x4d534654;

    public static final long Solaris = 0x53554e57;

    public static final long SGI = 0x53474920;

    public static final long Taligent = 0x54474e54;

    public static final long Unknown = 0;

    static {
        register(new ValueEnumInfo(PlatformId.class, Long.class) {
            {
                addValue("Macintosh", Macintosh);
                addValue("Microsoft", Microsoft);
                addValue("Solaris", Solaris);
                addValue("SGI", SGI);
                addValue("Taligent", Taligent);
                addValue("Unknown", Unknown);
            }
        });
    }

    private PlatformId() {
    }
}
