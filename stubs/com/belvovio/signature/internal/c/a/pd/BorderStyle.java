// Stand-in for the embedded PDF engine's BorderStyle enumeration, mapped to the /S entry of an annotation's border style dictionary.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Border styles of annotations.
 */
public enum BorderStyle {
    Solid(0, "S"),
    Dashed(1, "D"),
    Beveled(2, "B"),
    Inset(3, "I"),
    Underline(4, "U");

    private final int value;
    private final String pdfName;

    BorderStyle(int value, String pdfName) {
        this.value = value;
        this.pdfName = pdfName;
    }

    public int getValue() {
        return value;
    }

    /** The member with this value; Solid for an unknown value. */
    public static BorderStyle getByValue(int value) {
        for (BorderStyle s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return Solid;
    }

    String toPdfName() {
        return pdfName;
    }
}
