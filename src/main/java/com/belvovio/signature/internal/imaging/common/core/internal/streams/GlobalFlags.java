/*
 * Holds one process-wide on/off setting, false by default, shared through static accessors.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.streams;

public class GlobalFlags {
    private static boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
