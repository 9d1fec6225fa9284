/*
 * Steps element by element through the DataBuffer of an image's raster. It starts at the region's
 * top-left pixel and, at each row end, skips the columns outside the region.
 */
package com.belvovio.signature.internal.pixels.cursor;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

public class RasterCursor
{
    private int originX;
    private int originY;
    private int width;
    private int height;
    private BufferedImage image;
    private Raster raster;
    private DataBuffer dataBuffer;
    private int elementIndex;

    private int rowSkip;
    public RasterCursor( int originX, int originY, int width, int height, BufferedImage image )
    {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.image = image;
        this.raster = image.getRaster();
        this.dataBuffer = raster.getDataBuffer();
        elementIndex = computeStartIndex();
        rowSkip = computeRowSkip();
    }

    private int computeStartIndex()
    {
        int imgStride = image.getWidth();
        // Treats each row as image width times the data elements per pixel, so origin 2, 3 in a
        // 10-pixel-wide image with 4 elements gives (2 + 30) * 4 = 128.
        return ( originX + originY * imgStride ) * raster.getNumDataElements();
    }

    private int computeRowSkip()
    {
        // For a region 6 pixels wide in that image, (10 - 6) * 4 = 16 elements are skipped per
        // row.
        return ( image.getWidth() - width ) * raster.getNumDataElements();
    }

    public void writeElement( int element )
    {
        dataBuffer.setElem( elementIndex++, element );
    }

    public int readElement()
    {
        return dataBuffer.getElem( elementIndex++ );
    }

    public void advanceRow()
    {
        elementIndex += rowSkip;
    }
}
