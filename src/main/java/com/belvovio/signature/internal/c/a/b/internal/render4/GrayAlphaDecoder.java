/*
 * Renders rows of palette indices as gray pixels into a 4-byte-per-pixel target buffer. The
 * constructor expands the header palette into a byte lookup table, stores the color-key index if
 * there is one, and records whether the bit depth is exactly 16. render fetches each row with
 * getPaletteRow, and fillImageRow turns each index into an alpha byte followed by three equal gray
 * bytes. Pixels whose index equals the color key get alpha 0; at depth 16 they keep their gray
 * value, and at other depths all four bytes are zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.colors.ColorTable;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ImageSource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class GrayAlphaDecoder extends ImageRenderer
{
    /**
     * Holds one gray byte per palette index, and it is read with & 0xFF to give 0..255.
     */
    private byte[] palette;

    private boolean hasColorKey = false;
    /**
     * This is only compared when hasColorKey is true, because the checks use && first, so the
     * default 0 never acts as a key.
     */
    private int colorKeyIndex = 0;

    private boolean highDepth = false;
    private int bitDepth;

    public GrayAlphaDecoder(ImageSource source, BufferedImage target)
    {
        super(source, target);

        this.palette = ColorTable.expand(source.header.palette);

        this.hasColorKey = source.getFormat().getColorKey() != null;

        if (this.hasColorKey)
        {
            this.colorKeyIndex = source.getFormat().getColorKey().getIndex();
        }

        this.bitDepth = source.getFormat().getDepth().getBits();
        // Only a depth of exactly 16 counts; 8 or any other depth takes the all-zero branch for
        // keyed pixels.
        this.highDepth = this.bitDepth == 16;
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] image)
    {
        // Packs ARGB ints: a palette value of 0x80 gives 0xFF808080 when not keyed, 0x00808080
        // when keyed at depth 16, and 0 otherwise.
        for (int x = 0; x < image.length; x++)
        {
            // Pick the palette index
            int index = row.indices[x];
            // Replace the gray scale with the palette entry
            int value = this.palette[index] & 0xFF;
            // Compose the gray entry
            if (this.hasColorKey && index == this.colorKeyIndex)
            {
                if (this.highDepth)
                {
                    image[x] = (value << 16) | (value << 8) | (value);
                }
                else
                {
                    image[x] = 0;
                }
            }
            else
            {
                image[x] = 0xFF000000 | (value << 16) | (value << 8) | (value);
            }
        }
    }

    @Override
    public void render()
    {
        int height = this.source.header.height;
        for (int y = 0; y < height; y++)
        {
            PixelRow row = this.source.getPaletteRow(y);
            this.fillImageRow(row, this.target);
        }
    }

    @Override
    protected void fillImageRow(PixelRow row, BufferedImage target)
    {
        byte[] targetBuffer = ((DataBufferByte) target.getRaster().getDataBuffer()).getData();

        int rowIndex = row.getIndex();

        int width = this.source.header.width;
        int stride = width * 4;

        // Rows are width*4 bytes with no padding: width 8 and row index 3 give offset 96.
        int rowOffset = rowIndex * stride;

        for (int x = 0; x < width; x++)
        {
            int index = x;
            // There is one index per pixel, so x selects the index directly while the target steps
            // 4 bytes per pixel.
            int position = rowOffset + x * 4;
            // Pick the palette index
            int entry = row.indices[index];
            // Replace the gray scale with the palette entry
            int value = this.palette[entry] & 0xFF;
            // Compose the gray entry
            if (this.hasColorKey && entry == this.colorKeyIndex)
            {
                if (this.highDepth)
                {
                    // A keyed pixel at depth 16 becomes transparent but keeps its gray bytes.
                    targetBuffer[position + 0] = (byte) (0);
                    targetBuffer[position + 1] = (byte) (value);
                    targetBuffer[position + 2] = (byte) (value);
                    targetBuffer[position + 3] = (byte) (value);
                }
                else
                {
                    targetBuffer[position + 0] = (byte) (0);
                    targetBuffer[position + 1] = (byte) (0);
                    targetBuffer[position + 2] = (byte) (0);
                    targetBuffer[position + 3] = (byte) (0);
                }
            }
            else
            {
                // An opaque pixel puts alpha first: a palette entry of 200 gives the bytes 255,
                // 200, 200, 200.
                targetBuffer[position + 0] = (byte) (255);
                targetBuffer[position + 1] = (byte) (value);
                targetBuffer[position + 2] = (byte) (value);
                targetBuffer[position + 3] = (byte) (value);
            }
        }
    }
}
