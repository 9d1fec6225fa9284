/*
 * LongRecord adding x, y, a short value and a field that may only hold zero.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.lib.imaging.drawing.core.exceptions.ArgumentOutOfRangeException2;

public final class ScalarRecord extends LongRecord {
    private int x;
    private int y;
    private int zero;
    private short shortValue;

    public ScalarRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public void setShortValue(short value) {
        this.shortValue = value;
    }

    public void setX(int value) {
        this.x = value;
    }

    public void setZero(int value) {
        // Any value but 0 throws ArgumentOutOfRangeException2 before the field changes; for
        // example, setZero(5) throws and zero keeps its previous value.
        if (value != 0) {
            throw new ArgumentOutOfRangeException2("value");
        }

        this.zero = value;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int value) {
        this.y = value;
    }
}
