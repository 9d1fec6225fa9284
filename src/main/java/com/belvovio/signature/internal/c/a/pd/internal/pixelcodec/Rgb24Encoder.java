/*
 * Writes each packed pixel as three bytes, red, green and blue, and discards alpha; this is the
 * pixel-to-byte step of the PixelEncoder chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ByteSink2;

public class Rgb24Encoder extends PixelEncoder {
    public Rgb24Encoder(ByteSink2 byteSink) {

        super(byteSink);
    }

    @Override
    protected byte[] toBytes(int[] pixels){
        // The output is exactly three bytes per pixel; 0x80102030 becomes 0x10,0x20,0x30 and the
        // 0x80 alpha is lost.
        byte[] bytes = new byte[3 * pixels.length];
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            bytes[count] = (byte) ((pixels[i] >> 16) & 0xff);           // r
            bytes[count + 1] = (byte) ((pixels[i] >> 8) & 0xff);        // g
            bytes[count + 2] = (byte) (pixels[i] & 0xff);               // b
            count += 3;
        }
        return bytes;
    }

}
