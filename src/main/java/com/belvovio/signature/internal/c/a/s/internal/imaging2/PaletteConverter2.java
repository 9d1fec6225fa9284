/*
 * Turns palette-indexed PNG rows into packed ARGB ints by looking each index up in the image's
 * colour palette. convertRow unpacks the row first if needed, reads indices from byte or int
 * samples depending on the row's sample type, and takes alpha from the transparency metadata's
 * per-index alpha values when they are present.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.s.internal.png.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;

public class PaletteConverter2 extends RowConverter
{
    private boolean hasColorKey;
    /**
     * Alpha per palette index, set only when transparency metadata exists; it may hold fewer
     * entries than the palette.
     */
    private int[] alphaValues;

    public PaletteConverter2(final PngDecoderContext context, final BufferedImage image) {
        super(context, image);
        this.hasColorKey = (context.getMetadata().getTransparency() != null);
        if (this.hasColorKey) {
            this.alphaValues = context.getMetadata().getTransparency().getAlphaValues();
        }
    }

    @Override
    protected void convertRow(DeviceContext row, final int[] array) {
        if (!row.unpacked) {
            // Indices are read one per pixel below, so packed rows are unpacked first; the
            // returned row replaces only the local parameter.
            row = row.unpack();
        }
        final boolean b = row.sampleType == DeviceContext.SampleType.BYTE;
        final ColorPalette palette = this.source.getMetadata().getPalette();
        // Reused for every pixel; getColor fills it with the three colour components of the index.
        final int[] values = new int[3];
        for (int i = 0; i < array.length; ++i) {
            int index;
            if (b) {
                index = (row.sampleBytes[i] & 0xFF);
            }
            else {
                index = row.samples[i];
            }
            // indices outside the palette become black
            if (index >= palette.getSize()) {
                values[0] = (values[1] = (values[2] = 0));
            }
            else {
                palette.getColor(index, values);
            }
            array[i] = (values[0] << 16 | values[1] << 8 | values[2]);
            if (this.hasColorKey) {
                int alpha;
                // Indices past the end of alphaValues are opaque. Example: with 3 alpha values,
                // index 1 takes alphaValues[1] and index 5 gets 255.
                if (index < this.alphaValues.length) {
                    alpha = this.alphaValues[index];
                }
                else {
                    alpha = 255;
                }
                final int[] array2 = array;
                final int n = i;
                array2[n] |= alpha << 24;
            }
            else {
                // Without transparency metadata, every pixel is fully opaque.
                final int[] array3 = array;
                final int n2 = i;
                array3[n2] |= 0xFF000000;
            }
        }
    }
}
