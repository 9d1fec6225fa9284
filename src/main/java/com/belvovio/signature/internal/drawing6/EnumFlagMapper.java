package com.belvovio.signature.internal.drawing6;

/**
 * Mapper for flag-type enum values.
 */
public final class EnumFlagMapper {
    private EnumFlagMapper() {
    }

    /**
     * Maps 0 to 1 and any other value to 0.
     *
     * @param value The input value.
     * @return The negated value.
     */
    public static int negateFlag(int value) {
        return value == 0 ? 1 : 0;
    }

    /**
     * Maps a source flag enum value to destination flag enum value:
     * 1 to 2, 2 to 1 and any other value to 0.
     *
     * @param sourceValue The source enum value.
     * @return The destination enum value.
     */
    public static int mapForward(int sourceValue) {
        // This swaps 1 and 2. It is not the inverse of mapBackward, which sends 1 to 0.
        switch (sourceValue) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Maps a destination flag enum value to source flag enum value:
     * 1 to 0, 2 to 1 and any other value to 2.
     *
     * @param destinationValue The destination enum value.
     * @return The source enum value.
     */
    public static int mapBackward(int destinationValue) {
        // Unknown inputs map to 2 here but to 0 in mapForward, so out-of-range values do not
        // round-trip.
        switch (destinationValue) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Checks if the first flag is set.
     *
     * @param value The flag byte value.
     * @return True if the value is 1 or 3.
     */
    public static boolean isFirstFlagSet(byte value) {
        // These are exact-value tests on a two-bit set. 3 passes both checks, while 0 and anything
        // above 3 pass neither, so 5 is not treated as having the first flag.
        return value == 1 || value == 3;
    }

    /**
     * Checks if the second flag is set.
     *
     * @param value The flag byte value.
     * @return True if the value is 2 or 3.
     */
    public static boolean isSecondFlagSet(byte value) {
        return value == 2 || value == 3;
    }
}
