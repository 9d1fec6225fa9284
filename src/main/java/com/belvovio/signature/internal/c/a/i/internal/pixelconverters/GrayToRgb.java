/*
 * Expands single-byte gray pixels into three equal bytes. It reads either from interleaved rows or
 * from the first plane of planar data.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;

public class GrayToRgb extends PixelConverter
{

    public GrayToRgb()
    {
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        for( int row = 0; row < height; row++ )
        {
            // Each row's start is recomputed from the stride, so srcLineSize and destStride alone
            // fix the layout; with width 4, a row reads 4 bytes and writes 12.
            int srcIndex = srcOffset + srcLineSize * row;
            int destIndex = row * destStride + destOffset;
            for( int x = 0; x < width; x++ )
            {
                byte gray = src[ x + srcIndex ];
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
            }

        }

    }

    /**
     * Only planes[0] is read. The first source row is rectangle.getTop() rows into the plane,
     * columns run from the rectangle's left edge to its right edge, and each output row starts
     * destStride bytes after the previous one.
     */
    @Override
    protected void convertPlanarLine( Rectangle rectangle, byte planes[][],
            int srcOffset, int bitOffset, int width, int height, byte dest[], int destOffset,
            int destStride, int srcStride )
    {
        int srcRow = srcOffset + rectangle.getTop() * srcStride;
        int destRow = destOffset;
        int left = rectangle.getLeft();
        int right = rectangle.getRight();
        byte grayPlane[] = planes[ 0 ];
        for( int row = 0; row < height; row++ )
        {
            int destIndex = destRow;
            for( int x = left; x < right; x++ )
            {
                byte gray = grayPlane[ srcRow + x ];
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
            }

            srcRow += srcStride;
            destRow += destStride;
        }

    }
}
