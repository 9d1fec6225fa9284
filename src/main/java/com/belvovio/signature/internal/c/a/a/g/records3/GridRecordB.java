/*
 * Holds a Rectangle2 header and a two-level Point2 array for a record built from a BaseRecord or
 * built new. The header object is never replaced, because writeHeader passes it to value.copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class GridRecordB extends BaseRecordB {

    private Rectangle2 header = new Rectangle2();
    private Point2[][] grid;

    public GridRecordB(BaseRecord baseRecord) {
        super(baseRecord);
    }

    /**
     * A new record gets code 0x5B, and the grid stays null until setGrid stores an array by
     * reference.
     */
    public GridRecordB() {
        super(0x5B);
    }

    public Rectangle2 getHeader() {
        return this.header;
    }

    public void writeHeader(Rectangle2 value) {
        value.copyTo(this.header);
    }

    public Point2[][] getGrid() {
        return this.grid;
    }

    public void setGrid(Point2[][] value) {
        this.grid = value;
    }
}
