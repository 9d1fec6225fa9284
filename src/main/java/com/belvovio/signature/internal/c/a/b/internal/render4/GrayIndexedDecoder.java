/*
 * Maps rows of palette indices to packed ARGB gray ints through the int-array fillRow path, the
 * only rendering method it overrides. The constructor expands the header palette and keeps the
 * color-key index, if there is one.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.colors.ColorTable;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ImageSource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelRow;

import java.awt.image.BufferedImage;

public class GrayIndexedDecoder extends ImageRenderer
{
    private byte[] palette;

    private boolean hasColorKey = false;
    private int colorKeyIndex = 0;

    public GrayIndexedDecoder(ImageSource source, BufferedImage target)
    {
        super(source, target);

        this.palette = ColorTable.expand(source.header.palette);

        this.hasColorKey = source.getFormat().getColorKey() != null;

        if (this.hasColorKey)
        {
            // The color-key index is read only when a key exists; otherwise it stays 0 and is
            // never compared.
            this.colorKeyIndex = source.getFormat().getColorKey().getIndex();
        }
    }

    @Override
    protected void fillRow(PixelRow row, int[] image)
    {
        // A palette value of 0x40 gives 0xFF404040; an index equal to the color key gives 0, which
        // is transparent black.
        for (int x = 0; x < image.length; x++)
        {
            // Pick the palette index
            int index = row.indices[x];
            // Replace the gray scale with the palette entry
            int value = this.palette[index] & 0xFF;
            // Compose the gray entry
            if (this.hasColorKey && index == this.colorKeyIndex)
            {
                image[x] = 0;
            }
            else
            {
                image[x] = 0xFF000000 | (value << 16) | (value << 8) | (value);
            }
        }
    }
}
