/*
 * Classifies the host operating system once, in a static initializer that runs when the class
 * loads, and exposes the result through three read-only flags. Platform codes 0 to 3 set the
 * Windows flag, 6 sets macOS and 4 sets Unix; any other code leaves all three false. The setters
 * are private, so the flags cannot change after loading.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.ms.System.Environment;

// Operating system info collection
public class PlatformInfo {
    static {
        setWindows(Environment.get_OSVersion().get_Platform() == 0 || Environment.get_OSVersion().get_Platform() == 1 || Environment.get_OSVersion().get_Platform() == 2 || Environment.get_OSVersion().get_Platform() == 3);
        setMacOS(Environment.get_OSVersion().get_Platform() == 6);
        setUnix(Environment.get_OSVersion().get_Platform() == 4);
    }

    private static boolean windows;

    public static boolean isWindows() {
        return windows;
    }

    private static void setWindows(boolean value) {
        windows = value;
    }

    private static boolean macOS;

    public static boolean isMacOS() {
        return macOS;
    }

    private static void setMacOS(boolean value) {
        macOS = value;
    }

    private static boolean unix;

    public static boolean isUnix() {
        return unix;
    }

    private static void setUnix(boolean value) {
        unix = value;
    }
}
