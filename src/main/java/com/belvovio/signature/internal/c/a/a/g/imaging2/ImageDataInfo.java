/*
 * Describes an image buffer's dimensions, pixel layout and stride, and gives access to its backing
 * raster.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface ImageDataInfo
{
    int getWidth();

    int getHeight();

    int getBitsPerPixel();

    int getStride();

    RasterImage3 getRaster();
}
