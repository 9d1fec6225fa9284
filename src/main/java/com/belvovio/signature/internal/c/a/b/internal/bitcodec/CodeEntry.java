/*
 * Holds one variable-length code as a bit count (length), a code value (mode) and a third value
 * (stride). Entries come either from fixed values or from int triples in a table;
 * BitWriter.writeBits consumes length and mode.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

public class CodeEntry {
    private static final int[] TABLE = new int[21];

    static {
        TABLE[0] = 7;
        TABLE[1] = 3;
        TABLE[2] = 0;
        TABLE[3] = 6;
        TABLE[4] = 3;
        TABLE[5] = 0;
        TABLE[6] = 3;
        TABLE[7] = 3;
        TABLE[8] = 0;
        TABLE[9] = 1;
        TABLE[10] = 1;
        TABLE[11] = 0;
        TABLE[12] = 3;
        TABLE[13] = 2;
        TABLE[14] = 0;
        TABLE[15] = 6;
        TABLE[16] = 2;
        TABLE[17] = 0;
        TABLE[18] = 7;
        TABLE[19] = 2;
        TABLE[20] = 0;
    }

    /**
     * Bit count
     */
    private int length;

    /**
     * Code
     */
    private int mode;

    /**
     * Third value of a table entry
     */
    private int stride;

    public static CodeEntry createDefault() {
        CodeEntry code = new CodeEntry();
        code.setLength(3);
        code.setMode(1);
        code.setStride(0);
        return code;
    }

    public static CodeEntry createAlt() {
        CodeEntry code = new CodeEntry();
        code.setLength(4);
        code.setMode(1);
        code.setStride(0);
        return code;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public int getStride() {
        return this.stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    /**
     * Rows start at 3 + index in the 21-value TABLE, so only indices 0 to 3 stay within its seven
     * rows. For example, index 0 reads row 3, giving the values 1, 1, 0.
     */
    public static CodeEntry fromIndex(int index) {
        return fromTable(TABLE, 3 + index);
    }

    public static CodeEntry fromTable(int[] table, int index) {
        // Each entry occupies three consecutive ints, so row n starts at n * 3.
        int tableIndex = index * 3;
        CodeEntry node = new CodeEntry();
        node.setLength(table[tableIndex]);
        node.setMode(table[(tableIndex + 1)]);
        node.setStride(table[(tableIndex + 2)]);
        return node;
    }
}
