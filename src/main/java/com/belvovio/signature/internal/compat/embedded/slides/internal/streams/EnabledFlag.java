/*
 * Holds a static flag that isEnabled reads; it starts out false.
 */
package com.belvovio.signature.internal.compat.embedded.slides.internal.streams;

public class EnabledFlag {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
