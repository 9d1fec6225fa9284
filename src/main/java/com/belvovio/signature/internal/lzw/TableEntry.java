/*
 * Describes one output code as a bit length, a value and an extra-bits count. BitPacker.writeBits
 * uses only the length and the value. Entries come from two fixed factories or from rows of the
 * seven-row codeTable.
 */
package com.belvovio.signature.internal.lzw;

public class TableEntry {

    // ==========================================================
    // Fields
    // ==========================================================
    private int codeLength;
    private int codeValue;
    private int extraBits;

    // ==========================================================
    // Factory — fixed entries
    // ==========================================================

    public static TableEntry createShort() {
        // A 3-bit code with value 1, written as 001.
        TableEntry entry = new TableEntry();
        entry.setCodeLength(3);
        entry.setCodeValue(1);
        entry.setExtraBits(0);
        return entry;
    }

    public static TableEntry createLong() {
        // A 4-bit code with value 1, written as 0001.
        TableEntry entry = new TableEntry();
        entry.setCodeLength(4);
        entry.setCodeValue(1);
        entry.setExtraBits(0);
        return entry;
    }

    // ==========================================================
    // Accessors
    // ==========================================================

    public final int getCodeLength() {
        return codeLength;
    }

    public final void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    public final int getCodeValue() {
        return codeValue;
    }

    public final void setCodeValue(int codeValue) {
        this.codeValue = codeValue;
    }

    public final int getExtraBits() {
        return extraBits;
    }

    public final void setExtraBits(int extraBits) {
        this.extraBits = extraBits;
    }

    // ==========================================================
    // Factory — table lookup
    // ==========================================================

    /**
     * Creates a TableEntry from row index + 3 of the code table.
     */
    public static TableEntry fromTableIndex(int index) {
        // The +3 shift lets indices -3 to 3 address rows 0 to 6. Index 0 reads row 3, giving
        // length 1 and value 1. Index -3 reads row 0, giving length 7 and value 3. Any other index
        // runs outside the table and throws ArrayIndexOutOfBoundsException.
        return fromArray(codeTable, index + 3);
    }

    /**
     * Creates a TableEntry from a flat code table at the given row index.
     * Each row: [codeLength, codeValue, extraBits].
     */
    public static TableEntry fromArray(int[] table, int row) {
        // Row r starts at element 3r, so row 2 reads elements 6 to 8.
        int base = row * 3;
        TableEntry entry = new TableEntry();
        entry.setCodeLength(table[base]);
        entry.setCodeValue(table[base + 1]);
        entry.setExtraBits(table[base + 2]);
        return entry;
    }

    // ==========================================================
    // Constants
    // ==========================================================

    /**
     * Code table: each row has [codeLength, codeValue, extraBits].
     */
    private static final int[] codeTable =
            {7, 3, 0, 6, 3, 0, 3, 3, 0, 1, 1, 0, 3, 2, 0, 6, 2, 0, 7, 2, 0};
}
