/*
 * Converts rows of ARGB pixels into CMYK samples, or CMYK with alpha at 40 bits per pixel, and
 * appends the bytes to the inherited buffer. When the options carry an ICC profile stream,
 * conversion goes from the sRGB profile to that profile.
 */
package com.belvovio.signature.internal.tiff.cmyk;

import com.belvovio.signature.internal.c.a.i.CmykColorHelper;
import com.belvovio.signature.internal.ext.lib.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.tiff.tile.TilePixelReader;
import com.belvovio.signature.internal.c.a.i.internal.tiff.TiffPixelWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CmykRowBuffer extends TiffPixelWriter.TiffPixelWriterBase {
    /**
     * Target ICC profile taken from the options; null selects the plain conversion without
     * profiles.
     */
    private final Stream stream;

    public CmykRowBuffer(TiffOptions options, int w, int h, int rowSize, MemoryScope memoryScope) {
        super(options, w, h, rowSize, options.getBitsPerPixel(), memoryScope);
        stream = options.getIccProfileStream();
    }

    // 40 bits per pixel means CMYK samples with an alpha channel
    private boolean hasAlpha() {
        return super.getBitsPerPixel() == 40;
    }

    @Override
    protected void writeRow(int[] colors, int offset, int count) {
        byte[] colorData;
        if (hasAlpha()) {
            colorData = stream == null ? CmykColorHelper.toCmykaBytes(colors, offset, count) : CmykColorHelper.toCmykaBytesIcc(colors, offset, count, IccProfiles.getSrgbProfile().getStream(), stream);
        } else {
            colorData = stream == null ? CmykColorHelper.toCmykBytes(colors, offset, count) : CmykColorHelper.toCmykBytesIcc(colors, offset, count, IccProfiles.getSrgbProfile().getStream(), stream);
        }

        // Each row lands right after the previous one, and bufferPos moves on by the converted
        // length; the buffer must have room or arraycopy throws.
        System.arraycopy(colorData, 0, buffer, bufferPos, colorData.length);
        bufferPos += colorData.length;
    }

    /**
     * Reads count tile positions from offset on through getPixel and writes them as one row.
     */
    @Override
    protected void writeRow(TilePixelReader row, int offset, int count) {
        // A new array per call gathers the tile pixels so that the int[] overload can do the
        // conversion.
        int[] pixelLine = new int[count];
        for (int i = 0; i < count; i++)
            pixelLine[i] = row.getPixel(offset + i);
        writeRow(pixelLine, 0, pixelLine.length);
    }
}
