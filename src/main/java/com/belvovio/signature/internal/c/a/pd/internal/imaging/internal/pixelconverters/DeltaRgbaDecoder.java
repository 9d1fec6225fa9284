/*
 * Decodes delta-encoded RGBA pixels into packed ARGB ints by adding each stored byte, modulo 256,
 * to the same channel of the previous pixel. Byte fields carry the running values between calls.
 * convertSegment and onSegment load and store them, and onRowStart resets them to zero at the
 * start of each row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class DeltaRgbaDecoder extends Rgb24ToArgbConverter {
    
    // Running channel values; each pixel holds the difference to the previous one.
    private byte a = 0;
    private byte r = 0;
    private byte g = 0;
    private byte b = 0;

    /**
     * Initializes a new instance of the DeltaRgbaDecoder class.
     * 
     * @param bitsPerPixel
     *            Bits per pixel.
     * @param bitmapWidth
     *            Total length of the bitmap row.
     * @param bitmapHeight
     *            Total height of the bitmap.
     * @param bounds
     *            Bounds of the bitmap to read from the stream.
     */
    public DeltaRgbaDecoder(int bitsPerPixel, int bitmapWidth, int bitmapHeight, Rectangle bounds) {
        super(bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
    }

    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        int index = 0;
        // Masked to 0..255 so the additions below are unsigned.
        int _a = this.a & 0xFF;
        int _r = this.r & 0xFF;
        int _g = this.g & 0xFF;
        int _b = this.b & 0xFF;

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        for (int i = 0; i < scanBounds; i++) {
            index = columnPosition;

            _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

            _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

            _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

            // Bytes are read in the order r, g, b, a but packed with alpha in the top byte: r = 1,
            // g = 2, b = 3, a = 4 gives 0x04010203.
            _a = (byte) ((bitReader.readByte(index) & 0xFF) + _a) & 0xFF;

            int rgba = (_a << 24) | (_r << 16) | (_g << 8) | _b;

            localDestBuffer[offsets[0]++] = rgba;

            // The stride comes from the inherited endianBytes field, not from bitsPerPixel.
            columnPosition += this.endianBytes;
        }

        // Stored back so the next segment of the row continues from this segment's last pixel.
        this.a = (byte) _a;
        this.r = (byte) _r;
        this.g = (byte) _g;
        this.b = (byte) _b;
    }

    @Override
    protected void onRowStart() {
        this.a = 0;
        this.r = 0;
        this.g = 0;
        this.b = 0;
    }

    @Override
    protected void onSegment(BitReader bitReader, int columnPosition, int currentBit, int scanBounds) {
        int index;
        int _a = (this.a) & 0xFF;
        int _r = (this.r) & 0xFF;
        int _g = (this.g) & 0xFF;
        int _b = (this.b) & 0xFF;

        // Makes the same reads as convertSegment but writes no output, so later pixels decode from
        // the correct running values.
        for (int i = 0; i < scanBounds; i++) {
            index = columnPosition;

            _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

            _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

            _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

            _a = (byte) ((bitReader.readByte(index) & 0xFF) + _a) & 0xFF;

            columnPosition += this.endianBytes;
        }

        this.a = (byte) _a;
        this.r = (byte) _r;
        this.g = (byte) _g;
        this.b = (byte) _b;
    }
}
