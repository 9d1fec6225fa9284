/*
 * Expands 24-bit rows stored as B,G,R into 4-byte A,R,G,B target pixels, using a color key for
 * transparency. The constructor packs the key into an int for the int-array fillRow path and keeps
 * its three components as bytes for the byte path. render fetches rows in y order, and
 * fillImageRow reads the source at i*3 and writes the target at rowOffset+i*4. It writes alpha 255
 * unless a color key exists and all three compared bytes match it.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ImageSource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelReader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Renders an RGB-Key stream image.
 *
 * Writes 32-bit pixels with an alpha component from 24-bit RGB source rows.
 */
public class Rgb24KeyDecoder extends ImageRenderer
{
    private boolean hasColorKey = false;

    private int colorKey = 0;
    /**
     * Holds the key components in R, G, B order; it stays null without a key and is read only
     * after the hasColorKey check short-circuits.
     */
    private byte[] colorKeyBytes;

    public Rgb24KeyDecoder(ImageSource source, BufferedImage target)
    {
        super(source, target);

        this.hasColorKey = source.getFormat().getColorKey() != null;

        if (this.hasColorKey)
        {
            int[] colorKeyComponents = source.getFormat().getColorKey().getRgb();
            // {16, 32, 48} packs to 0x102030.
            this.colorKey = colorKeyComponents[0] << 16 | colorKeyComponents[1] << 8 | colorKeyComponents[2];

            this.colorKeyBytes = new byte[3];

            // The byte cast keeps the low 8 bits, so 200 becomes -56, which matches the signed
            // bytes read from the source.
            this.colorKeyBytes[0] = (byte) colorKeyComponents[0];
            this.colorKeyBytes[1] = (byte) colorKeyComponents[1];
            this.colorKeyBytes[2] = (byte) colorKeyComponents[2];
        }
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] image)
    {
        // With key 0x102030, a pixel read as 0x102031 becomes 0xFF102031, while one read as
        // 0x102030 keeps whatever high byte read24 returned.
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
        // NOTE: 32 bpp, not 24 bpp!
        int stride = width * 4;

        // Target rows are width*4 bytes: width 10 and row index 3 give offset 120.
        int rowOffset = rowIndex * stride;

        byte[] sourceBuffer = row.getData();
        for (int i = 0; i < width; i++)
        {
            // Current source position is 24 bits.
            int sourcePosition = i * 3;
            // Current target position is 32 bits.
            int targetPosition = rowOffset + i * 4;

            byte B = sourceBuffer[sourcePosition + 0];
            byte G = sourceBuffer[sourcePosition + 1];
            byte R = sourceBuffer[sourcePosition + 2];

            // B is compared with colorKeyBytes[0], G with [1] and R with [2]; when every
            // comparison matches, the alpha byte is not written and keeps whatever the buffer
            // already held.
            if (!this.hasColorKey || B != colorKeyBytes[0] || G != colorKeyBytes[1] || R != colorKeyBytes[2])
            {
                targetBuffer[targetPosition + 0] = (byte) 255;      // alpha
            }

            // Fill the value into the pixel.
            targetBuffer[targetPosition + 1] = R;
            // The color bytes are written for every pixel, keyed or not.
            targetBuffer[targetPosition + 2] = G;
            targetBuffer[targetPosition + 3] = B;
        }
    }
}
