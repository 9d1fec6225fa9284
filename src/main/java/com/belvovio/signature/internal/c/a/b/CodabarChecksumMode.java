package com.belvovio.signature.internal.c.a.b;

/**
 * Specifies the checksum mode of Codabar barcodes.
 */
public enum CodabarChecksumMode {
    MOD_10(0),
    MOD_16(1);

    /**
     * Codes 0 and 1 follow declaration order, so getValue() equals ordinal() for both constants.
     */
    private final int value;

    CodabarChecksumMode(int value) {
        this.value = value;
    }

    /**
     * Returns the integer value of the CodabarChecksumMode according to its definition
     *
     * @return Return the integer value of the CodabarChecksumMode.
     */
    public int getValue() {
        return value;
    }
}
