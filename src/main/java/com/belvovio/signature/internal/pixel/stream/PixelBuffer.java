package com.belvovio.signature.internal.pixel.stream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

/**
 * Reads and writes element values sequentially in a source image buffer.
 * <p>
 * Single elements are read or written at the cursor, which is repositioned
 * via {@link #nextRow()} after each scan-line.
 */
public class PixelBuffer {
    private int originX;
    private int originY;
    private int width;
    private int height;
    private BufferedImage image;
    private Raster raster;
    private DataBuffer dataBuffer;
    private int offset;
    private int lineSkip;

    /**
     * Creates a new pixel buffer positioned at the given origin.
     *
     * @param originX  starting horizontal coordinate
     * @param originY  starting vertical coordinate
     * @param width    width of the region in pixels
     * @param height   height of the region in pixels
     * @param image    the source image
     */
    public PixelBuffer(int originX, int originY, int width, int height, BufferedImage image) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.image = image;
        this.raster = this.image.getRaster();
        this.dataBuffer = this.raster.getDataBuffer();
        this.offset = computeOffset();
        this.lineSkip = computeLineSkip();
    }

    /**
     * Calculates the linear element offset corresponding to the buffer's origin.
     */
    private int computeOffset() {
        // This assumes rows packed back to back at image width times the elements per pixel;
        // origin (2, 3) with width 10 and 3 elements gives (2 + 30) * 3 = 96.
        return (originX + originY * image.getWidth()) * raster.getNumDataElements();
    }

    /**
     * Calculates the number of elements to skip when advancing from one row to the next.
     */
    private int computeLineSkip() {
        // Elements between the region's right edge and its left edge on the next row; image width
        // 10, region width 4 and 3 elements give 18.
        return (image.getWidth() - width) * raster.getNumDataElements();
    }

    /**
     * Writes a single value at the current position and advances by one element.
     *
     * @param value the value to write
     */
    public void writeElement(int value) {
        // The post-increment advances the cursor after every write, in the same way as
        // readElement.
        dataBuffer.setElem(offset++, value);
    }

    /**
     * Reads the single value at the current position and advances by one element.
     *
     * @return the element value
     */
    public int readElement() {
        return dataBuffer.getElem(offset++);
    }

    /**
     * Moves the cursor to the start of the region in the next scan-line of the source image.
     */
    public void nextRow() {
        // This is correct only if exactly width times the elements per pixel were read or written
        // in the current row.
        offset += lineSkip;
    }
}
