/*
 * Integer constants naming operating system platforms, 0 through 4. The static block registers
 * each with EnumBase under a display name, and the private constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The platform that is currently used.
 */
public final class Platform extends EnumBase {
    /**
     * Windows platform.
     */
    public static final int WINDOWS = 0;

    /**
     * Unix / Linux platform.
     */
    public static final int UNIX = 1;

    public static final int MACOS = 2;

    public static final int IBM_I = 3;

    public static final int Z_OS = 4;

    private Platform() {
    }

    static {
        // Registration runs once, at class initialization; the names here are the strings EnumBase
        // pairs with each constant.
        EnumBase.register(new EnumBase.EnumDefinition(Platform.class, Integer.class) {{
            addValue("Windows", Platform.WINDOWS);
            addValue("Unix", Platform.UNIX);
            addValue("MacOS", Platform.MACOS);
            addValue("IbmI", Platform.IBM_I);
            addValue("Z_OS", Platform.Z_OS);
        }});
    }
}
