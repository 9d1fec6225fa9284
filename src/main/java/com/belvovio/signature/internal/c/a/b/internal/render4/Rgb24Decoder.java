/*
 * Converts rows of 24-bit pixels stored as B,G,R into R,G,B in a byte-backed target, three bytes
 * per pixel. render fetches rows in y order and fillImageRow writes each one at its row index
 * times width*3. The int-array fillRow path instead packs each pixel with PixelReader.read24 and
 * makes it opaque unless it equals the color key. The constructor packs that key from its RGB
 * components.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ImageSource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelReader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Renders an RGB stream image.
 */
public class Rgb24Decoder extends ImageRenderer
{
    private boolean hasColorKey = false;

    private int colorKey = 0;

    public Rgb24Decoder(ImageSource source, BufferedImage target)
    {
        super(source, target);

        this.hasColorKey = source.getFormat().getColorKey() != null;

        if (this.hasColorKey)
        {
            int[] colorKeyComponents = source.getFormat().getColorKey().getRgb();
            // The shifts are not masked, so each component must be within 0..255: {255, 0, 128}
            // packs to 0xFF0080.
            this.colorKey = colorKeyComponents[0] << 16 | colorKeyComponents[1] << 8 | colorKeyComponents[2];
        }
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] image)
    {
        // image.length sets how many pixels are read, and the comparison below is against the
        // packed 24-bit key.
        for (int i = 0; i < image.length; i++)
        {
            image[i] = PixelReader.read24(row, i);
            // Pixels matching the color key keep a zero alpha.
            if (!this.hasColorKey || image[i] != this.colorKey)
            {
                image[i] |= 0xFF000000;
            }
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
        byte[] targetBuffer = ((DataBufferByte) target.getRaster().getDataBuffer()).getData();

        int rowIndex = row.getIndex();

        int width = this.source.header.width;
        // Rows are width*3 bytes with no padding: width 5 and row index 2 give offset 30.
        int stride = width * 3;

        int rowOffset = rowIndex * stride;

        byte[] sourceBuffer = row.getData();
        for (int i = 0; i < width; i++)
        {
            // Current source position.
            int sourcePosition = i * 3;
            // Current target position.
            int cellPosition = rowOffset + sourcePosition;

            // Source offsets restart at 0 for each row because the row data holds one row.
            byte B = sourceBuffer[sourcePosition + 0];
            byte G = sourceBuffer[sourcePosition + 1];
            byte R = sourceBuffer[sourcePosition + 2];

            // Fill the value into the pixel.
            targetBuffer[cellPosition + 0] = R;
            // This path writes three bytes per pixel and no alpha byte.
            targetBuffer[cellPosition + 1] = G;
            targetBuffer[cellPosition + 2] = B;
        }
    }
}
