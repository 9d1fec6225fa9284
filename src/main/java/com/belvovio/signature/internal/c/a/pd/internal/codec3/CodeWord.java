/*
 * Holds a code word as three ints: width, height and depth. BitStreamWriter writes the low width
 * bits of height. Factories build a word from fixed values or from one three-int row of a table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

public class CodeWord {
    // Triples of width, height and depth.
    private static final int[] TABLE;
    private int width;
    private int height;
    private int depth;

    static {
        TABLE = new int[]{7, 3, 0,  6, 3, 0,  3, 3, 0,  1, 1, 0,  3, 2, 0,  6, 2, 0,  7, 2, 0};
    }

    public static CodeWord forWidth3() {
        CodeWord expression = new CodeWord();
        expression.setWidth(3);
        expression.setHeight(1);
        expression.setDepth(0);

        return expression;
    }

    public static CodeWord forWidth4() {
        CodeWord expression = new CodeWord();
        expression.setWidth(4);
        expression.setHeight(1);
        expression.setDepth(0);

        return expression;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public static CodeWord fromTableIndex(int index) {
        // Offsets the index by three rows, so index 0 reads TABLE[9..11], giving 1, 1, 0. Only
        // indexes -3 to 3 fall within TABLE's seven rows.
        return fromTable(TABLE, index + 3);
    }

    public static CodeWord fromTable(int[] table, int index) {
        // Scales the row number to an array position. For example, row 2 reads table[6], table[7]
        // and table[8].
        index *= 3;

        CodeWord expression = new CodeWord();
        expression.setWidth( table[index++] );
        expression.setHeight( table[index++] );
        expression.setDepth( table[index] );

        return expression;
    }
}
