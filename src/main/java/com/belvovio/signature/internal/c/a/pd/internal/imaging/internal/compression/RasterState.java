/*
 * Holds mutable counters and a segment list for RLE raster work. Apart from getAvailable and
 * reset, it has only plain getters and setters. The constructor fixes columns, height and
 * totalRows; every other counter starts at zero and is set by callers. reset returns the counters
 * and the list to an empty state while keeping the three constructor values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * The raster state
 */
public class RasterState {
    private int totalRows;
    private int currentRow;
    private ObjectList<RleSegment> items;
    private int currentColumn;
    private int height;
    private int columns;
    private int sampleCount;
    private int segmentLength;
    private int bitsPerSample;
    private int bytesPerPixel;
    private int stride;
    private int rowsRemaining;

    /**
     * Initializes a new instance of the RasterState class.
     *
     * @param captionLength  The caption length.
     * @param stride         The row bytes.
     * @param totalRows The total rows.
     */
    public RasterState(int captionLength, int stride, int totalRows) {
        // Stores captionLength as columns and stride as height; totalRows is kept only for
        // getAvailable.
        columns = captionLength;
        height = stride;
        // Starts empty. reset replaces it with a new list rather than clearing this one, so a
        // reference taken from getItems before reset keeps the old contents.
        items = new ObjectList<RleSegment>();
        this.totalRows = totalRows;
    }

    /**
     * Gets the instructions buffer.
     *
     * @return The instructions buffer.
     */
    public ObjectList<RleSegment> getItems() {
        return items;
    }

    /**
     * Gets the Caption Length.
     *
     * @return The Caption Length.
     */
    public int getColumns() {
        return columns;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public void setCurrentRow(int value) {
        currentRow = value;
    }

    public int getCurrentColumn() {
        return currentColumn;
    }

    public void setCurrentColumn(int value) {
        currentColumn = value;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int value) {
        sampleCount = value;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int value) {
        bitsPerSample = value;
    }

    public int getSegmentLength() {
        return segmentLength;
    }

    public void setSegmentLength(int value) {
        segmentLength = value;
    }

    public int getBytesPerPixel() {
        return bytesPerPixel;
    }

    public void setBytesPerPixel(int value) {
        bytesPerPixel = value;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }

    public int getRowsRemaining() {
        return rowsRemaining;
    }

    public void setRowsRemaining(int value) {
        rowsRemaining = value;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Gets the available capacity.
     *
     * @return The available capacity.
     */

    public final int getAvailable() {
        // Example: totalRows 10 with bytesPerPixel 4 gives 6. The result goes negative when
        // bytesPerPixel exceeds totalRows.
        return totalRows - bytesPerPixel;
    }

    /**
     * Package-private. It leaves columns, height and totalRows as the constructor set them.
     */
    void reset() {
        segmentLength = 0;
        sampleCount = 0;
        bytesPerPixel = 0;
        currentColumn = 0;
        currentRow = 0;
        rowsRemaining = 0;
        bitsPerSample = 0;
        stride = 0;
        items = new ObjectList<RleSegment>();
    }
}
