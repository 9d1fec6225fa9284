/*
 * Packs samples stored one per byte into rows of bitDepth bits each and passes the packed bytes on
 * to a ScanlineFilter. Values are rescaled to the bit depth, except for indexed colour. They are
 * then written through a small bit writer that pads each row to a whole byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngwriter;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.external.graphics.imaging.internal.filters.ScanlineFilter;
import com.belvovio.signature.internal.png2.PngSettings;
import com.belvovio.signature.internal.external.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class BitPackingLoader implements IPartialRawDataLoader {
    private final PngSettings imageInfo;
    private final ScanlineFilter delegate;
    private final double scale;
    private final int maxIndex;

    public BitPackingLoader(PngSettings imageInfo, ScanlineFilter delegate) {
        this.imageInfo = imageInfo;
        this.delegate = delegate;
        int bitDepth = imageInfo.getBitDepth() & 255;
        // This is the largest value at the target depth, for example 3 for 2 bits.
        this.scale = (double) ((1 << bitDepth) - 1);
        // Colour type 3 is indexed colour, so indices are kept as they are. Other
        // types are scaled from 0..255.
        if (this.imageInfo.getColorType() == 3) {
            // Here scale equals maxIndex, so an index maps to itself: a 4-bit index 9 gives
            // floor(15 × 9 / 15 + 0.5) = 9.
            this.maxIndex = (1 << bitDepth) - 1;
        } else {
            // For a 2-bit grey image, input 200 becomes floor(3 × 200 / 255 + 0.5) = floor(2.85) =
            // 2.
            this.maxIndex = 255;
        }
    }

    @Override
    public void process(Rectangle bounds, byte[] pixels, Point bitmapOffset, Point bitmapSize) {
        // The rectangle's width is replaced by the packed row length in bytes, so the filter sees
        // the packed layout.
        delegate.process(new Rectangle(
                bounds.getX(),
                bounds.getY(),
                imageInfo.getScanlineBytes(bounds.getWidth()),
                bounds.getHeight()
        ), packPixels(bounds, pixels), bitmapOffset, bitmapSize);
    }

    @Override
    public void process(Rectangle bounds, byte[] pixels, Point bitmapOffset, Point bitmapSize, LoadOptions loadOptions) {
        throw new NotImplementedException();
    }

    /**
     * Input rows are width bytes apart with one sample per byte; the output is the byte-aligned
     * packed rows joined end to end.
     */
    public final byte[] packPixels(Rectangle bounds, byte[] pixels) {
        BitWriter writer = new BitWriter();
        try {
            int height = bounds.getHeight();
            int width = bounds.getWidth();
            int bitDepth = imageInfo.getBitDepth() & 255;
            for (int y = 0; y < height; ++y) {
                int basePixel = y * width;
                for (int x = 0; x < width; ++x) {
                    writeBits(scaleSample(pixels[basePixel + x] & 255), bitDepth, writer);
                }
                // Pads the row's last partial byte so the next row starts on a byte boundary.
                flushBits(writer);
            }
            return writer.toByteArray();
        } finally {
            writer.dispose();
        }
    }

    /**
     * Rounds to the nearest value by adding 0.5 before flooring.
     */
    private int scaleSample(int value) {
        return (int) MathUtils.floor(scale * (double) value / (double) this.maxIndex + 0.5);
    }

    // Appends the low count bits of value to the pending bits and emits every completed byte.
    private static void writeBits(int value, int count, BitWriter writer) {
        if (count == 0) {
            throw new com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.Exception("Attempt to write 0 bits");
        }
        // Pending bits sit left-aligned in a 24-bit window, and new bits are masked to count and
        // shifted in just below them. The top byte, bits 16 to 23, is emitted whenever 8 or more
        // bits are pending. For example, writing 3 with count 2 on an empty writer stores two set
        // bits at bits 22 and 23 and emits nothing.
        value &= (1 << count) - 1;
        value <<= 24 - (writer.pendingCount + count);
        value |= writer.pendingBits;
        int pendingCount = writer.pendingCount + count;
        for (; pendingCount >= 8; pendingCount -= 8) {
            writer.writeByte((byte) ((value >> 16) & 0xFF));
            value <<= 8;
        }
        writer.pendingBits = value;
        writer.pendingCount = pendingCount;
    }

    private static void flushBits(BitWriter writer) {
        // Adding 7 zero bits completes any partial byte: with 3 bits pending the total is 10, so
        // one byte is emitted and the reset drops the 2 leftover zero bits; with nothing pending,
        // no byte is emitted.
        writeBits(0, 7, writer);
        writer.pendingBits = 0;
        writer.pendingCount = 0;
    }

    /**
     * Collects emitted bytes in a memory stream and keeps the pending bits between writeBits
     * calls.
     */
    private static class BitWriter implements IDisposable {
        private final MemoryStream memory = new MemoryStream();
        private int pendingBits;
        private int pendingCount;

        public BitWriter() {
        }

        public final void writeByte(byte value) {
            memory.writeByte(value);
        }

        public final byte[] toByteArray() {
            return memory.toArray();
        }

        @Override
        public final void dispose() {
            memory.dispose();
        }
    }
}
