package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

/**
 * Decoder for delta-encoded Lab colour.
 * 
 */
public class DeltaLabDecoder extends LabRasterizer {
    
    // Running channel values; each pixel holds the difference to the previous one.
    private byte l = 0;
    private byte a = 0;
    private byte b = 0;

    /**
     * Creates a new decoder to interpret delta-encoded Lab colour space.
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
    public DeltaLabDecoder(int bitsPerPixel, int bitmapWidth, int bitmapHeight, Rectangle bounds) {
        super(bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
    }

    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        int index = 0;

        int _l = this.l & 0xFF;
        // a and b stay signed bytes and are passed to labToRgb as such; only lightness is treated
        // as unsigned.
        byte _a = this.a;
        byte _b = this.b;

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        for (int i = 0; i < scanBounds; i++) {
            index = columnPosition;

            // Lightness wraps modulo 256, e.g. 250 plus 10 gives 4.
            _l = (byte) ((bitReader.readByte(index) & 0xFF) + _l) & 0xFF;

            // scale lightness from 0..255 to 0..100
            byte l = TypeHelper.toByte(0.5 + 100.0 * _l / 255.0);

            // The cast wraps the sum into -128..127, e.g. stored -1 plus delta 2 gives 1.
            _a = (byte) ((bitReader.readByte(++index) & 0xFF) + (_a & 0xFF));

            _b = (byte) ((bitReader.readByte(++index) & 0xFF) + (_b & 0xFF));

            final int color = super.labToRgb(l, _a, _b);

            localDestBuffer[offsets[0]++] = color;

            // Each pixel is one byte each for L, a and b; any further bytes up to bytesPerPixel
            // are skipped.
            columnPosition += this.bytesPerPixel;
        }

        // Saved so the next segment of the row continues from the last pixel.
        this.l = (byte) _l;
        this.a = _a;
        this.b = _b;
    }

    @Override
    protected void onRowStart() {
        // Deltas never carry across rows.
        this.l = 0;
        this.a = 0;
        this.b = 0;
    }

    @Override
    protected void onSegment(BitReader bitReader, int columnPosition, int currentBit, int scanBounds) {
        int index;
        int _l = (this.l) & 0xFF;
        int _a = (this.a) & 0xFF;
        int _b = (this.b) & 0xFF;

        for (int i = 0; i < scanBounds; i++) {
            index = columnPosition;

            _l = (byte) ((bitReader.readByte(index) & 0xFF) + _l) & 0xFF;

            _a = (byte) ((bitReader.readByte(++index) & 0xFF) + _a) & 0xFF;

            _b = (byte) ((bitReader.readByte(++index) & 0xFF) + _b) & 0xFF;

            columnPosition += this.bytesPerPixel;
        }

        this.l = (byte) _l;
        this.a = (byte) _a;
        this.b = (byte) _b;
    }
}
