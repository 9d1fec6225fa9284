package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Size2;

/**
 *  <p>This class represents transform record</p>
 *
 */
public final class TransformRecord2 extends BaseRecord2
{
    /**
     * The matrix.
     */
    private Size2 matrix = new Size2();

    /**
     * Initializes a new instance of the "TransformRecord2"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public TransformRecord2(BaseRecord record)
    {
        super(record);
    }

    public TransformRecord2()
    {
        // Record type 9. The matrix field starts as a fresh Size2 in both constructors.
        super(9);
    }

    /**
     * Gets the matrix
     */
    public Size2 getMatrix()
    {
        return this.matrix;
    }

    public void copyMatrixTo(Size2 value)
    {
        // Passes this record's own matrix to value.copyTo. The field instance is kept.
        value.copyTo(this.matrix);
    }
}
