/*
 * Mutable record for one block: row and column index, width and height, an offset and length, its
 * Section array, a checksum and two CurveGrid trees. Every accessor only stores or returns the
 * field, so arrays and grids are shared by reference with the caller. Nothing is checked or
 * allocated here, and fields stay zero or null until set.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

import com.belvovio.signature.internal.imaging.codecs.core.raster.grid.CurveGrid;

public class Block {
    private int rowIndex;
    private int columnIndex;
    private int width;
    private int height;
    private long offset;
    private long length;
    private Section[] segments;
    private long checksum;
    /**
     * Kept as given; this class never creates, sizes or resets either grid.
     */
    private CurveGrid leftGrid;
    private CurveGrid rightGrid;

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public Section[] getSegments() {
        return segments;
    }

    public void setSegments(Section[] segments) {
        this.segments = segments;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public CurveGrid getLeftGrid() {
        return leftGrid;
    }

    public void setLeftGrid(CurveGrid leftGrid) {
        this.leftGrid = leftGrid;
    }

    public CurveGrid getRightGrid() {
        return rightGrid;
    }

    public void setRightGrid(CurveGrid rightGrid) {
        this.rightGrid = rightGrid;
    }
}
