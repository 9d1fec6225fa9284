// Stand-in for the embedded PDF engine's BorderEffect enumeration, mapped to the /S entry of an annotation's border effect dictionary.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Border effects of annotations: none or cloudy.
 */
public enum BorderEffect {
    None(0, "S"),
    Cloudy(1, "C");

    private final int value;
    private final String pdfName;

    BorderEffect(int value, String pdfName) {
        this.value = value;
        this.pdfName = pdfName;
    }

    public int getValue() {
        return value;
    }

    /** The member with this value; None for an unknown value. */
    public static BorderEffect getByValue(int value) {
        for (BorderEffect e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return None;
    }

    String toPdfName() {
        return pdfName;
    }
}
