/*
 * Packs one-byte-per-pixel input into rows of bitDepth-bit values and hands the packed rows to a
 * PredictiveEncoder. process resets the bit state and starts a new MemoryStream. packRows scales
 * each pixel to the target range and pushes it through writeBits, and padRow ends every row on a
 * byte boundary. The rectangle passed on has its width replaced by the packed row byte count. The
 * bit buffer, bit count and stream are instance state shared by these methods, so one instance
 * must not handle two regions at once.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.pngfilter.PredictiveEncoder;
import com.belvovio.signature.internal.c.a.i.internal.loaders.ColorSpace2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class PackedRowWriter implements ColorSpace2 {
    private final PredictiveEncoder rowWriter;
    private final PngImageInfo pngHeader;
    /**
     * The largest value a sample of the header's bit depth can hold, for example 3 for depth 2.
     */
    private final double levelMax;
    /**
     * The input value that maps onto levelMax: the last palette index for indexed images,
     * otherwise the top of the byte range.
     */
    private final int maxIndex;
    private int bitBuffer;
    private int bitCount;
    private MemoryStream buffer;

    public PackedRowWriter(PngImageInfo pngHeader, PredictiveEncoder rowWriter) {
        this.pngHeader = pngHeader;
        this.rowWriter = rowWriter;
        this.bitCount = 0;
        this.bitBuffer = 0;
        this.levelMax = (1 << (pngHeader.getBitDepth() & 0xFF)) - 1;
        // Colour type 3 is an indexed (palette) image
        if (this.pngHeader.getColorType() == 3) {
            int paletteLength = this.pngHeader.getPalette().getEntriesCount();
            maxIndex = paletteLength - 1;
        } else {
            maxIndex = 255;
        }
    }

    /**
     * buffer is created only by process, so this works only while process is running.
     */
    public void writeByte(byte value) {
        buffer.writeByte(value);
    }

    @Override
    public void process(Rectangle2 rectangle, byte[] pixels, Point2 canvasSize, Point2 imageSize) {
        buffer = new MemoryStream();
        bitCount = 0;
        bitBuffer = 0;
        Rectangle2 rowRect = new Rectangle2(
                rectangle.getX(),
                rectangle.getY(),
                pngHeader.getRowBytes(rectangle.getWidth()),
                rectangle.getHeight());
        rowWriter.process(rowRect, packRows(rectangle.cloneRectangle(), pixels), canvasSize.copy(), imageSize.copy());
    }

    @Override
    public void processWithOptions(Rectangle2 rect, byte[] buffer, Point2 sourceOffset, Point2 destSize, DecodeOptions options) {
        throw new NotImplementedException();
    }

    /**
     * Rescales 0..maxIndex to 0..levelMax with rounding. For depth 2 non-indexed, 128 * 3 / 255 +
     * 0.5 = 2.006, which gives 2. For an indexed image whose palette size equals 2^depth, values
     * pass through unchanged.
     */
    private int scale(int value) {
        double result = value * levelMax / maxIndex + 0.5;
        return (int) MathUtils.floor(result);
    }

    private void writeBits(int bits, int numBits) {
        if (numBits == 0) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Attempt to write 0 bits");
        }
        // Bits above numBits are discarded so they cannot disturb the pending bits.
        int mask = (1 << numBits) - 1;
        int workingBits = bits;
        workingBits &= mask;
        int nbits = bitCount + numBits;
        // Pending bits are kept left-aligned below bit 24; whole bytes are taken from bits 16..23
        int won = (workingBits << (24 - nbits)) | bitBuffer;
        // For example, four 2-bit writes into an empty buffer fill bits 23..16, and the fourth
        // brings nbits to 8, emits that byte and leaves nbits at 0. The left shift moves the next
        // pending bits into 16..23, and bits pushed above 23 are masked off when read.
        while (nbits >= 8) {
            writeByte((byte) ((won >> 16) & 0xFF));
            won <<= 8;
            nbits -= 8;
        }
        bitBuffer = won;
        bitCount = nbits;
    }

    // Flushes the partial byte at the end of a row
    private void padRow() {
        // Seven zero bits complete any partial byte: bitCount 1..7 reaches 8..14 and emits one
        // byte, while bitCount 0 emits nothing. For example, three 2-bit pixels leave 6 bits, the
        // padding makes 13, and one byte is written before the leftover bits are dropped.
        writeBits(0, 7);
        bitBuffer = 0;
        bitCount = 0;
    }

    private byte[] packRows(Rectangle2 rectangle, byte[] pixels) {
        int rowIndex = 0;
        for (int row = 0; row < rectangle.getHeight(); row++) {
            // Input rows are packed tightly at one byte per pixel, with the rectangle width as the
            // stride.
            rowIndex = row * rectangle.getWidth();
            for (int column = 0; column < rectangle.getWidth(); column++) {
                writeBits(scale(pixels[rowIndex + column] & 0xFF), pngHeader.getBitDepth() & 0xFF);
            }

            padRow();
        }

        return buffer.toArray();
    }
}
