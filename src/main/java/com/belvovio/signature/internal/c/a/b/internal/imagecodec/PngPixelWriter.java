/*
 * Packs one-byte samples into bit fields of the image's bit depth and passes the packed rows to a
 * PngPredictorEncoder. Each sample is rescaled from 0-255, or from the palette index range for
 * indexed images, written most significant bit first through a bit accumulator, and every row is
 * padded to a whole byte. Each processBytes call starts a fresh buffer and bit state.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.png2.PngPredictorEncoder;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

class PngPixelWriter implements BytePixelCallback {
    private final PngImageInfo info;
    private final PngPredictorEncoder encoder;
    private final double maxSample;
    private final int paletteMax;
    private ByteBuffer2 buffer;
    private int bitCount;
    private int bitBuffer;

    public PngPixelWriter(PngImageInfo info, PngPredictorEncoder encoder) {
        this.info = info;
        this.encoder = encoder;
        bitCount = 0;
        bitBuffer = 0;
        // Largest value a sample of this depth holds, e.g. 3 for 2 bits.
        maxSample = (1 << (info.getBitDepth() & 255)) - 1;
        // Indexed images scale from the highest palette index, so 16 entries at depth 4 map
        // indices to themselves; others scale from 255.
        if (this.info.getColorType() == 3) {
            paletteMax = this.info.getPalette().getEntryCount() - 1;
        }
        else {
            paletteMax = 255;
        }
    }

    public void writeByte(byte b) {
        buffer.writeByte(b);
    }

    public void processBytes(Rectangle2 rectangle, byte[] bytes, IntPoint upperLeft, IntPoint bottomRight) {
        buffer = new ByteBuffer2();
        bitCount = 0;
        bitBuffer = 0;
        bytes = encodeRows(rectangle.copy(), bytes);
        // The encoder works in bytes, so the rectangle width becomes the packed row byte count.
        encoder.processBytes(
                new Rectangle2(rectangle.getX(), rectangle.getY(), info.getRowByteCount(rectangle.getWidth()), rectangle.getHeight()),
                bytes, upperLeft.copy(), bottomRight.copy());
    }

    public void processBytesWithOptions(Rectangle2 rectangle, byte[] bytes, IntPoint upperLeft, IntPoint bottomRight, ImageData2 options) {
        throw new NotImplementedException2();
    }

    private int scaleSample(int sample) {
        // Rounds to nearest: sample 128 at depth 2 gives 128*3/255 ≈ 1.51, plus 0.5 floors to 2.
        return (int) MathUtil.floor((sample * maxSample / paletteMax) + 0.5);
    }

    // Appends the low count bits of value, most significant bit first, through a 24-bit accumulator.
    private void writeBits(int value, int count) {
        if (count == 0)
            throw new SystemException3("Attempt to write 0 bits");
        value &= (1 << count) - 1;
        int totalBits = bitCount + count;
        // Pending bits sit at the top of the 24-bit window from bit 23 down; with 2 pending and 2
        // new bits the new ones land at bits 21 and 20.
        value <<= 24 - totalBits;
        value |= bitBuffer;
        while (totalBits >= 8) {
            // Bits 23 to 16 form the next complete byte; shifting by 8 moves the remainder up.
            writeByte((byte) ((value >> 16) & 255));
            value <<= 8;
            totalBits -= 8;
        }
        bitBuffer = value;
        bitCount = totalBits;
    }

    private void flushBits() {
        // Seven zero bits complete any partial byte of 1 to 7 bits; with none pending they never
        // reach 8 and the reset discards them.
        writeBits(0, 7);
        bitBuffer = 0;
        bitCount = 0;
    }

    private byte[] encodeRows(Rectangle2 rectangle, byte[] pixels) {
        int pos;
        for (int y = 0; y < rectangle.getHeight(); y++) {
            // Input rows are one byte per pixel, width bytes apart.
            pos = y * rectangle.getWidth();
            for (int x = 0; x < rectangle.getWidth(); x++) {
                int sample = pixels[pos + x] & 0xff;
                writeBits(scaleSample(sample), info.getBitDepth() & 255);
            }
            flushBits();
        }
        return buffer.toArray();
    }
}
