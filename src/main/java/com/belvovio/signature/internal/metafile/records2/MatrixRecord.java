/*
 * Value record holding a two-dimensional int array, stored by reference through its setter.
 */
package com.belvovio.signature.internal.metafile.records2;

public class MatrixRecord extends ValueRecordBase
{
    private int[][] matrix;

    public final void setMatrix(int[][] value)
    {
        this.matrix = value;
    }
}
