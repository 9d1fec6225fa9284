/*
 * Maps the operating system's platform code from SystemInfo onto three groups used by font lookup.
 * When the class loads, it also captures the current thread's culture and an en-nz culture in
 * static fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.threading.ManagedThread;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

public class PlatformDetector {
    private static final CultureInfo2 currentCulture;
    private static final CultureInfo2 enNzCulture;

    // 0 = Windows, 1 = Unix-like, 2 = macOS
    public static int getPlatformId() {
        switch (SystemInfo.getOperatingSystem().getPlatformId()) {
            case 0:
            case 1:
            case 2:
            // Source codes 0 to 3 all map to 0 and code 6 maps to 2. Every other code, including
            // unknown ones, maps to 1.
            case 3: {
                return 0;
            }
            case 6: {
                return 2;
            }
            default: {
                return 1;
            }
        }
    }

    static {
        // The culture is taken from whichever thread first loads the class.
        currentCulture = ManagedThread.getCurrent().getCulture();
        enNzCulture = new CultureInfo2("en-nz");
    }
}
