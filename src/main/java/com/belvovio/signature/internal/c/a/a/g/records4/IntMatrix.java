/*
 * BaseRecord holding an int[][] that may be jagged; it can only be written here.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class IntMatrix extends BaseRecord {
    private int[][] m;

    public void setM(int[][] value) {
        m = value;
    }
}
