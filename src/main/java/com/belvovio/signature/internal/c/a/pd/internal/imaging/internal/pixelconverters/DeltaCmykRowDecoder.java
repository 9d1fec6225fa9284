/*
 * Decodes delta-encoded four-byte CMYK pixels into packed 32-bit ints, adding each stored byte
 * modulo 256 to that channel's value from the previous pixel. The byte fields r, g, b and a hold
 * the running first, second, third and fourth bytes of a pixel. convertSegment and onSegment load,
 * advance and store them, and onRowStart zeroes them so each row starts a fresh chain. Without a
 * profile the result is opaque ARGB, computed as in CmykRowDecoder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class DeltaCmykRowDecoder extends CmykRowDecoder {
    
    // Running channel values; each pixel holds the difference to the previous one.
    private byte a = 0;
    private byte r = 0;
    private byte g = 0;
    private byte b = 0;
    /**
     * A separate field from the parent's private profile field; only its null test is used here.
     */
    private MemoryStream2 iccProfile = null;

    /**
     * Initializes a new instance of the DeltaCmykRowDecoder class.
     * 
     * @param iccProfile
     *            iccProfile stream
     * @param bitsPerPixel
     *            Bits per pixel.
     * @param bitmapWidth
     *            Total length of the bitmap row.
     * @param bitmapHeight
     *            Total height of the bitmap.
     * @param bounds
     *            Bounds of the bitmap to read from the stream.
     */
    public DeltaCmykRowDecoder(MemoryStream2 iccProfile, int bitsPerPixel, int bitmapWidth, int bitmapHeight,
            Rectangle bounds) {
        super(iccProfile, bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
        this.iccProfile = iccProfile;
    }

    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        int index = 0;
        int _a = this.a & 0xFF;
        int _r = this.r & 0xFF;
        int _g = this.g & 0xFF;
        int _b = this.b & 0xFF;

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        if (this.iccProfile != null) {
            for (int i = 0; i < scanBounds; i++) {
                index = columnPosition;

                // Wraparound example: a running value of 3 plus a delta of 0xFF gives 258, stored
                // as 2, so a delta byte of 0xFF acts as minus one.
                _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

                _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

                _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

                _a = (byte) ((bitReader.readByte(index++) & 0xFF) + _a) & 0xFF;

                // The four running bytes are packed unchanged, first byte highest, with the fourth
                // byte in the low eight bits.
                int rgba = (_r << 24) | (_g << 16) | (_b << 8) | _a;

                localDestBuffer[offsets[0]++] = rgba;

                columnPosition += this.bytesPerPixel;
            }
        } else {
            for (int i = 0; i < scanBounds; i++) {
                index = columnPosition;

                _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

                _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

                _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

                // The fourth byte is read at index without incrementing, since nothing follows it
                // in the pixel; the stride below moves to the next pixel.
                _a = (byte) ((bitReader.readByte(index) & 0xFF) + _a) & 0xFF;

                // The fourth running value acts as K: _r = 0 and _a = 128 give 255 * 127 / 255 =
                // 127. The quotient never exceeds 255, so no clamping is needed.
                int c = ((0xFF - _r) * (0xFF - _a)) / 0xFF;

                int m = ((0xFF - _g) * (0xFF - _a)) / 0xFF;

                int y = ((0xFF - _b) * (0xFF - _a)) / 0xFF;

                int rgba = ((0xFF << 24) | (c << 16) | (m << 8) | y);

                localDestBuffer[offsets[0]++] = rgba;

                columnPosition += this.bytesPerPixel;
            }
        }

        // Writing back lets the next segment of the same row continue from this segment's last
        // pixel.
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

        // Accumulates over the pixels without producing output, reading bytes as convertSegment
        // does, so the chain stays correct across pixels whose colours are not written.
        for (int i = 0; i < scanBounds; i++) {
            index = columnPosition;

            _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

            _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

            _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

            _a = (byte) ((bitReader.readByte(index) & 0xFF) + _a) & 0xFF;

            columnPosition += this.bytesPerPixel;
        }

        this.a = (byte) _a;
        this.r = (byte) _r;
        this.g = (byte) _g;
        this.b = (byte) _b;
    }
}
