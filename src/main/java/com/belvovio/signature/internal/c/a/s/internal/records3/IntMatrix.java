/*
 * Stores a two-dimensional int array by reference through setCells.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class IntMatrix extends SimpleRecord
{
    private int[][] matrix;

    public final void setCells(int[][] value)
    {
        this.matrix = value;
    }
}
