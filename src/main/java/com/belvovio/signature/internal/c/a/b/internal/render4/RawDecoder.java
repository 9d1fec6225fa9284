/*
 * Copies each source row byte for byte into the target's byte buffer, with no per-pixel
 * conversion. render calls setTopDown(false) on the source, then fetches rows 0 to height-1, and
 * fillImageRow places each one at its row index times the header stride.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ImageSource;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Renders a raw stream image.
 */
public class RawDecoder extends ImageRenderer
{
    private boolean hasColorKey = false;
    private int[] colorKeyValues;


    public RawDecoder(ImageSource source, BufferedImage target)
    {
        super(source, target);

        this.hasColorKey = source.getFormat().getColorKey() != null;

        if (this.hasColorKey)
        {
            // colorKeyValues stays null when the format has no color key.
            this.colorKeyValues = source.getFormat().getColorKey().getValues();
        }
    }

    /**
     * The int-array path writes nothing, so all output comes from render.
     */
    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] image)
    {
    }

    @Override
    public void render()
    {
        int height = this.source.header.height;
        // This is set before the loop so that every getRow call below runs under this setting.
        this.source.setTopDown(false);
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
        // Scale row index by the image stride.
        int rowIndex = row.getIndex();
        int stride = this.source.header.stride;
        // Copies exactly stride bytes: stride 300 and row index 4 fill target bytes 1200 to 1499.
        // Shorter row data or a shorter target throws ArrayIndexOutOfBoundsException.
        System.arraycopy(row.getData(), 0, targetBuffer, rowIndex * stride, stride);
    }
}
