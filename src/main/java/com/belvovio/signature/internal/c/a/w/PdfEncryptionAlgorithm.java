/*
 * Defines int constants for two RC4 encryption variants, with static helpers that convert between
 * each value and its name; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.w;

public final class PdfEncryptionAlgorithm {
    public static final int RC_4_40 = 0;
    public static final int RC_4_128 = 1;
    public static final int length = 2;

    private PdfEncryptionAlgorithm() {
    }

    public static String getName(int value) {
        switch(value) {
        case 0:
            return "RC_4_40";
        case 1:
            return "RC_4_128";
        default:
            return "Unknown PdfEncryptionAlgorithm value.";
        }
    }

    /**
     * Drops the underscore after RC, so 1 gives RC4_128, which fromName rejects; unknown values
     * get a message string, not an exception.
     */
    public static String toString(int value) {
        switch(value) {
        case 0:
            return "RC4_40";
        case 1:
            return "RC4_128";
        default:
            return "Unknown PdfEncryptionAlgorithm value.";
        }
    }

    /**
     * Accepts only getName spellings; null or any other string throws.
     */
    public static int fromName(String name) {
        if ("RC_4_40".equals(name)) {
            return 0;
        } else if ("RC_4_128".equals(name)) {
            return 1;
        } else {
            throw new IllegalArgumentException("Unknown PdfEncryptionAlgorithm name.");
        }
    }

    public static int[] getValues() {
        return new int[] { 0, 1 };
    }
}
