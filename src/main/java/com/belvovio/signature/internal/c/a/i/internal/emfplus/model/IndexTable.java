/*
 * Wraps a two-dimensional int array and gives named access to its first five rows.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class IndexTable extends ArgumentValue {

    /**
     * Starts null, so every row accessor throws NullPointerException until setTable is called.
     */
    private int[][] table;

    /**
     * Indexes directly: a table with fewer than five rows throws ArrayIndexOutOfBoundsException
     * for each missing row.
     */
    public final int[] getRow0() {
        return table[0];
    }

    /**
     * Replaces the row inside the held array, so any caller holding that same array sees the
     * change.
     */
    public final void setRow0(int[] value) {
        table[0] = value;
    }

    public final int[] getRow1() {
        return table[1];
    }

    public final void setRow1(int[] value) {
        table[1] = value;
    }

    public final int[] getRow2() {
        return table[2];
    }

    public final void setRow2(int[] value) {
        table[2] = value;
    }

    public final int[] getRow3() {
        return table[3];
    }

    public final void setRow3(int[] value) {
        table[3] = value;
    }

    public final int[] getRow4() {
        return table[4];
    }

    public final void setRow4(int[] value) {
        table[4] = value;
    }

    public final int[][] getTable() {
        return table;
    }

    public final void setTable(int[][] value) {
        table = value;
    }

}
