/*
 * Writes each pixel as blue, green and red, each widened by expandToTwoBytes, followed by two
 * bytes derived from alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibHeader;

public class EncodedBytesEncoder extends EncodedPixelBase {

    public EncodedBytesEncoder(Bitmap2 bmp, DibHeader header) {
        super(bmp, header);
    }

    @Override
    protected void encode(int pixelValue, ByteRowSource writer) {
        byte a = (byte) ((pixelValue >> 24) & 0xFF);
        byte r = (byte) ((pixelValue >> 16) & 0xFF);
        byte g = (byte) ((pixelValue >> 8) & 0xFF);
        byte b = (byte) (pixelValue & 0xFF);

        writeEncodedByte(writer, b);
        writeEncodedByte(writer, g);
        writeEncodedByte(writer, r);

        // Alpha times 32 is split by 255 into remainder then quotient. Alpha 255 gives 8160,
        // written as 0 then 32, and alpha 128 gives 4096, written as 16 then 16. The quotient
        // never exceeds 32.
        int alpVal = ((int) a & 0xFF) << 5;
        writer.append((byte) (alpVal % 255));
        writer.append((byte) ((alpVal / 255) & 0xFF));
    }

    private void writeEncodedByte(ByteRowSource writer, byte encodedByte) {
        byte[] bs = expandToTwoBytes(encodedByte);
        for (byte value : bs) {
            writer.append(value);
        }
    }

}
