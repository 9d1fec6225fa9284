/*
 * Count-base record with two RectangleF2 buffers, a count field, and a slot count read from the
 * register's high byte.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.lib.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class DualColorRecord extends AbstractCountBase {
    private RectangleF2 firstBuffer = new RectangleF2();
    private RectangleF2 secondBuffer = new RectangleF2();
    private int count;

    public DualColorRecord(Register register) {
        super(register);
    }

    /**
     * Derived on each call from getHighByte via TypeHelper.castToInt; it is not tied to the count
     * field.
     */
    public final int getSlotCount() {
        return TypeHelper.castToInt(getHighByte(), 6);
    }

    /**
     * Returns the result of copy() instead of the field, unlike the records that hand out their
     * buffer directly.
     */
    public final RectangleF2 getFirstBuffer() {
        return firstBuffer.copy();
    }

    /**
     * Here the field is replaced by the result of value.copy(), so earlier getFirstBuffer results
     * are separate objects; a null argument throws NullPointerException.
     */
    public final void setFirstBuffer(RectangleF2 value) {
        firstBuffer = value.copy();
    }

    public final RectangleF2 getSecondBuffer() {
        return secondBuffer.copy();
    }

    public final void setSecondBuffer(RectangleF2 value) {
        secondBuffer = value.copy();
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }
}
