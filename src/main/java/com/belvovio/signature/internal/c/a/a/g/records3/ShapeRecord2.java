package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>This class represents a shape record</p>
 *
 */
public final class ShapeRecord2 extends AbstractShapeRecord
{
    /**
     * Initializes a new instance of the "ShapeRecord2"  class, from another instance of record
     * 
     *
     * @param record Source instance of record
     */
    public ShapeRecord2(BaseRecord record)
    {
        super(record);
    }

    public ShapeRecord2()
    {
        // Record type 35. The style from AbstractShapeRecord stays null until setStyle is called.
        super(35);
    }
}
