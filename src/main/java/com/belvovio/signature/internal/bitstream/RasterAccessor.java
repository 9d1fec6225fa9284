/*
 * Gives sequential element access to a rectangular region of a BufferedImage's data buffer. The
 * start position and the per-row skip assume rows of exactly image-width pixels, each holding
 * getNumDataElements elements. read and write advance one element, and skipRow jumps to the start
 * of the next region row.
 */
package com.belvovio.signature.internal.bitstream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

public class RasterAccessor {
    private int offsetX;
    private int offsetY;
    private int regionWidth;
    private int regionHeight;
    private Raster raster;
    private DataBuffer buffer;
    private BufferedImage image;
    private int bufferPos;
    private int rowSkip;

    public RasterAccessor(int x, int y, int width, int height, BufferedImage image) {
        this.offsetX = x;
        this.offsetY = y;
        this.regionWidth = width;
        this.regionHeight = height;
        this.image = image;
        raster = this.image.getRaster();	
        buffer = raster.getDataBuffer();
        bufferPos = computeStart();
        rowSkip = computeRowSkip();
    }

    private int computeStart() {
        // For x=2 and y=3 in a 10-pixel-wide image with 3 elements per pixel, the start is (2 +
        // 30) * 3 = 96.
        return (offsetX + offsetY * image.getWidth()) * raster.getNumDataElements();
    }

    // elements to skip from the end of one region row to the start of the next
    private int computeRowSkip() {
        return (image.getWidth() - regionWidth) * raster.getNumDataElements();
    }

    public void write(int value) {
        buffer.setElem(bufferPos++, value);
    }

    public int read() {
        return buffer.getElem(bufferPos++);
    }

    public void skipRow() {
        bufferPos += rowSkip;
    }
}
