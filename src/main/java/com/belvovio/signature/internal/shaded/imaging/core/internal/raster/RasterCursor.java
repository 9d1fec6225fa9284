/*
 * Walks a rectangular region of an image's data buffer with one linear index. It starts at the
 * region's top-left element, moves one element per read or write, and nextRow jumps over the
 * columns outside the region.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.raster;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

public class RasterCursor
{
    private int originX;
    private int originY;
    private int regionWidth;
    private int regionHeight;
    private BufferedImage image;
    private Raster raster;
    private DataBuffer dataBuffer;
    private int index;
    private int stride;

    public RasterCursor(int originX, int originY, int regionWidth, int regionHeight, BufferedImage image)
    {
        this.originX = originX;
        this.originY = originY;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.image = image;
        this.raster = this.image.getRaster();
        this.dataBuffer = raster.getDataBuffer();
        this.index = computeStart();
        this.stride = computeStride();
    }

    private int computeStart()
    {
        // For example, origin (2,1) in an image of width 10 with 3 elements per pixel gives (2 +
        // 1*10)*3 = 36.
        return (originX + originY * image.getWidth()) * raster.getNumDataElements();
    }

    private int computeStride()
    {
        // With a region width of 4 in that image, (10-4)*3 = 18 elements are skipped, which lands
        // on the next row's origin column after a full region row.
        return (image.getWidth() - regionWidth) * raster.getNumDataElements();
    }

    public void writeSample(int sample)
    {
        dataBuffer.setElem(index++, sample);
    }

    public int readSample()
    {
        return dataBuffer.getElem(index++);
    }

    public void nextRow()
    {
        index += stride;
    }
}
