/*
 * Maps the palette indices of each decoded row to ARGB ints. Colors come from the palette chunk,
 * and alpha comes from the per-index table when a transparency chunk exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.chunks.PaletteChunk;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ImageLine;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngReader;

import java.awt.image.BufferedImage;

class IndexedScanlineConverter extends ScanlineConverter {
    private boolean hasTransparency;
    private int[] paletteAlpha;

    IndexedScanlineConverter(PngReader decoder, BufferedImage image) {
        super(decoder, image);

        hasTransparency = decoder.getMetadata().getTransparency() != null;
        if (hasTransparency) {
            paletteAlpha = decoder.getMetadata().getTransparency().getPaletteAlpha();
        }
    }

    @Override
    protected void convertRow(ImageLine rowScanlines, int[] srgbArray) {
        // Packed low-depth rows are unpacked first, so each array element holds exactly one index.
        if (!rowScanlines.unpacked) {
            rowScanlines = rowScanlines.unpack();
        }

        // depending on bit depth define scanlines array type
        boolean isByteIndexed = (rowScanlines.sampleType == ImageLine.SampleType.BYTE);

        PaletteChunk palette = decoder.getMetadata().getPalette();
        int[] colorRgb = new int[3];
        for (int xCoord = 0; xCoord < srgbArray.length; xCoord++) {
            // Byte samples are masked with 0xFF, so a stored index of 200 is not read as -56.
            int colorIndex = isByteIndexed ? (rowScanlines.scanlineBytes[xCoord] & 0xFF) : rowScanlines.scanline[xCoord];
            // An index at or past the palette's entry count gives black instead of reading outside
            // the palette.
            if (colorIndex >= palette.getEntryCount()) {
                colorRgb[0] = 0;
                colorRgb[1] = 0;
                colorRgb[2] = 0;
            } else {
                palette.getEntry(colorIndex, colorRgb);
            }

            srgbArray[xCoord] = colorRgb[0] << 16 | colorRgb[1] << 8 | colorRgb[2];
            if (hasTransparency) {
                // Indices past the end of the alpha table count as opaque. With a three-entry
                // table, index 5 gets alpha 255.
                int alpha = colorIndex < paletteAlpha.length ? paletteAlpha[colorIndex] : 255;
                srgbArray[xCoord] |= (alpha << 24);
            } else {
                srgbArray[xCoord] |= -16777216;
            }
        }
    }
}
