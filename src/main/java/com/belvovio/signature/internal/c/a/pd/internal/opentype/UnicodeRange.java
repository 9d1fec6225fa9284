/*
 * Pairs an inclusive code-point interval with a script code and defines a few predefined blocks.
 * KNOWN_RANGES lists those blocks in ascending order and leaves out UNKNOWN, whose -1 bounds mark
 * it as undefined and make contains false for every char.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class UnicodeRange {
    public int start;
    public int end;
    public byte scriptCode;
    public static UnicodeRange UNKNOWN = new UnicodeRange(-1, -1, (byte) 123);
    public static UnicodeRange BASIC_LATIN = new UnicodeRange(0, 127, (byte) 0);
    public static UnicodeRange LATIN_1_SUPPLEMENT = new UnicodeRange(128, 255, (byte) 1);
    public static UnicodeRange LATIN_EXTENDED_A = new UnicodeRange(256, 383, (byte) 2);
    public static UnicodeRange LATIN_EXTENDED_B = new UnicodeRange(384, 591, (byte) 3);
    public static UnicodeRange DEVANAGARI = new UnicodeRange(2304, 2431, (byte) 15);
    public static UnicodeRange TELUGU = new UnicodeRange(3072, 3199, (byte) 21);
    public static UnicodeRange THAI = new UnicodeRange(3584, 3711, (byte) 24);

    public static final UnicodeRange[] KNOWN_RANGES = new UnicodeRange[]{BASIC_LATIN, LATIN_1_SUPPLEMENT, LATIN_EXTENDED_A, LATIN_EXTENDED_B, DEVANAGARI, TELUGU, THAI};

    public UnicodeRange(int start, int end, byte scriptCode) {
        this.start = start;
        this.end = end;
        this.scriptCode = scriptCode;
    }

    /**
     * Gets the same script code 123 as UNKNOWN.
     */
    public UnicodeRange(int start, int end) {
        this.start = start;
        this.end = end;
        this.scriptCode = 123;
    }

    /**
     * Both ends count: BASIC_LATIN contains 127 but not 128.
     */
    public boolean contains(char ch) {
        return ch >= this.start && ch <= this.end;
    }


    public boolean isUndefined() {
        return this.start == -1 || this.end == -1;
    }
}
