package com.belvovio.signature.internal.arrayutil;

import java.util.Locale;

/**
 Holds a culture that is used in place of the default locale.
 */
public class DecoderState {

    /**
     Sets the current culture
     */
    public static void setCulture(Locale value) {
        // Static and unsynchronized, so one value is shared by every thread.
        culture = value;
    }

    /**
     @return The current culture, or the default locale if none is set
     */
    public static Locale getCulture() {
        // Null means unset, so each call falls back to the default locale as it is at that moment.
        if (culture != null) {
            return culture;
        } else {
            return Locale.getDefault();
        }
    }

    /**
     Clears the current culture
     */
    public static void clearCulture() {
        culture = null;
    }

    private static Locale culture = null;
}
