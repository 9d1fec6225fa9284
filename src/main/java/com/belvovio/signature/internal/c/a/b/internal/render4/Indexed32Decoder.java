/*
 * Fills int rows by reading each pixel with PixelReader.readIndexed32, and fillRow is its only
 * override.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ImageSource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelReader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelRow;

import java.awt.image.BufferedImage;

public class Indexed32Decoder extends ImageRenderer
{
    public Indexed32Decoder(ImageSource source, BufferedImage target)
    {
        super(source, target);
    }

    @Override
    protected void fillRow(PixelRow row, int[] image)
    {
        // image.length sets how many pixels are read, and slot i takes the value read at pixel i
        // of the row.
        for (int i = 0; i < image.length; i++)
        {
            image[i] = PixelReader.readIndexed32(row, i);
        }
    }
}
