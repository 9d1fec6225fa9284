package com.belvovio.signature.internal.imaging.codec.utils;

/**
 * The tag code checks.
 */
public final class TagCodeChecks {

    /**
     * Determines whether [is special range] [the specified code].
     *
     * @param code The code.
     * @return true if [is special range] [the specified code]; otherwise, false.
     */
    public static boolean isSpecialRange(short code) {
        // The range 2000 to 2997 is inclusive, and 2999 is added on its own, so 2998 is the only
        // gap up to 2999.
        return (code >= 2000 && code <= 2997)
                || code == 2999;
    }

    /**
     * Determines whether [is special code] [the specified code].
     *
     * @param code The code.
     * @return true if [is special code] [the specified code]; otherwise, false.
     */
    public static boolean isSpecialCode(short code) {
        // Every special code is also within isSpecialRange, so these blocks pass that filter too.
        return code == 2999;
    }
}
