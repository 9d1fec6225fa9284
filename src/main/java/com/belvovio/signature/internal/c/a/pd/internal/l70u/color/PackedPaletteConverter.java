package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/// <summary>
/// Base class for converters that write palette indices packed into destination bytes.
/// </summary>
public abstract class PackedPaletteConverter extends BitPackingConverter
{
    /// <summary>Maximum allowed palette index.</summary>
    protected final int maxIndex;
    /// <summary>Palette to use.</summary>
    protected final ColorPalette2 palette;
    /// <summary>Default palette index.</summary>
    protected final int defaultIndex;
    /// <summary>Initial bit shift value.</summary>
    protected final int initialBitShift;
    /// <summary>Source bits per pixel divided by destination bits per pixel.</summary>
    protected final int samplesPerRow;
    /// <summary>Bytes per source pixel.</summary>
    protected final int bytesPerPixel;
    /// <summary>Number of destination pixels per byte.</summary>
    protected final int pixelsPerByte;

    /// <summary>
    /// Initializes a new instance of the <see cref="PackedPaletteConverter"/> class.
    /// </summary>
    /// <param name="destinationPalette">The destination palette. Required when the destination has 8 or fewer bits per pixel.</param>
    /// <param name="defaultIndex">Default index. Used when the palette lookup gives an index above the maximum.</param>
    protected PackedPaletteConverter(int lineSize,
                                       int firstBitPosition,
                                       int numberOfBits,
                                       ColorModel3 colorSpaceSource,
                                       Rectangle2 dataSource,
                                       ColorModel3 colorSpaceDestination,
                                       int bitsPerPixel,
                                       ColorPalette2 destinationPalette,
                                       int defaultIndex)
    {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel);
        // A palette is required only for destinations of 8 bits per pixel or fewer; wider
        // destinations accept null.
        if (this.bitsPerPixel <= 8 && destinationPalette == null)
        {
            throw new ArgumentNullException2("destinationPalette");
        }

        this.palette = destinationPalette;
        // This is the largest index the destination bit width can hold: 4 bits gives 15, 1 bit
        // gives 1.
        maxIndex = (int)MathHelper.pow(2.0, this.bitsPerPixel) - 1;
        this.defaultIndex = defaultIndex;
        // Integer division: 1 bit gives 8, 2 bits give 4, 4 bits give 2, 8 bits give 1. A
        // bitsPerPixel of zero throws ArithmeticException here.
        pixelsPerByte = 8 / this.bitsPerPixel;
        // Integer division; for example, 32 source bits at 4 destination bits gives 8.
        samplesPerRow = sourceBitsPerPixel / this.bitsPerPixel;
        // For example, a 32-bit source gives 4 bytes per pixel.
        bytesPerPixel = sourceBitsPerPixel / 8;
        // The first index of each byte goes into the high bits: 4 bits per pixel gives a shift of
        // 4, 1 bit gives 7.
        initialBitShift = 8 - this.bitsPerPixel;
    }

    /// <summary>
    /// Converts a block of rows, starting at the bit shift that matches the first sample.
    /// </summary>
    /// <param name="lines">Source image data buffer.</param>
    /// <param name="bufferOffset">Offset of the first source row.</param>
    /// <param name="bitNumber">Bit position of the first source sample.</param>
    /// <param name="pixelSize">Number of pixels per row.</param>
    /// <param name="linesUnit">Number of rows to process.</param>
    /// <param name="linesDestination">Destination image data buffer.</param>
    /// <param name="pixelOffset">Offset of the first destination row.</param>
    /// <param name="destinationStride">Horizontal stride of the destination buffer.</param>
    @Override
    protected void convertLine(byte[] lines, int bufferOffset,
                         int bitNumber, int pixelSize, int linesUnit, byte[] linesDestination, int pixelOffset, int destinationStride)
    {
        // Finds where the first sample sits inside its destination byte. With a 32-bit source and
        // 4 destination bits (2 per byte), bitNumber 0 gives (2-0-1)*4 = 4, the high nibble.
        // bitNumber 32 is source pixel 1 and gives (2-1-1)*4 = 0, the low nibble.
        int bitShift = (pixelsPerByte - bitNumber / sourceBitsPerPixel % pixelsPerByte - 1) * bitsPerPixel;
        convertRowsAtOffset(lines, bufferOffset, bitNumber, pixelSize, linesUnit, linesDestination, pixelOffset, destinationStride, bitShift);
    }

    protected abstract void convertRowsAtOffset(byte[] lines, int bufferOffset,
                                                int bitNumber, int pixelSize, int linesUnit, byte[] linesDestination, int pixelOffset, int destinationStride, int bitShift);
}
