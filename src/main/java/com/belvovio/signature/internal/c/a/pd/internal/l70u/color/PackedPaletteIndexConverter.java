package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

/// <summary>
/// Maps source pixels to destination palette indices and packs the indices into bytes.
/// </summary>
public class PackedPaletteIndexConverter extends PackedPaletteConverter
{
    /**
     * Collects indices for the destination byte being built. It is written out and cleared when
     * full and at the end of every row, so it is zero again before the next row starts.
     */
    private byte bufferByte;

    /// <summary>
    /// Initializes a new instance of the <see cref="PackedPaletteIndexConverter"/> class.
    /// </summary>
    /// <param name="destinationPalette">Color palette to use.</param>
    /// <param name="defaultIndex">Default palette index.</param>
    public PackedPaletteIndexConverter(int lineSize,
                                        int firstBitPosition,
                                        int numberOfBits,
                                        ColorModel3 colorSpaceSource,
                                        Rectangle2 dataSource,
                                        ColorModel3 colorSpaceDestination,
                                        int bitsPerPixel,
                                        ColorPalette2 destinationPalette,
                                        int defaultIndex)
    {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel, destinationPalette, defaultIndex);

    }

    /// <summary>
    /// Converts a block of rows.
    /// </summary>
    /// <param name="lines">Source image data buffer.</param>
    /// <param name="bufferOffset">Offset of the first source row.</param>
    /// <param name="bitNumber">Bit position of the first source sample.</param>
    /// <param name="pixelSize">Number of pixels per row.</param>
    /// <param name="linesUnit">Number of rows to process.</param>
    /// <param name="linesDestination">Destination image data buffer.</param>
    /// <param name="pixelsOffset">Offset of the first destination row.</param>
    /// <param name="destinationStride">Horizontal stride of the destination buffer.</param>
    /// <param name="bitShift">Bit shift of the first index within a destination byte.</param>
    @Override
    protected void convertRowsAtOffset(byte[] lines, int bufferOffset,
                         int bitNumber, int pixelSize, int linesUnit, byte[] linesDestination, int pixelsOffset, int destinationStride, int bitShift)
    {
               for (int line = 0; line < linesUnit; line++) {
                        int srcLinePointer = bufferOffset + lineSize * line;
                        int destLinePointer = (line * destinationStride + pixelsOffset);
                        int srcPointer = srcLinePointer;
                        int destPointer = destLinePointer;
                        // Every row restarts at the caller's bitShift. Only the first byte of a
                        // row can begin part-way through; later bytes start at initialBitShift.
                        int bitMovement = bitShift;
                        // Source pixels are read as four bytes B, G, R, A, so bytesPerPixel must
                        // be at least 4.
                        for (int pixel = 0; pixel < pixelSize; pixel++, srcPointer += bytesPerPixel) {
                            byte b = lines[srcPointer];
                            byte g = lines[srcPointer + 1];
                            byte r = lines[srcPointer + 2];
                            byte a = (lines[srcPointer + 3]);
                            // Masking with 0xFF stops sign extension. For example, B=0x10, G=0x20,
                            // R=0x30, A=0xFF packs to 0xFF302010.
                            int argb = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                            // Find the value in the palette
                            int colorIndex = palette.getColorIndex(argb);
                            // Fall back to the default index when the found index is out of range
                            if (colorIndex > maxIndex) {
                            colorIndex = defaultIndex;
                            }
                            // Places the index at the current bit position. For example, at 4 bits
                            // per pixel with bitMovement 4, index 5 becomes 0x50. The cast keeps
                            // only the low 8 bits.
                            bufferByte |= (byte) (0xFF & ((byte) (colorIndex << bitMovement)));
                            bitMovement -= bitsPerPixel;
                            // The byte is flushed when it is full or at the last pixel of the row,
                            // so rows never share a byte. The unused low bits of a partial last
                            // byte stay zero. At 2 bits per pixel the shifts run 6, 4, 2, 0 and
                            // then flush.
                            if (bitMovement < 0 || pixel + 1 == pixelSize) {
                            bitMovement = initialBitShift;
                            linesDestination[destPointer++] = bufferByte;
                            bufferByte = 0;
                            }
                        }
                }
            }
}
