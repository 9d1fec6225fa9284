/*
 * Packs one-byte samples into rows of narrower samples before handing them to a PngRowFilter. emit
 * starts a fresh MemoryStream2 and bit accumulator. packRows then writes each sample with the bit
 * width taken from getTransparentValue() and pads every row to a whole byte. The packed rows go to
 * the encoder with the rectangle's width turned into bytes. Samples that are not palette indices
 * are rescaled from 0..255 to the narrower range first.
 */
package com.belvovio.signature.internal.png3;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngHeader;
import com.belvovio.signature.internal.c.a.s.internal.png4.PngRowFilter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class BitPackingWriter implements ByteSegmentHandler {
    private final PngHeader header;
    private final PngRowFilter encoder;
    private MemoryStream2 buffer;
    /**
     * Pending bits sit left-aligned below bit 24, so bits 23..16 form the next output byte, and
     * bitCount says how many of them are filled.
     */
    private int bitBuffer;
    private int bitCount;
    private final double scale;
    private final int maxValue;

    public BitPackingWriter(PngHeader header, PngRowFilter encoder) {
        this.header = header;
        this.encoder = encoder;
        bitCount = bitBuffer = 0;

        // Largest value the sample width can hold, e.g. 15 for 4 bits; it is a double so that
        // scaleValue divides in floating point.
        scale = (1 << (int) (header.getTransparentValue() & 0xFF)) - 1;

        if (this.header.getColorType() == 3) {
            // For color type 3 the samples are palette indices, so they are kept as they are
            // rather than scaled from 255.
            maxValue = (1 << (int) (header.getTransparentValue() & 0xFF)) - 1;
        } else {
            maxValue = 255;
        }
    }

    /**
     * Only usable inside emit, which creates buffer.
     */
    public void writeByte(byte value) {
        buffer.writeByte(value);
    }

    @Override
    public void emit(Rectangle2 rect, byte[] data, Point2 origin, Point2 size) {
        buffer = new MemoryStream2();
        bitBuffer = bitCount = 0;
        encoder.emit(
                new Rectangle2(
                        rect.getX(),
                        rect.getY(),
                        header.bytesForWidth(rect.getWidth()),
                        rect.getHeight()),
                packRows(rect.copy(), data), origin.copy(), size.copy());
    }

    /**
     * Rounds v * scale / maxValue to the nearest integer. For 4-bit samples that are not palette
     * indices, 200 * 15 / 255 = 11.76 becomes 12. For color type 3 the ratio is 1 and v is
     * unchanged.
     */
    private int scaleValue(int v) {
        return (int) MathUtil.floor(v * scale / maxValue + 0.5);
    }

    private void writeBits(int value, int bits) {
        if (bits == 0) {
            throw new Exception("Attempt to write 0 bits");
        }

        int rawBits = value;
        int tempBits = bitCount + bits;
        // Only the low bits of value are kept, shifted to sit right after the bits already
        // pending. Example: with 4 bits of 0xA pending (0xA00000), writing 0x5 in 4 bits gives
        // 0xA50000 and emits 0xA5.
        int rawBuffer = (rawBits & ((1 << bits) - 1)) << (24 - tempBits) | bitBuffer;

        // Bits shifted above bit 23 are never read again, because each output byte is masked from
        // bits 23..16.
        while (tempBits >= 8) {
            writeByte((byte) (((rawBuffer >> 16) & 0xFF)));
            rawBuffer <<= 8;
            tempBits -= 8;
        }
        bitBuffer = rawBuffer;
        bitCount = tempBits;
    }

    private void flushBits() {
        // Pads with zeros up to the byte boundary. With 3 bits pending, the total of 10 emits one
        // byte and the reset drops the other 2 zero bits. With none pending, no byte is written.
        writeBits(0, 7);
        bitBuffer = bitCount = 0;
    }

    private byte[] packRows(Rectangle2 rect, byte[] data) {
        for (int j = 0; j < rect.getHeight(); j++) {
            // Input has one byte per pixel and rect.getWidth() bytes per row.
            int rowOffset = j * rect.getWidth();
            for (int i = 0; i < rect.getWidth(); i++) {
                writeBits(scaleValue(data[rowOffset + i] & 0xFF), header.getTransparentValue() & 0xFF);
            }
            // Each packed row starts on a byte boundary, matching the byte row length that emit
            // passes to the encoder.
            flushBits();
        }
        return buffer.toArray();
    }
}
