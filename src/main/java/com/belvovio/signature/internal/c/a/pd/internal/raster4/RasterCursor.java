package com.belvovio.signature.internal.c.a.pd.internal.raster4;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

/**
 * A lightweight raster iterator.
 */
public class RasterCursor {
    // Arguments
    private int startX;
    private int startY;
    private int regionWidth;
    private int regionHeight;
    private BufferedImage image;

    // Internal values
    private Raster raster;
    private DataBuffer buffer;
    private int index;
    private int rowStep;

    /**
     * Index arithmetic assumes the buffer holds rows back to back, image width × data elements per
     * row, starting at element 0. The region must lie inside the image.
     */
    public RasterCursor(int startX, int startY, int regionWidth, int regionHeight, BufferedImage image) {
        this.startX = startX;
        this.startY = startY;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.image = image;

        raster = this.image.getRaster();
        buffer = raster.getDataBuffer();

        index = startIndex();
        rowStep = rowSkip();
    }

    /**
     * Start position of the cursor index.
     */
    private int startIndex() {
        // For example, startX 2, startY 3, image width 10 and 4 elements per pixel give (2 + 30) ×
        // 4 = 128.
        return (startX + startY * image.getWidth()) * raster.getNumDataElements();
    }

    /**
     * Step to go to the next row.
     */
    private int rowSkip() {
        // For example, image width 10, region width 6 and 4 elements per pixel skip 16 elements
        // from the end of one region row to the start of the next.
        return (image.getWidth() - regionWidth) * raster.getNumDataElements();
    }

    /**
     * Set sample at current index and move to the next one.
     *
     * @param sample the sample value to store
     */
    public void setSample(int sample) {
        // Callers must touch exactly regionWidth × elements per pixel samples in a row before
        // nextRow, or later rows drift.
        buffer.setElem(index++, sample);
    }

    /**
     * Return sample at current index and move to the next one.
     */
    public int getSample() {
        return buffer.getElem(index++);
    }

    /**
     * Jump to the next row.
     */
    public void nextRow() {
        index += rowStep;
    }
}
