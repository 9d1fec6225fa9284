/*
 * Groups a matrix, a set of int raster parameters and a DataBlock table on top of ShapeContext.
 * The ints are stored exactly as given, so nothing here checks that stride, rowCount, columnCount,
 * bitDepth or channels agree with each other or are positive. Callers that derive buffer sizes
 * from them must check first. The matrix is final and filled in place through CloneTo, while the
 * table is held by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class ParameterBlock extends ShapeContext {
    private final Rectangle2 matrix = new Rectangle2();
    private int stride;
    private int padding;
    private int rowCount;
    private int columnCount;
    private int bitDepth;
    private int samples;
    private int channels;
    private int threshold;
    private int quality;

    public ParameterBlock(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public Rectangle2 getMatrix() {
        return this.matrix;
    }

    /**
     * Keeps the same Rectangle2 instance and passes it to value.CloneTo, so references taken from
     * getMatrix stay valid.
     */
    public void setMatrix(Rectangle2 value) {
        value.CloneTo(this.matrix);
    }

    public int getStride() {
        return this.stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    public int getPadding() {
        return this.padding;
    }

    public void setPadding(int value) {
        this.padding = value;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public void setRowCount(int value) {
        this.rowCount = value;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public void setColumnCount(int value) {
        this.columnCount = value;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(int value) {
        this.bitDepth = value;
    }

    public int getSamples() {
        return this.samples;
    }

    public void setSamples(int value) {
        this.samples = value;
    }

    public int getChannels() {
        return this.channels;
    }

    public void setChannels(int value) {
        this.channels = value;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public void setThreshold(int value) {
        this.threshold = value;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int value) {
        this.quality = value;
    }

    public DataBlock getTable() {
        return this.table;
    }

    public void setTable(DataBlock value) {
        this.table = value;
    }

    /**
     * Declared after its accessors and set only through setTable; it stays null until then.
     */
    private DataBlock table;
}
