/*
 * Holds a process-wide locale override; getLocale returns it when set and otherwise the JVM
 * default, so passing null to setLocale restores the default.
 */
package com.belvovio.signature.internal.compat.ms.System;

import java.util.Locale;

public class CultureContext {
    private static Locale customLocale = null;

    public static void setLocale ( Locale value ) {
        customLocale = value;
    }

    public static Locale getLocale ( ) {
        if (customLocale != null) {
            return customLocale;
        }

        return Locale.getDefault();
    }
}
