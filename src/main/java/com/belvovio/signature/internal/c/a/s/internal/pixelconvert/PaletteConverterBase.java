/*
 * Base for converters that write palette indexes: afterInit derives bit-packing constants from
 * pixelSize and sourceBitsPerPixel, and convertRows works out where the first sample sits in its
 * byte before passing the batch to a subclass's convertRowsShifted.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.pixels2.CachedPixelSource;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class PaletteConverterBase extends ColorConverter {
    protected int bytesPerSample;
    protected int mask;
    protected CachedPixelSource paletteMap;
    protected int samplesPerByte;
    protected int samplesPerPixel;
    protected int shiftStep;

    @Override
    protected void afterInit() {
        // Set-up goes ahead when the destination is wider than 8 bits or a destination palette
        // exists; otherwise ArgumentNullException is thrown.
        if (pixelSize > 8 || paletteCopy != null) {
            this.paletteMap = new CachedPixelSource(paletteCopy);
            // mask keeps one destination sample, e.g. pixelSize 2 gives 2^2 - 1 = 3.
            this.mask = TypeHelper.roundToInt(Double.valueOf(MathUtil.pow(2.0d, pixelSize)), 14) - 1;
            this.samplesPerByte = 8 / pixelSize;
            this.samplesPerPixel = sourceBitsPerPixel / pixelSize;
            this.bytesPerSample = sourceBitsPerPixel / 8;
            this.shiftStep = 8 - pixelSize;
            return;
        }
        throw new ArgumentNullException("DestinationColorPalette");
    }

    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        // firstShift is the bit position of the sample at bit offset _startX, counted from bit 0
        // with samples stored high bits first; with 2-bit source and destination (samplesPerByte
        // 4), _startX 0 gives (4 - 0 - 1) * 2 = 6 and _startX 6 gives (4 - 3 - 1) * 2 = 0.
        convertRowsShifted(_sourceData, _sourceIndex, _startX, _width, _rowCount, _destinationData, _destIndex, _destinationStride, (this.samplesPerByte - (_startX / sourceBitsPerPixel) % this.samplesPerByte - 1) * pixelSize);
    }

    protected abstract void convertRowsShifted(byte[] sourceData, int sourceIndex, int startX, int width, int rowCount, byte[] destinationData, int destIndex, int destinationStride, int firstShift);
}
