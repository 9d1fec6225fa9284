package com.belvovio.signature.internal.c.a.pd;

/**
 * Static converter settings shared across conversions.
 */
class ConverterSettings {

    static {
        // Defaults are applied once when the class loads. The enabled flag is not part of the
        // defaults and starts as false.
        resetDefaults();
    }

    /**
     * Resets quality, compact flag and level to their default values.
     */
    static void resetDefaults() {
        quality = 48;
        compact = true;
        level = 0;
    }

    /**
     * Gets the stream buffer size limit: 256 when quality is 128 and compact mode is off, otherwise 4096.
     */
    static int getBufferLimit() {
        // The defaults (quality 48, compact on) give 4096. Only quality 128 with compact off gives
        // the smaller limit.
        if (quality == 128 && !compact)
            return 256;
        return 4096;
    }

    static int getLevel() {
        return level;
    }

    static void setLevel(int value) {
        level = value;
    }

    static int getQuality() {
        return quality;
    }

    static void setQuality(int value) {
        quality = value;
    }

    static boolean isCompact() {
        return compact;
    }

    static void setCompact(boolean value) {
        compact = value;
    }


    private static int quality;
    private static boolean compact;
    private static boolean enabled;
    private static int level;

    static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean enabled) {
        ConverterSettings.enabled = enabled;
    }
}
