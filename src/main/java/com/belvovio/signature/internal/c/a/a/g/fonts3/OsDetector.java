/*
 * Reduces the platform value reported by UserDirs to a three-way OS family code, which
 * FontDirectories uses to choose its font directories.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.lib.platform.base.support.globalization.CultureProvider;

public class OsDetector {
    private static final Culture currentCulture = CultureProvider.getInstance().getCurrentCulture();
    private static final Culture fallbackCulture = new Culture("en-nz");

    // 0: Windows, 1: Unix-like, 2: macOS
    public static int getOsFamily() {
        // Platform values 0 to 3 all map to 0 and 6 maps to 2; every other value falls to 1.
        switch (UserDirs.detectPlatform().getValue()) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 0;
            case 6:
                return 2;
            default:
                return 1;
        }
    }
}
