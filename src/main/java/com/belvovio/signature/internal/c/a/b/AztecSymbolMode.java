package com.belvovio.signature.internal.c.a.b;

/**
 * Mode of symbol encoding in AZTEC barcode.
 */
public enum AztecSymbolMode {
    AUTO(0),
    COMPACT(1),
    FULL_RANGE(2),
    RUNE(3);

    /**
     * Codes 0 to 3 follow declaration order, so getValue() equals ordinal() for every constant.
     */
    private final int value;

    AztecSymbolMode(int value) {
        this.value = value;
    }

    /**
     * Returns the integer value of the AztecSymbolMode according to its definition
     *
     * @return the integer value of the AztecSymbolMode
     */
    public int getValue() {
        return value;
    }
}
