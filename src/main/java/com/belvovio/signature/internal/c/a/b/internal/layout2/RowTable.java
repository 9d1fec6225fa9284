/*
 * Exposes a two-dimensional int array by whole reference and through per-row accessors for rows 0
 * to 4. The array must be set with setRows before any row accessor is used, or the access throws
 * NullPointerException, and it needs at least five rows for getRow4 and setRow4.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class RowTable extends Geometry {
    private int[][] rows;

    public final int[] getRow0() {
        return rows[0];
    }

    /**
     * Replaces the row in the shared outer array, so anyone holding getRows() sees the change.
     */
    public final void setRow0(int[] value) {
        rows[0] = value;
    }

    public final int[] getRow1() {
        return rows[1];
    }

    public final void setRow1(int[] value) {
        rows[1] = value;
    }

    public final int[] getRow2() {
        return rows[2];
    }

    public final void setRow2(int[] value) {
        rows[2] = value;
    }

    public final int[] getRow3() {
        return rows[3];
    }

    public final void setRow3(int[] value) {
        rows[3] = value;
    }

    public final int[] getRow4() {
        return rows[4];
    }

    public final void setRow4(int[] value) {
        rows[4] = value;
    }

    /**
     * Returns the array itself rather than a copy, so callers and this object share it.
     */
    public final int[][] getRows() {
        return rows;
    }

    public final void setRows(int[][] value) {
        rows = value;
    }
}
