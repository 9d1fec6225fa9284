/*
 * Holds only an origin rectangle. It is built either around an existing BaseRecord or from the
 * value 62 passed to the superclass.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class ClipRecord2 extends BaseRecordB {
    /**
     * Never reassigned, so getOrigin always returns this same live object.
     */
    private Rectangle2 origin = new Rectangle2();

    public ClipRecord2(BaseRecord record) {
        super(record);
    }

    public ClipRecord2() {
        super(62);
    }

    public Rectangle2 getOrigin() {
        return this.origin;
    }

    public void copyOriginTo(Rectangle2 rectangle) {
        rectangle.copyTo(this.origin);
    }
}
