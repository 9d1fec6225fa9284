/*
 * Holds a pen record's index and a LogFont pen. It is built either around an existing BaseRecord
 * or from the value 82 passed to the superclass.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.LogFont;

public final class PenRecord extends AbstractRecord2 {
    private int index;
    private LogFont pen;

    public PenRecord(BaseRecord record) {
        super(record);
    }

    public PenRecord() {
        super(82);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LogFont getPen() {
        return this.pen;
    }

    public void setPen(LogFont pen) {
        this.pen = pen;
    }
}
