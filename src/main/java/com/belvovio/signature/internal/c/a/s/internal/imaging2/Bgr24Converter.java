/*
 * Turns decoded RGB PNG rows into pixels for a BufferedImage. fillImage walks every row of the
 * source image and passes each raw row to writeRow, which copies it into the image's byte buffer
 * at three bytes per pixel with the byte order reversed. convertRow instead yields packed ARGB
 * ints and makes each pixel opaque unless it equals the colour key taken from the transparency
 * metadata.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.png.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Bgr24Converter extends RowConverter
{
    private boolean hasColorKey;
    /**
     * Colour key packed as 0xRRGGBB from the transparency RGB values; for example, values 255, 0,
     * 0 give 0xFF0000.
     */
    private int colorKey;

    public Bgr24Converter(final PngDecoderContext context, final BufferedImage image) {
        super(context, image);
        this.colorKey = 0;
        this.hasColorKey = (context.getMetadata().getTransparency() != null);
        if (this.hasColorKey) {
            final int[] rgb = context.getMetadata().getTransparency().getRgbValues();
            this.colorKey = (rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
        }
    }

    @Override
    @Deprecated
    protected void convertRow(final DeviceContext row, final int[] pixels) {
        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = CharacterToken.getRgb(row, i);
            // A pixel equal to the key keeps a zero top byte, so it stays fully transparent; every
            // other pixel gets alpha 255.
            if (!this.hasColorKey || pixels[i] != this.colorKey) {
                final int[] array = pixels;
                final int n = i;
                array[n] |= 0xFF000000;
            }
        }
    }

    @Override
    public void fillImage() {
        for (int rowCount = this.source.imageInfo.rows, i = 0; i < rowCount; ++i) {
            this.writeRow(this.source.getRawRow(i), this.target);
        }
    }

    @Override
    protected void writeRow(final DeviceContext row, final BufferedImage image) {
        final byte[] payload = ((DataBufferByte)image.getRaster().getDataBuffer()).getData();
        final int rowIndex = row.getRowIndex();
        final int destWidth = this.source.imageInfo.columns;
        // Start of the row, assuming the buffer holds exactly width*3 bytes per row; for example,
        // row 2 of a 100-pixel-wide image starts at byte 600.
        final int position = rowIndex * (destWidth * 3);
        final byte[] sourceArray = row.getBytes();
        // swap RGB source order into BGR target order
        for (int i = 0; i < destWidth; ++i) {
            final int k = position + i * 3;
            final int index = i * 3;
            final byte v = sourceArray[index];
            final byte b = sourceArray[index + 1];
            final byte v2 = sourceArray[index + 2];
            // Example: source bytes 10, 20, 30 are written as 30, 20, 10.
            payload[k] = v2;
            payload[k + 1] = b;
            payload[k + 2] = v;
        }
    }
}
