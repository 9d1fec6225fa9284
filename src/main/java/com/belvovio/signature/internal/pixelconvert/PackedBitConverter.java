package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;

/**
 * Packed bits to indexed color format converter base.
 */
abstract class PackedBitConverter extends AbstractColorConverter {
    /**
     * The bit-mask for indexed color.
     */
    protected int mask;

    /**
     * Built from destPalette in onInitialize, so it is null before that runs.
     */
    protected CachedPalette paletteLookup;

    /**
     * The destination bit offset.
     */
    protected int bitShift;

    /**
     * The ratio of source to destination bits per pixel.
     */
    protected int pixelsPerRow;

    /**
     * The number of bytes per pixel.
     */
    protected int bytesPerPixel;

    /**
     * The pixels count per byte.
     */
    protected int pixelsPerByte2;

    /**
     * Prepares the palette lookup and the bit layout values.
     */
    @Override
    protected void onInitialize() {
        // At 8 bits per pixel or fewer, a palette is required.
        if ((destBitsPerPixel <= 8) && (destPalette == null)) {
            throw new ArgumentNullException2("DestinationColorPalette");
        }

        this.paletteLookup = new CachedPalette(destPalette);

        // At 4 bits per pixel this gives mask 15, 2 pixels per byte and bitShift 4. At 1 bit it
        // gives mask 1, 8 pixels per byte and bitShift 7. A zero destBitsPerPixel makes the
        // division throw ArithmeticException.
        this.mask = (1 << destBitsPerPixel) - 1;
        this.pixelsPerByte2 = 8 / destBitsPerPixel;
        this.pixelsPerRow = srcBitsPerPixel / destBitsPerPixel;
        // A 32-bit source gives 4 bytes per pixel.
        this.bytesPerPixel = srcBitsPerPixel / 8;
        this.bitShift = 8 - destBitsPerPixel;
    }

    /**
     * Performs converting a line of pixels from source to destination buffer.
     *
     * @param source            The source buffer.
     * @param sourceStart       The source start index.
     * @param sourceX           The left (first) pixel index in line.
     * @param pixelWidth        The number of pixels to be processed.
     * @param linesCount        The number of lines to process.
     * @param destination       The destination buffer.
     * @param destinationStart  The destination start index.
     * @param destinationStride The destination buffer stride.
     */
    @Override
    protected void convertLine(byte[] source, int sourceStart, int sourceX, int pixelWidth, int linesCount, byte[] destination, int destinationStart, int destinationStride) {
        // The start slot follows sourceX. With 1-bit output, a 32-bit source and sourceX 64, this
        // is (8 - 2 - 1) * 1 = 5, so the first pixel lands on bit 5. sourceX 0 gives bitShift.
        int startShift = (this.pixelsPerByte2 - (sourceX / this.srcBitsPerPixel) % this.pixelsPerByte2 - 1) * this.destBitsPerPixel;
        this.packRow(
                source,
                sourceStart,
                sourceX,
                pixelWidth,
                linesCount,
                destination,
                destinationStart,
                destinationStride,
                startShift);
    }

    /**
     * Packs row pixels into indexed colors.
     *
     * @param source            The source buffer.
     * @param sourceStart       The source start index.
     * @param sourceX           The left (first) pixel index in line.
     * @param pixelWidth        The number of pixels to be processed.
     * @param linesCount        The number of lines to process.
     * @param destination       The destination buffer.
     * @param destinationStart  The destination start index.
     * @param destinationStride The destination buffer stride.
     * @param shift             The bit offset.
     */
    protected abstract void packRow(byte[] source, int sourceStart, int sourceX, int pixelWidth, int linesCount, byte[] destination, int destinationStart, int destinationStride, int shift);
}
