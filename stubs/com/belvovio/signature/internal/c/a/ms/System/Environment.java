// Stand-in for the embedded .NET-style runtime's System.Environment, on java.lang.System.
package com.belvovio.signature.internal.c.a.ms.System;

import java.util.Locale;

/** Facts about the running process and machine. */
public final class Environment {
    private Environment() {
    }

    /** The operating system the process runs on. */
    public static OperatingSystem get_OSVersion() {
        return OperatingSystem.CURRENT;
    }

    /** Environment.TickCount: milliseconds elapsed on a steady clock, wrapping as a 32-bit int. */
    public static int getTickCount() {
        return (int) (java.lang.System.nanoTime() / 1_000_000L);
    }

    /** System.OperatingSystem: the platform, read from the JVM's os.name. */
    public static final class OperatingSystem {
        static final OperatingSystem CURRENT = new OperatingSystem(java.lang.System.getProperty("os.name", ""));

        private final int platform;

        private OperatingSystem(String osName) {
            String name = osName.toLowerCase(Locale.ROOT);
            if (name.startsWith("windows")) {
                platform = 2; // Win32NT
            } else if (name.startsWith("mac") || name.contains("darwin")) {
                platform = 6; // MacOSX
            } else {
                platform = 4; // Unix
            }
        }

        /** PlatformID: 0 Win32S, 1 Win32Windows, 2 Win32NT, 3 WinCE, 4 Unix, 5 Xbox, 6 MacOSX. */
        public int get_Platform() {
            return platform;
        }
    }
}
