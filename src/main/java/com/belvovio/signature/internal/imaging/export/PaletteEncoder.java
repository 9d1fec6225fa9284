package com.belvovio.signature.internal.imaging.export;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.engine.core.shared.imaging.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.engine.core.shared.imaging.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImageInfo;
import com.belvovio.signature.internal.engine.core.shared.imaging.raster.RasterWriter;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Pixel sink for writing palette data
 */
public class PaletteEncoder implements PixelSink {


    private final double scale;

    private final int maxIndex;

    private RasterWriter writer;

    private PngImageInfo palette;

    /**
     * Initializes a new instance with palette image
     *
     * @param paletteImage image with palette
     */
    public PaletteEncoder(PngImageInfo paletteImage, RasterWriter writer) {
        this.palette = paletteImage;
        this.writer = writer;
        // Largest value a sample of this bit depth can hold. For example, bit depth 4 gives 15 and
        // bit depth 8 gives 255.
        this.scale = (1 << (paletteImage.getBitDepth() & 0xFF)) - 1;

        // Colour type 3 is indexed colour, where indexes are kept as they are. Other
        // colour types assume the full byte range.
        if (palette.getColorType() == 3) {
            maxIndex = (1 << (paletteImage.getBitDepth() & 0xFF)) - 1;
        } else {
            maxIndex = 255;
        }
    }

    @Override
    public void write(Rectangle2 rect, byte[] data, Point2 sourceOrigin, Point2 destOrigin) {

        // The width passed on is the packed byte width, because encode returns bit-packed rows
        // rather than one byte per pixel.
        writer.write(
                new Rectangle2(rect.getX(), rect.getY(), palette.getPackedWidth(rect.getWidth()), rect.getHeight()),
                encode(rect, data), sourceOrigin, destOrigin);

    }


    @Override
    public void writeUnsupported(Rectangle2 rect, byte[] data, Point2 sourceOrigin, Point2 destOrigin, LoadContext context) {
        throw new NotSupportedException2();
    }

    /**
     * Reduces and encodes index array to stream according to target palette
     *
     * @param area area of inputIndexes image affected
     * @param inputIndexes original indexes
     * @return reduced and bit-packed indexes, aligned to 8 bits
     */
    public final byte[] encode(Rectangle2 area, byte[] inputIndexes) {
        BitWriter dataStream;

        dataStream = new BitWriter();
        try {
            for (int y = 0; y < area.getHeight(); y++) {
                // Input is row-major with a stride equal to the area width.
                int lineStart = y * area.getWidth();
                for (int x = 0; x < area.getWidth(); x++) {
                    writeBits(scaleIndex(inputIndexes[lineStart + x] & 0xFF), palette.getBitDepth() & 0xFF, dataStream);
                }

                // Pads each row to a byte boundary, so rows start on whole bytes.
                flushBits(dataStream);
            }


            return dataStream.toArray();
        } finally {
            if (dataStream != null) {
                dataStream.dispose();
            }
        }
    }

    private int scaleIndex(int index) {
        // Maps 0..maxIndex onto 0..scale with rounding. For example, index 128 with maxIndex 255
        // and scale 15 gives floor(7.53 + 0.5) = 8.
        return (int) MathHelper.floor(((index * scale) / maxIndex) + 0.5f);
    }

    private static void writeBits(int value, int bits, BitWriter target) {
        if (bits == 0) throw new PclInvalidCharException("Attempt to write 0 bits");

        int cache = value;
        int cachedBits = target.bitCount;

        // Keeps only the low 'bits' bits of value, so wider values are truncated.
        cache = cache & ((1 << bits) - 1);
        cachedBits += bits;

        // Uses a 24-bit window. New bits are placed just below the pending bits, which sit at the
        // top (bit 23 down).
        cache = (cache << (24 - cachedBits)) | target.bitBuffer;

        // Emits whole bytes from the top of the window. For example, 6 pending bits plus 4 new
        // bits emit one byte and leave 2 pending.
        while (cachedBits >= 8) {
            target.writeByte((byte) ((cache >> 16) & 0xFF));
            cache = cache << 8;
            cachedBits -= 8;
        }

        target.bitBuffer = cache;
        target.bitCount = cachedBits;
    }

    private static void flushBits(BitWriter target) {
        // Seven zero bits push any 1 to 7 pending bits out as a full byte. If nothing is pending,
        // the 7 bits stay pending and are dropped by the reset, so no extra byte is written.
        writeBits(0, 7, target);
        target.bitBuffer = 0;
        target.bitCount = 0;
    }

    private static class BitWriter implements Disposable {

        private final MemoryStream2 buffer;

        private int bitBuffer;
        private int bitCount;

        /**
         * Initializes a new instance.
         */
        public BitWriter() {
            this.buffer = new MemoryStream2();
        }

        /**
         * Writes a byte at current position
         *
         * @param value value to be written
         */
        public final void writeByte(byte value) {
            this.buffer.writeByte(value);
        }

        /**
         * Retrieves whole data written as byte array
         *
         * @return serialized data
         */
        public final byte[] toArray() {
            return this.buffer.toArray();
        }

        /**
         * Disposes instance. Object should not be accessible after disposal.
         */
        @Override
        public final void dispose() {
            this.buffer.dispose();
        }
    }
}
