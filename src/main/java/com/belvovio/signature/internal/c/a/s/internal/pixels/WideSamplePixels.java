/*
 * Base for byte-backed formats with wider samples, offering a helper that widens one byte through
 * ImageConverter.toByte into a little-endian two-byte array; mapPixel passes colors through.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;

public abstract class WideSamplePixels extends ByteBitmapLocker {
    protected WideSamplePixels(Bitmap2 img, ImageRegion region) {
        super(img,region);
    }

    protected byte[] toTwoBytes(byte p){
        byte[] bytes = new byte[2];
        int pixel = ImageConverter.toByte(p);
        // Results above 0xFF are split low byte first; any other result keeps only its low byte,
        // with a zero high byte.
        if (pixel > 0xFF){
            bytes[0] = (byte) (pixel & 0xFF);
            bytes[1] = (byte)((pixel >> 8) & 0xFF);
        }
        else{
            bytes[0] = (byte) (pixel & 0xFF);
            bytes[1] = 0;
        }

        return bytes;
    }

    @Override
    protected int mapPixel(int pixel) {
        return pixel;
    }
}
