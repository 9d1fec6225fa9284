/*
 * Packs rows of one-byte samples down to the image bit depth and hands them to a PredictorEncoder.
 * Each writeRow starts a fresh output stream and bit accumulator and scales every sample from
 * 0..maxIndex to 0..maxSample. Each scaled sample is appended most significant bit first through
 * writeBits, and flushBits pads each row to a whole byte. The packed bytes are forwarded with a
 * rectangle whose width is the packed row's byte count, and writes with progress are not
 * supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.png5.PredictorEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * Sample Bit Packer
 */
class SampleBitPacker implements ByteSink2 {
    private final int maxIndex;
    /**
     * Largest value a sample can hold at the bit depth, e.g. 3 at depth 2.
     */
    private final double maxSample;
    private final PredictorEncoder encoder;
    private final PngImageInfo imageInfo;
    private MemoryStream2 packed;
    private int bitCount;
    private int bitBuffer;

    public SampleBitPacker(PngImageInfo info, PredictorEncoder encoder) {
        imageInfo = info;
        this.encoder = encoder;
        bitCount = 0;
        bitBuffer = 0;
        this.maxSample = (1 << (imageInfo.getBitDepth() & 0xff)) - 1;
        // For indexed images, indices are kept as they are; otherwise samples are scaled against
        // 255.
        if (this.imageInfo.getColorType() == 3)
            this.maxIndex = (1 << (imageInfo.getBitDepth() & 0xff)) - 1;
        else
            this.maxIndex = 255;
    }

    /**
     * Valid only after writeRow has created the packed stream.
     */
    public void writeByte(byte value) {
        packed.writeByte(value);
    }

    @Override
    public void writeRow(Rectangle2 rectangle, byte[] data, Point2 firstPixelLocation, Point2 firstOutOfRangePixelLocation) {
        packed = new MemoryStream2();
        bitCount = 0;
        bitBuffer = 0;
        this.encoder.writeRow(new Rectangle2(rectangle.getX(), rectangle.getY(), this.imageInfo.getScanlineBytes(rectangle.getWidth()), rectangle.getHeight()), packRows(rectangle.copy(), data), firstPixelLocation.copy(), firstOutOfRangePixelLocation.copy());
    }

    @Override
    public void writeRowWithProgress(Rectangle2 rectangle, byte[] data, Point2 firstPixelLocation, Point2 firstOutOfRangePixelLocation, DecodeOptions callback) {
        throw new NotSupportedException3();
    }

    /**
     * Maps 0..maxIndex onto 0..maxSample: index * maxSample / maxIndex, plus 0.5, rounded down.
     */
    private int scaleSample(int index) {
        // At depth 2 for a non-indexed image, 128 maps to floor(128 * 3 / 255 + 0.5) =
        // floor(2.006) = 2; for an indexed image maxIndex equals maxSample, so indices pass
        // through unchanged.
        return (int) Math.floor((index * this.maxSample) / this.maxIndex + 0.5);
    }

    private void writeBits(int bits, int size) {
        if (size == 0)
            throw new CssException("Attempt to write 0 bits");
        // Keeps only the low size bits, e.g. size 2 masks with 3.
        bits &= ((1 << size) - 1);
        int count = this.bitCount + size;
        // Bits are accumulated in a 24-bit window; the top byte sits at bits 16..23.
        int localBuffer = (bits << (24 - count)) | this.bitBuffer;
        while (count >= 8) {
            // With 6 bits pending and 4 new ones, count is 10, so one byte made of the 6 old bits
            // and the 2 high new bits is written and 2 bits remain; bits shifted past position 23
            // are dropped by the 0xff mask.
            this.writeByte((byte) ((localBuffer >> 16) & 0xff));
            localBuffer <<= 8;
            count -= 8;
        }
        this.bitBuffer = localBuffer;
        this.bitCount = count;
    }

    private void flushBits() {
        // Adding 7 zero bits emits one padding byte only when 1 to 7 bits are pending; a row that
        // is already aligned gets no extra byte, and the reset then discards the leftover padding
        // bits.
        this.writeBits(0, 7);
        this.bitBuffer = 0;
        this.bitCount = 0;
    }

    private byte[] packRows(Rectangle2 area, byte[] data) {
        int rowStartPos;
        for (int y = 0; y < area.getHeight(); y++) {
            // Input rows have one byte per sample and no padding between them.
            rowStartPos = y * area.getWidth();
            for (int x = 0; x < area.getWidth(); x++) {
                int sample = this.scaleSample(data[rowStartPos + x] & 0xff);
                this.writeBits(sample, this.imageInfo.getBitDepth() & 0xff);
            }

            this.flushBits();
        }

        return this.packed.toArray();
    }
}
