/*
 * Produces three-byte pixels with the source byte order reversed, from either one interleaved
 * buffer or three separate planes. The interleaved path swaps bytes 0 and 2 of each pixel. The
 * planar path reads one position from planes 2, 1 and 0 and writes the bytes in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;

public class BgrToRgb24 extends PixelConverter
{
    @Override
    protected void convertLine(byte[] bgr24Line, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            int dstPos = (y*dstBytesPerRow) + dstIndex;
            for (int x = 0; x < width; ++x)
            {
                byte b0 = bgr24Line[srcPos++];
                byte b1 = bgr24Line[srcPos++];
                byte b2 = bgr24Line[srcPos++];

                dst[dstPos++] = b2; // R
                dst[dstPos++] = b1; // G
                dst[dstPos++] = b0; // B
            }
        }

    }
    @Override
    protected void convertPlanarLine(Rectangle planeRectangle, byte[][] planes, int planeOffset, int startBit, int width, int height, byte[] buf, int dstStart, int dstBytesPerRow, int stride)
	{
		// This is the index of the rectangle's first row in every plane: row top times stride,
		// plus planeOffset. The column x is added per pixel.
		int startOfLine = stride * planeRectangle.getTop() + planeOffset;

	    int dstIndex = dstStart;

	    int left = planeRectangle.getLeft();
	    int right = planeRectangle.getRight();

	    for (int y = 0; y < height; ++y)
	    {
	        int col = dstIndex;

	        // The column range comes from the rectangle's left and right edges. Each output row
	        // therefore holds (right - left) * 3 bytes, and this must fit in dstBytesPerRow.
	        for (int x = left; x < right; ++x)
	        {
	            int p = x + startOfLine;

	            buf[col++] = planes[2][p];
	            buf[col++] = planes[1][p];
	            buf[col++] = planes[0][p];
	        }

	        // Plane rows advance by stride and output rows by dstBytesPerRow, independently of
	        // each other.
	        startOfLine += stride;
	        dstIndex += dstBytesPerRow;
	    }
	}
}
