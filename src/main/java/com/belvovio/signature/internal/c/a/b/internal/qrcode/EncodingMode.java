/*
 * Lists the QR data modes, each tied to an integer that indexes the MicroQR mode tables and
 * decides which mode wins when segments are merged.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

enum EncodingMode {
    None(0),
    Numeric(1),
    AlphaNumeric(2),
    Bytes(3),
    Kanji(4);

    private int value;

    public static EncodingMode[] getAll() {
        return values().clone();
    }

    public static EncodingMode fromName(String name) {
        return Enum.valueOf(EncodingMode.class, name);
    }

    private EncodingMode(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches all constants in order; an integer matching none of them, such as 5, raises
     * IllegalArgumentException.
     */
    public static EncodingMode fromValue(int val) {
        for (EncodingMode item : getAll()) {
            if (val == item.getValue()) {
                return item;
            }
        }

        throw new IllegalArgumentException();
    }
}
