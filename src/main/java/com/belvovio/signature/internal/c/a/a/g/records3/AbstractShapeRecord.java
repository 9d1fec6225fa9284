package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;

/**
 *  <p>This class represents common base of shape records</p>
 *
 */
public abstract class AbstractShapeRecord extends BaseRecord
{
    /**
     * Style of shape
     */
    private Matrix2 style;

    /**
     * Initializes a new instance of the "AbstractShapeRecord"  class.
     * 
     *
     * @param record Base record to initialize from
     */
    protected AbstractShapeRecord(BaseRecord record)
    {
        super(record);
    }

    protected AbstractShapeRecord(int recordType)
    {
        // Neither constructor sets style, so it is null until setStyle is used.
        super(recordType);
    }

    /**
     * Gets style of shape
     */
    public Matrix2 getStyle()
    {
        return style;
    }

    /**
     * Sets style of shape
     */
    public void setStyle(Matrix2 style)
    {
        // Keeps the given matrix by reference, so later edits to it show here.
        this.style = style;
    }
}
