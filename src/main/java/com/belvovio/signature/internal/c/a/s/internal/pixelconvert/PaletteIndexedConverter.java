/*
 * Converts packed palette indexes of sourceBitsPerPixel bits into packed indexes of pixelSize bits
 * through a precomputed byte table. afterInit fills lookupTable with pixelsPerByte6 blocks of 256
 * entries, where block t holds the destination byte built from the t-th group of samples in each
 * source byte. convertRows maps each source byte by reading the blocks it needs. Destination
 * indexes come from matching palette colors, from the index itself, or from buildConversionTable,
 * as paletteSize selects.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.pixels2.CachedPixelSource;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PaletteIndexedConverter extends ColorConverter {
    protected byte[] lookupTable;
    /**
     * Destination bytes produced per source byte, at least 1; a 1-bit source and 4-bit destination
     * give 8 / 2 = 4.
     */
    private int pixelsPerByte6;
    /**
     * Source bits that feed one destination byte, 8 / pixelsPerByte6, so 2 in that example.
     */
    private int bitsPerPixel;

    @Override
    protected void afterInit() {
        if (palette == null) {
            throw new ArgumentNullException("SourcePalette");
        }
        if (paletteCopy == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }
        int maxsourceColors = TypeHelper.roundToInt(Double.valueOf(MathUtil.pow(2.0d, sourceBitsPerPixel)), 14);
        int samplesPerSourceByte = 8 / sourceBitsPerPixel;
        int sourceMask = maxsourceColors - 1;
        int maxDestinationValue = TypeHelper.roundToInt(Double.valueOf(MathUtil.pow(2.0d, pixelSize)), 14);
        int maxDestIndex = maxDestinationValue - 1;
        int samplesPerByte = 8 / pixelSize;
        pixelsPerByte6 = samplesPerSourceByte / samplesPerByte;
        int samplesPerPass = samplesPerByte;
        // A source sample wider than a destination sample gives a ratio of 0; then each source
        // byte yields one destination byte holding all its samples in the top bits.
        if (pixelsPerByte6 == 0) {
            pixelsPerByte6 = 1;
            samplesPerPass = samplesPerSourceByte;
        }
        bitsPerPixel = 8 / pixelsPerByte6;
        lookupTable = new byte[256 * pixelsPerByte6];
        if (paletteSize == 1) {
            CachedPixelSource pixelSource = new CachedPixelSource(paletteCopy);
            int[] paletteValues = resizePalette(palette, sourceBitsPerPixel).getValues();
            for (int sourceByte = 0; sourceByte < 256; sourceByte++) {
                // firstSourceBitIndex is set once per source byte and keeps falling across passes,
                // so each pass reads the next samplesPerPass samples from the most significant
                // end.
                int firstSourceBitIndex = 8 - sourceBitsPerPixel;
                int destinationIndex = 0;
                int tableOffset = 0;
                while (destinationIndex < samplesPerSourceByte) {
                    byte packedValue = 0;
                    int firstDestinationBitIndex = 8 - pixelSize;
                    for (int k = 0; k < samplesPerPass; k++) {
                        // Source index to palette color to the index CachedPixelSource finds in
                        // the destination palette; a result past maxDestIndex falls back to
                        // alphaIndex.
                        int destinationValue = pixelSource.getValueAt(paletteValues[(sourceByte >> firstSourceBitIndex) & sourceMask]);
                        if (destinationValue > maxDestIndex) {
                            destinationValue = alphaIndex;
                        }
                        packedValue = (byte) ((packedValue & 255) | ((byte) (destinationValue << firstDestinationBitIndex)) & 255);
                        firstSourceBitIndex -= sourceBitsPerPixel;
                        firstDestinationBitIndex -= pixelSize;
                    }
                    lookupTable[sourceByte + tableOffset] = packedValue;
                    destinationIndex += samplesPerPass;
                    tableOffset += 256;
                }
            }
        } else if (paletteSize == 0) {
            // Indexes pass through unchanged; with 1-bit source and 4-bit destination, byte 0xB0
            // stores 0x10 in block 0 (bits 1, 0) and 0x11 in block 1 (bits 1, 1).
            for (int sourceByte = 0; sourceByte < 256; sourceByte++) {
                int firstSourceBitIndex = 8 - sourceBitsPerPixel;
                int destinationIndex = 0;
                int tableOffset = 0;
                while (destinationIndex < samplesPerSourceByte) {
                    byte packedValue = 0;
                    int firstDestinationBitIndex = 8 - pixelSize;
                    for (int k = 0; k < samplesPerPass; k++) {
                        int sourceValue = (sourceByte >> firstSourceBitIndex) & sourceMask;
                        int destinationValue = sourceValue;
                        if (sourceValue > maxDestIndex) {
                            destinationValue = alphaIndex;
                        }
                        packedValue = (byte) ((packedValue & 255) | ((byte) (destinationValue << firstDestinationBitIndex)) & 255);
                        firstSourceBitIndex -= sourceBitsPerPixel;
                        firstDestinationBitIndex -= pixelSize;
                    }
                    lookupTable[sourceByte + tableOffset] = packedValue;
                    destinationIndex += samplesPerPass;
                    tableOffset += 256;
                }
            }
        } else {
            // Holds one destination index per source index, read with the source index as key.
            byte[] conversionTable = buildConversionTable(indexedConverter, sourceData, sourcePalette, maxsourceColors, maxDestinationValue);
            for (int sourceByte = 0; sourceByte < 256; sourceByte++) {
                int firstSourceBitIndex = 8 - sourceBitsPerPixel;
                int destinationIndex = 0;
                int tableOffset = 0;
                while (destinationIndex < samplesPerSourceByte) {
                    byte packedValue = 0;
                    int firstDestinationBitIndex = 8 - pixelSize;
                    for (int k = 0; k < samplesPerPass; k++) {
                        packedValue = (byte) ((packedValue & 255) | ((byte) ((conversionTable[(sourceByte >> firstSourceBitIndex) & sourceMask] & 255) << firstDestinationBitIndex)) & 255);
                        firstSourceBitIndex -= sourceBitsPerPixel;
                        firstDestinationBitIndex -= pixelSize;
                    }
                    lookupTable[sourceByte + tableOffset] = packedValue;
                    destinationIndex += samplesPerPass;
                    tableOffset += 256;
                }
            }
        }
    }

    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        int bitsToRead = _width * sourceBitsPerPixel;
        // Source bytes touched by the bit range starting at _startX and running bitsToRead bits.
        int sourceWidth = ((_startX + bitsToRead - 1) / 8) - (_startX / 8) + 1;
        int firstDestByte = (_startX * pixelsPerByte6) / 8;
        // Destination bytes covered once bit positions are scaled by pixelsPerByte6.
        int destWidth = ((((bitsToRead + _startX) * pixelsPerByte6) - 1) / 8) - firstDestByte + 1;
        int firstSampleIndex = (_startX / bitsPerPixel) % pixelsPerByte6;
        for (int y = 0; y < _rowCount; y++) {
            int sourcePos = _sourceIndex + (lineSize * y);
            int destIndex = _destIndex + (y * _destinationStride);
            int tableOffset = firstSampleIndex * 256;
            int written = 0;
            int sampleIndex = firstSampleIndex;
            for (int x = 0; x < sourceWidth; x++) {
                byte value = _sourceData[sourcePos++];
                // With 1-bit source, pixelsPerByte6 4, _startX 5 and _width 6: sourceWidth 2,
                // destWidth 5 - 2 + 1 = 4, firstSampleIndex 2; the first byte writes blocks 2 and
                // 3, the second blocks 0 and 1, and destWidth caps the total at 4 bytes.
                int samplesToDraw = MathUtil.min(MathUtil.min(pixelsPerByte6, pixelsPerByte6 - sampleIndex), destWidth - written);
                for (int i = 0; i < samplesToDraw; i++) {
                    _destinationData[destIndex + written++] = lookupTable[tableOffset + (value & 255)];
                    tableOffset += 256;
                }
                // Every source byte after the first starts from block 0.
                tableOffset = 0;
                sampleIndex = 0;
            }
        }
    }
}
