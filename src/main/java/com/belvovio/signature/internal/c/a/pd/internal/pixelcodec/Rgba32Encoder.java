/*
 * Writes each packed ARGB pixel as four bytes in red, green, blue, alpha order, the inverse of the
 * four-byte decoder's mapping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ByteSink2;

public class Rgba32Encoder extends PixelEncoder {

    public Rgba32Encoder(ByteSink2 byteSink) {
        super(byteSink);
    }

    @Override
    protected byte[] toBytes(int[] pixels){
        byte[] bytes  = new byte[4 * pixels.length];
        int count = 0;

        for (int i = 0; i < pixels.length; i++) {

            // Alpha goes last even though it is read from the top byte; 0x40102030 yields
            // 0x10,0x20,0x30,0x40.
            bytes[count + 3] = (byte) ((pixels[i] >> 24) & 0xff);           // a
            bytes[count]     = (byte) ((pixels[i] >> 16) & 0xff);           // r
            bytes[count + 1] = (byte) ((pixels[i] >> 8) & 0xff);            // g
            bytes[count + 2] = (byte) (pixels[i] & 0xff);                   // b
            count += 4;
        }
        return bytes;
    }
}
