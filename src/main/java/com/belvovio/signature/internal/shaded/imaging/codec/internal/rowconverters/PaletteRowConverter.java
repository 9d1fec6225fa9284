/*
 * Converts palette-index rows into packed ARGB ints for the base class's setRGB loop. Each index
 * is looked up in the colour info's palette, and when transparency is present, alpha comes from a
 * per-index alpha table.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.color.CffTopDict;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;

import java.awt.image.BufferedImage;

public class PaletteRowConverter extends RowConverter {
    private boolean hasTransparency;
    private int[] alphaValues;

    public PaletteRowConverter(ImageSource image, BufferedImage buffer) {
        super(image, buffer);

        hasTransparency = image.getColorInfo().getTransparency() != null;
        if (hasTransparency) {
            alphaValues = image.getColorInfo().getTransparency().getAlphaValues();
        }
    }

    @Override
    protected void fillRow(PixelRow row, int[] rgb) {
        // Rows are expanded first so each index sits in its own byte or sample, and the flag set
        // next picks which array holds them.
        if (!row.expanded) {
            row = row.expand();
        }
        boolean byteAligned = row.sampleType == PixelRow.SampleType.BYTE;

        // The palette and a three-slot colour buffer are fetched once per row and reused for every
        // pixel.
        CffTopDict palette = source.getColorInfo().getPalette();
        int[] color = new int[3];

        for (int c = 0; c < rgb.length; c++) {
            int sample = byteAligned ? (row.bytes[c] & 0xFF) : row.samples[c];

            // Indices past the palette end become black instead of reading outside the palette.
            if (sample >= palette.getSize()) {
                color[0] = color[1] = color[2] = 0;
            }
            else {
                palette.readEntry(sample, color);
            }

            rgb[c] = (color[0]) << 16 | (color[1]) << 8 | (color[2]);
            if (hasTransparency) {
                // Indices beyond the alpha table default to 255; for example, a 4-entry table
                // leaves index 6 fully opaque.
                int alpha = sample < alphaValues.length ? alphaValues[sample] : 255;
                rgb[c] |= (alpha << 24);
            } else {
                rgb[c] |= 0xFF << 24;
            }

        }
    }
}
