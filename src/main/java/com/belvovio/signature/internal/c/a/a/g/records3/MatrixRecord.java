/*
 * Holds a Rectangle2 header and a Size2 value, both created with the record and never replaced.
 * writeHeader and writeMatrix pass these objects to value.copyTo, and the getters return the same
 * objects, so any edits made through them change the record.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;

public final class MatrixRecord extends BaseRecordB {

    private Rectangle2 header = new Rectangle2();
    private Size2 matrix = new Size2();

    public MatrixRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    /**
     * A new record gets code 0x2c.
     */
    public MatrixRecord() {
        super(0x2c);
    }

    public Rectangle2 getHeader() {
        return this.header;
    }

    public void writeHeader(Rectangle2 value) {
        value.copyTo(this.header);
    }

    public Size2 getMatrix() {
        return this.matrix;
    }

    public void writeMatrix(Size2 value) {
        value.copyTo(this.matrix);
    }
}
