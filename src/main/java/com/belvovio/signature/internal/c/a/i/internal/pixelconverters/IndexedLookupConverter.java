/*
 * Converts YCbCr triples into four-byte pixels ordered B, G, R, 0xFF, using the inherited chroma
 * tables and the color table's lookup bytes. Each channel's index is the table's base offset plus
 * Y plus a chroma correction. The correction comes from crToRedTable, from cbToBlueTable, or from
 * the sum of the two green tables shifted right by 16. The interleaved path walks the source three
 * bytes at a time; the planar path reads Y, Cb and Cr from three parallel planes inside a
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;

public class IndexedLookupConverter extends YCbCrTableBase2
{
    @Override
    protected void convertLine(byte[] index8, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        int index = 0;
        int offset;

        // get base palette offset
        int numColors = (int)this.colorTable.getBaseOffset();
        byte[] lookUpTable = this.colorTable.getLookupTable();

        // The loop covers index8 from its first byte to its last and writes from dst[0] onward. It
        // does not use startIndex, width or height, so dst needs four bytes for every three bytes
        // in index8.
        for (int i = 0; i < index8.length; i = i + 3)
        {
            int yi = index8[i + 0] & 0xff;
            int cbi = index8[i + 1] & 0xff;
            int cri = index8[i + 2] & 0xff;

            offset =  (int)numColors + yi + (int)crToRedTable[cri];

            byte r8 = lookUpTable[offset];

            // The two green contributions are added together before the shift by 16, which turns
            // their combined fixed-point value into one integer correction.
            offset = numColors + yi + (((int)cbToGreenTable[cbi] + crToGreenTable[cri]) >> 16);
            byte g8 = lookUpTable[offset];

            offset = numColors + yi + cbToBlueTable[cbi];
            byte b8 = lookUpTable[offset];

            dst[index++] = b8;
            dst[index++] = g8;
            dst[index++] = r8;
            dst[index++] = (byte)0xFF; // alpha
        }


    }

    @Override
    protected void convertPlanarLine(Rectangle workingRectangle2, byte[][] planes, int planeIndex, int startBit, int width, int height,
        byte[] buf, int dstIndex, int dstBytesPerRow, int srcBytesPerRow)
    {
        int dstPos = 0;
        // nextLineOffset is the part of a plane row left after the rectangle's width. For example,
        // with 100-byte rows and a 20-wide rectangle at left 10, the offset is 30 into the row
        // after 20 pixels, and adding 70 reaches column 10 of the next row.
        int nextLineOffset = srcBytesPerRow - workingRectangle2.getWidth();

        int startX = workingRectangle2.getLeft();
        // All three planes share this one index, which starts at the rectangle's top-left corner
        // plus planeIndex.
        int offset = planeIndex + startX + workingRectangle2.getTop() * srcBytesPerRow;

        int numColors = (int)this.colorTable.getBaseOffset();
        byte[] lookUpTable = this.colorTable.getLookupTable();

        byte[] yCompBuf = planes[0];
        byte[] cbCompBuf = planes[1];
        byte[] crCompBuf = planes[2];

        int endX = workingRectangle2.getRight();

        for (int y = 0; y < height; ++y)
        {
            for (int x = startX; x < endX; ++x)
            {
                byte yi = yCompBuf[offset];
                byte cbi = cbCompBuf[offset];
                byte cri = crCompBuf[offset];

                byte y8 = yi;
                byte cb8 = cbi;
                byte cr8 = cri;

                // ConvertFrom YCbCr color to Rgb
                int y8Offset = (int)numColors + (int)(y8 & 0xff);

                byte r8 = lookUpTable[y8Offset + crToRedTable[(int)(cr8 & 0xff)]];
                byte g8 = lookUpTable[y8Offset + (((int)cbToGreenTable[(int)(cb8 & 0xff)] + crToGreenTable[(int)(cr8 & 0xff)]) >> 16)];
                byte b8 = lookUpTable[y8Offset + cbToBlueTable[(int)(cb8 & 0xff)]];


                // Output is packed from buf[0], four bytes per pixel with no row padding; dstIndex
                // and dstBytesPerRow do not affect where it goes.
                buf[dstPos++] = b8;
                buf[dstPos++] = g8;
                buf[dstPos++] = r8;
                buf[dstPos++] = (byte)0xFF; // alpha
                offset++;
            }

            offset += nextLineOffset;
        }
    }
}
