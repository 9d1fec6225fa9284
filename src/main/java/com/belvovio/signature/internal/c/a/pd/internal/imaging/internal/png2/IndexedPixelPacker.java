/*
 * Packs pixel samples stored one per byte into rows of depth-bit values and passes the packed rows
 * to a StreamWriter2. Unless the color type is 3, each input value is first rescaled from 0..255
 * to the depth's range. Values are then appended most-significant bits first through BitWriter's
 * bit buffer, and each row is padded with zero bits to a whole byte. process calls pack and
 * changes the rectangle width to the packed byte count before forwarding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pngfilters.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class IndexedPixelPacker implements DecoderContext {
    /**
     * Largest value that fits in the bit depth, for example 15 for depth 4.
     */
    private final double scale;
    private final StreamWriter2 sink;
    private final ImageInfo source;
    /**
     * Top of the input range that scaleIndex maps onto 0..scale.
     */
    private final int maxIndex;

    public IndexedPixelPacker(ImageInfo source, StreamWriter2 sink) {
        this.source = source;
        this.sink = sink;
        this.scale = (1 << (source.getBitDepth() & 0xff)) - 1;
        // Color type 3 is indexed color.
        if (this.source.getColorType() == 3) {
            // For indexed color, maxIndex equals scale, so scaleIndex returns each value
            // unchanged.
            this.maxIndex = (1 << (source.getBitDepth() & 0xff)) - 1;
        } else {
            this.maxIndex = 0xff;
        }
    }

    @Override
    public void process(Rectangle2 rect2, byte[] stream, Point2 pal, Point2 point) {
        // The width becomes getRowBytes(width) because the forwarded rows are packed bytes, not
        // one byte per pixel.
        this.sink.process(new Rectangle2(rect2.getX(), rect2.getY(), this.source.getRowBytes(rect2.getWidth()), rect2.getHeight()), this.pack(rect2, stream), pal, point);
    }

    @Override
    public void process(Rectangle2 rect2, byte[] row, Point2 pal, Point2 point, DecodeOptions options) {
        throw new NotImplementedException();
    }

    /**
     * Input is row-major with one byte per pixel and a stride of the rectangle width; each output
     * row starts on a byte boundary.
     */
    public final byte[] pack(Rectangle2 rectangle, byte[] buffer) {
        BitWriter writer = new BitWriter();
        try {
            int height = rectangle.getHeight();
            int width = rectangle.getWidth();
            int depth = this.source.getBitDepth() & 0xff;
            for (int i = 0; i < height; ++i) {
                int offset = i * width;

                for (int j = 0; j < width; ++j) {
                    int index = buffer[offset + j] & 0xff;
                    index = this.scaleIndex(index);
                    writeBits(index, depth, writer);
                }

                // Pads the row's partial byte so the next row starts byte-aligned.
                this.finishRow(writer);
            }

            return writer.toByteArray();
        } finally {
            // The bit writer's memory stream is disposed even if packing throws.
            writer.dispose();
        }
    }

    private int scaleIndex(int index) {
        // Rounds to the nearest value. Example: depth 2, non-indexed, gives scale 3 and maxIndex
        // 255, so an input of 200 becomes floor(2.353 + 0.5) = 2.
        return (int) Math.floor(index * this.scale / this.maxIndex + 0.5);
    }

    /**
     * Appends the low nbits of x below the pending bits and emits each completed byte. A zero
     * width throws instead of writing nothing.
     */
    private static void writeBits(int x, int nbits, BitWriter writer) {
        if (nbits == 0)
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("Attempt to write 0 bits");

        int y = x;
        int i = writer.bitCount;
        y &= (1 << nbits) - 1;
        i += nbits;
        // Pending bits sit top-aligned in bits 16..23, so the new value goes at bit 24 - i, right
        // after them. Example: depth 2 and value 3 into an empty writer give i = 2 and bits 22..23
        // set.
        int bits = writer.bitBuffer | (y << (24 - i));

        // Each loop emits bits 16..23 and shifts the remainder up, leaving fewer than 8 pending
        // bits.
        while (i >= 8) {
            writer.writeByte((byte) ((bits >> 16) & 255));
            bits <<= 8;
            i -= 8;
        }

        writer.bitBuffer = bits;
        writer.bitCount = i;
    }

    private static void finishRow(BitWriter writer) {
        // Seven zero bits push out any 1..7 pending bits as one zero-padded byte, and nothing is
        // emitted when none are pending. Example: width 3 at depth 2 leaves 6 bits, so one byte is
        // written and the 5 leftover zero bits are discarded by the reset.
        writeBits(0, 7, writer);
        writer.bitBuffer = 0;
        writer.bitCount = 0;
    }

    /**
     * Byte sink plus the bit accumulator state that the static writeBits and finishRow update
     * directly.
     */
    private static class BitWriter implements Disposable {
        private final MemoryStream2 buffer;

        public BitWriter() {
            this.buffer = new MemoryStream2();
        }

        public final void writeByte(byte b) {
            this.buffer.writeByte(b);
        }

        public final byte[] toByteArray() {
            return this.buffer.toArray();
        }

        private int bitBuffer;

        /**
         * Between calls this stays in 0..7, and finishRow sets it to 0 at each row end.
         */
        private int bitCount;

        @Override
        public final void dispose() {
            this.buffer.dispose();
        }
    }
}
