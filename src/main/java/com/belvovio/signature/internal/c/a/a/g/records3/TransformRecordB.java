/*
 * Header record holding only a Rectangle2 created with the record and never replaced here; the
 * no-argument form passes 0x1d to AbstractHeaderRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class TransformRecordB extends AbstractHeaderRecord
{

    private Rectangle2 transform = new Rectangle2();

    public Rectangle2 getTransform()
    {
        return transform;
    }

    /**
     * Hands the record's own transform to dest.copyTo, so Rectangle2 decides what is copied.
     */
    public void copyTransformTo(Rectangle2 dest)
    {
        dest.copyTo(this.transform);
    }

    public TransformRecordB()
    {
        super(0x1d);
    }

    public TransformRecordB(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
