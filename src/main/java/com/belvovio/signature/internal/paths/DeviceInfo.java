/*
 * Maps the platform code from SystemInfo to a kind: codes 0 to 3 give 0, code 6 gives 2, and any
 * other code gives 1.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

public class DeviceInfo {
    public static int getKind() {
        switch (SystemInfo.getOperatingSystem().getPlatform()) {
            case 0:
            case 1:
            case 3:
            case 2:
                return 0;
            case 6:
                return 2;
        }
        return 1;
    }
}
