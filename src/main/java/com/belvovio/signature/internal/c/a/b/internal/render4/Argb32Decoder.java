/*
 * Converts rows of 32-bit pixels into a byte-backed BufferedImage one row at a time. render walks
 * y from 0 up to the header height, fetches each row from the source and hands it to fillImageRow.
 * fillImageRow reorders each 4-byte pixel from B,G,R,A in the source to A,R,G,B in the target. The
 * int-array fillRow path packs each pixel with PixelReader.read32 instead.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ImageSource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelReader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Argb32Decoder extends ImageRenderer
{
    public Argb32Decoder(ImageSource source, BufferedImage target)
    {
        super(source, target);
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] image)
    {
        for (int i = 0; i < image.length; i++)
        {
            image[i] = PixelReader.read32(row, i);
        }
    }

    @Override
    public void render()
    {
        int height = this.source.header.height;
        for (int y = 0; y < height; y++)
        {
            PixelRow row = this.source.getRow(y);
            this.fillImageRow(row, this.target);
        }
    }

    @Override
    protected void fillImageRow(PixelRow row, BufferedImage target)
    {
        // The cast throws ClassCastException unless the target raster is backed by a
        // DataBufferByte.
        byte[] targetBuffer = ((DataBufferByte) target.getRaster().getDataBuffer()).getData();

        int rowIndex = row.getIndex();

        int width = this.source.header.width;
        int stride = width * 4;

        // Placement uses the row's own index, not the loop counter, and assumes no padding between
        // rows: width 10 and row index 2 give offset 80.
        int rowOffset = rowIndex * stride;

        byte[] sourceBuffer = row.getData();
        for (int i = 0; i < width; i++)
        {
            int index = i * 4;
            int position = rowOffset + index;

            // Source offsets start at 0 because the row data holds this row only.
            byte B = sourceBuffer[index + 0];
            byte G = sourceBuffer[index + 1];
            byte R = sourceBuffer[index + 2];
            byte A = sourceBuffer[index + 3];

            targetBuffer[position + 0] = A;
            targetBuffer[position + 1] = R;
            targetBuffer[position + 2] = G;
            targetBuffer[position + 3] = B;
        }
    }
}
