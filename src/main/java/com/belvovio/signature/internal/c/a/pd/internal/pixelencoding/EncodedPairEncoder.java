/*
 * Writes each pixel as three 16-bit values for blue, green and red, each looked up in a ColorMath
 * table by channel and alpha. These are followed by the same two alpha bytes that
 * EncodedBytesEncoder writes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.color.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibHeader;

public class EncodedPairEncoder extends EncodedPixelBase {

    public EncodedPairEncoder(Bitmap2 bitmap, DibHeader dibHeader) {
        super(bitmap, dibHeader);
    }

    @Override
    protected void encode(int pixelValue, ByteRowSource writer) {
        int a = (pixelValue >> 24) & 0xFF;
        int r = (pixelValue >> 16) & 0xFF;
        int g = (pixelValue >> 8) & 0xFF;
        int b = pixelValue & 0xFF;

        writeEncodedPair(writer, b, a);
        writeEncodedPair(writer, g, a);
        writeEncodedPair(writer, r, a);

        int alpVal = (a & 0xFF) << 5;
        writer.append((byte) (alpVal % 255));
        writer.append((byte) ((alpVal / 255) & 0xFF));
    }

    private void writeEncodedPair(ByteRowSource writer, int value, int alpha) {
        // The channel fills the index's high byte and alpha its low byte, so the index runs from 0
        // to 65535 and the table needs at least 65536 entries. For example, green 0x40 with alpha
        // 0x80 reads entry 0x4080, and each entry is written high byte first.
        int index = ((value << 8) | alpha) & 0xFFFF;
        int encoded = ColorMath.lookupTable()[index];
        writer.append((byte) ((encoded >> 8) & 0xFF));
        writer.append((byte) (encoded & 0xFF));
    }

}
