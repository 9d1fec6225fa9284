/*
 * Decodes delta-encoded pixels of four colour bytes and an alpha byte into packed 32-bit ints.
 * Each stored byte is added, modulo 256, to the running value of its channel from the previous
 * pixel. Byte fields hold the running values; convertSegment and onSegment load them, advance them
 * pixel by pixel and store them back, so consecutive segments of a row continue one chain.
 * onRowStart clears them so every row starts from zero, and onSegment advances them without
 * writing output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class DeltaAlphaRowDecoder extends AlphaRowDecoder {
    
    // Running channel values; each pixel holds the difference to the previous one.
    private byte a = 0;
    private byte r = 0;
    private byte g = 0;
    private byte b = 0;
    private byte k = 0;
    /**
     * A separate field from the parent's private profile field; only its null test is used here.
     */
    private MemoryStream2 iccProfile = null;

    /**
     * Initializes a new instance of the DeltaAlphaRowDecoder class.
     * 
     * @param iccProfile
     *            iccProfile stream.
     * @param bitsPerPixel
     *            Bits per pixel.
     * @param bitmapWidth
     *            Total length of the bitmap row.
     * @param bitmapHeight
     *            Total height of the bitmap.
     * @param bounds
     *            Bounds of the bitmap to read from the stream.
     */
    public DeltaAlphaRowDecoder(MemoryStream2 iccProfile, int bitsPerPixel, int bitmapWidth, int bitmapHeight,
            Rectangle bounds) {
        super(iccProfile, bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
        this.iccProfile = iccProfile;
    }

    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        int index = 0;
        // Masking with 0xFF keeps the sums on 0..255 rather than on signed byte values.
        int _a = this.a & 0xFF;
        int _r = this.r & 0xFF;
        int _g = this.g & 0xFF;
        int _b = this.b & 0xFF;
        int _k = this.k & 0xFF;

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        // In this branch only r, g, b and k are accumulated and packed, first channel highest. The
        // alpha byte is not read, so _a keeps the value it had on entry.
        if (iccProfile != null) {
            for (int i = 0; i < scanBounds; i++) {
                index = columnPosition;

                // Adding, casting to byte and masking wraps the sum: a running value of 250 plus a
                // delta of 10 gives 260, which becomes 4.
                _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

                _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

                _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

                _k = (byte) ((bitReader.readByte(index++) & 0xFF) + _k) & 0xFF;

                int rgba = (_r << 24) | (_g << 16) | (_b << 8) | _k;

                localDestBuffer[offsets[0]++] = rgba;

                columnPosition += this.bytesPerPixel;

            }
        } else {
            for (int i = 0; i < scanBounds; i++) {
                index = columnPosition;

                _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

                _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

                _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

                _k = (byte) ((bitReader.readByte(index++) & 0xFF) + _k) & 0xFF;

                _a = (byte) ((bitReader.readByte(index) & 0xFF) + _a) & 0xFF;

                // A running alpha of zero writes 0, which also keeps the division below from
                // dividing by zero. The stride is still added so the next pixel is read from the
                // right place.
                if (_a == 0)
                {
                    int rgba = 0;

                    localDestBuffer[offsets[0]++] = rgba;

                    columnPosition += this.bytesPerPixel;
                } else {
                    // With r = 0, k = 0 and running alpha 128, red is 65025 / 128 = 508, which the
                    // checks below clamp to 255.
                    int red = ((0xFF - _r) * (0xFF - _k)) / _a;
                    int green = ((0xFF - _g) * (0xFF - _k)) / _a;
                    int blue = ((0xFF - _b) * (0xFF - _k)) / _a;

                    if (red > 0xFF) {
                        red = 0xFF;
                    }

                    if (green > 0xFF) {
                        green = 0xFF;
                    }

                    if (blue > 0xFF) {
                        blue = 0xFF;
                    }

                    int rgba = (_a << 24) | (red << 16) | (green << 8) | blue;

                    localDestBuffer[offsets[0]++] = rgba;

                    columnPosition += this.bytesPerPixel;
                }
            }
        }

        // Storing the locals back lets the next call continue the chain from the last pixel of
        // this segment.
        this.a = (byte) _a;
        this.r = (byte) _r;
        this.g = (byte) _g;
        this.b = (byte) _b;
        this.k = (byte) _k;
    }

    @Override
    protected void onRowStart() {
        this.k = 0;
        this.r = 0;
        this.g = 0;
        this.b = 0;
        this.a = 0;
    }

    @Override
    protected void onSegment(BitReader bitReader, int columnPosition, int currentBit, int scanBounds) {
        int index;
        int _a = (this.a) & 0xFF;
        int _r = (this.r) & 0xFF;
        int _g = (this.g) & 0xFF;
        int _b = (this.b) & 0xFF;
        int _k = (this.k) & 0xFF;

        // Reads the same five bytes per pixel in the same order as convertSegment, so after pixels
        // are skipped the running values match what decoding them would have produced.
        for (int i = 0; i < scanBounds; i++) {
            index = columnPosition;

            _r = (byte) ((bitReader.readByte(index++) & 0xFF) + _r) & 0xFF;

            _g = (byte) ((bitReader.readByte(index++) & 0xFF) + _g) & 0xFF;

            _b = (byte) ((bitReader.readByte(index++) & 0xFF) + _b) & 0xFF;

            _k = (byte) ((bitReader.readByte(index++) & 0xFF) + _k) & 0xFF;

            _a = (byte) ((bitReader.readByte(index) & 0xFF) + _a) & 0xFF;

            columnPosition += this.bytesPerPixel;
        }

        this.a = (byte) _a;
        this.r = (byte) _r;
        this.g = (byte) _g;
        this.b = (byte) _b;
        this.k = (byte) _k;
    }
}
