/*
 * Holds grid settings on BaseRecordA: row and column counts, x and y spacing, offset, page count,
 * index, mode and extra. It also holds Point2 cells, a Matrix2 style, two ByteBuffers borders and
 * a final Rectangle2 buffer. Setters store values without checks, and only pageCount and extra can
 * be read back here.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.lib.imaging.drawing.core.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class TableRecord extends BaseRecordA {
    private Point2[] cells;
    private int extra;
    private ByteBuffers rightBorder;
    private int rowCount;
    private int columnCount;
    private int offset;
    private int spacingX;
    private ByteBuffers leftBorder;
    private int pageCount;
    private int spacingY;
    /**
     * Created with the record and never replaced; copyInto fills it through the argument's copyTo.
     */
    private final Rectangle2 buffer = new Rectangle2();
    private int mode;
    private Matrix2 style;
    private int index;

    public TableRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public void copyInto(Rectangle2 rectangle2) {
        rectangle2.copyTo(this.buffer);
    }

    /**
     * The array is kept by reference and is not compared with rowCount or columnCount, so its
     * length and the counts can disagree unless callers keep them in step.
     */
    public void setCells(Point2[] point2s) {
        this.cells = point2s;
    }

    public void setRowCount(int value) {
        this.rowCount = value;
    }

    public void setColumnCount(int value) {
        this.columnCount = value;
    }

    public void setSpacingX(int value) {
        this.spacingX = value;
    }

    public void setSpacingY(int value) {
        this.spacingY = value;
    }

    public void setStyle(Matrix2 matrix2) {
        this.style = matrix2;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setPageCount(int value) {
        this.pageCount = value;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public int getExtra() {
        return this.extra;
    }

    public void setExtra(int value) {
        this.extra = value;
    }

    public void setLeftBorder(ByteBuffers value) {
        this.leftBorder = value;
    }

    public void setRightBorder(ByteBuffers value) {
        this.rightBorder = value;
    }
}
