package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Size2;

/**
 *  <p>This class represents a record with single matrix</p>
 *
 */
public final class MatrixRecord2 extends BaseRecord2
{
    /**
     * The matrix.
     */
    private Size2 matrix = new Size2();

    /**
     * Initializes a new instance of the "MatrixRecord2"  class, from another instance of record
     * 
     *
     * @param record Source record to initialize from
     */
    public MatrixRecord2(BaseRecord record)
    {
        super(record);
    }

    public MatrixRecord2()
    {
        super(11);
    }

    /**
     * Gets the matrix
     */
    public Size2 getMatrix()
    {
        // Returns the held instance itself, so changes made through it change this record.
        return this.matrix;
    }

    public void copyMatrixTo(Size2 value)
    {
        // Passes this record's own matrix to value.copyTo as the target. The field is never
        // replaced.
        value.copyTo(this.matrix);
    }
}
