/*
 * Expands packed palette indexes into whole pixels. afterInit derives the source mask and byte
 * geometry. The first convertRows call asks a subclass to build a 256-entry table holding the
 * expanded bytes of every sample in each possible source byte. Rows are then filled by copying
 * slices of those entries, trimming samples outside the requested bit range.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class PaletteExpandBase extends ColorConverter {
    private byte[][] expandedPalette;
    protected int bytesPerPixel;
    protected int mask;
    protected int pixelsPerUnit;
    protected int samplesPerByte;

    @Override
    protected void afterInit() {
        if (palette == null) {
            throw new ArgumentNullException("SourcePalette");
        }
        this.mask = TypeHelper.roundToInt(Double.valueOf(MathUtil.pow(2.0d, sourceBitsPerPixel)), 14) - 1;
        this.samplesPerByte = 8 / sourceBitsPerPixel;
        this.pixelsPerUnit = pixelSize / sourceBitsPerPixel;
        this.bytesPerPixel = pixelSize / 8;
    }

    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        if (this.expandedPalette == null) {
            // Built once and reused by later calls; the palette is resized for sourceBitsPerPixel
            // before buildPalette sees it.
            this.expandedPalette = buildPalette(resizePalette(palette, sourceBitsPerPixel).getValues());
        }
        for (int i = 0; i < _rowCount; i++) {
            int sourcePos = _startX + (_width * sourceBitsPerPixel);
            int sourceLineLength = ((sourcePos - 1) / 8) - (_startX / 8) + 1;
            int sourcePixelIndex = _startX;
            // Byte offset into the first entry that skips samples left of _startX; with 4-bit
            // samples and 3 bytes per pixel, _startX 4 gives 4 / 4 * 3 = 3.
            int leftOverFromPrevious = (_startX % 8) / sourceBitsPerPixel * bytesPerPixel;
            int destPos = 0;
            for (int j = 0; j < sourceLineLength; j++) {
                byte[] paletteEntry = this.expandedPalette[_sourceData[(j + (lineSize * i)) + _sourceIndex] & 255];
                // Counts this byte's samples that lie before sourcePos; continuing the example
                // with _width 3, sourcePos is 16, so byte 0 yields 1 sample and byte 1 yields 2, 9
                // bytes in all.
                int samples = (MathUtil.min((sourcePixelIndex + 8) / 8 * 8, sourcePos) - sourcePixelIndex) / sourceBitsPerPixel;
                int samplesToCopy = samples * bytesPerPixel;
                BlockCopy.copyBytes(paletteEntry, leftOverFromPrevious, _destinationData, _destIndex + destPos, samplesToCopy);
                sourcePixelIndex += samples * sourceBitsPerPixel;
                leftOverFromPrevious = 0;
                destPos += samplesToCopy;
            }
            _destIndex += _destinationStride;
        }
    }

    protected abstract byte[][] buildPalette(int[] sourcePalette);
}
