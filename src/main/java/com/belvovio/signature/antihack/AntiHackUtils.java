package com.belvovio.signature.antihack;

/**
 * Helpers of the anti-tamper checks (see AntiHackController).
 */
public final class AntiHackUtils {

    private AntiHackUtils() {
    }

    /**
     * The hash of a type name: the hash code of the string; 0 for null.
     */
    public static int getHashCode(String value) {
        return value == null ? 0 : value.hashCode();
    }
}
