package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.PixelEncoder;

/**
 * The Class PixelBytesWriter.
 */
class PixelBytesWriter extends PixelEncoder {

    /**
     * Instantiates a new pixel bytes writer.
     *
     * @param target the target
     * @param colorModel the color model
     */
    public PixelBytesWriter(BytePixelCallback target, ColorSpaceType colorModel) {
        // target and colorModel are fields inherited from PixelEncoder.
        this.target = target;
        this.colorModel = colorModel;
    }

    /**
     * Convert pixels.
     *
     * @param input the input
     * @param pixels the pixels
     */
    @Override
    protected void convertPixels(int[] input, byte[] pixels) {
        // Each int becomes four bytes, top byte first: 0x80FF0010 gives 0x80, 0xFF, 0x00, 0x10.
        // pixels must hold at least four times input.length bytes.
        int pixInd = 0;
        for (int i = 0; i < input.length; i++) {
            byte a = (byte) ((input[i] >> 24) & 0xff);
            byte r = (byte) ((input[i] >> 16) & 0xff);
            byte g = (byte) ((input[i] >> 8) & 0xff);
            byte b = (byte) (input[i] & 0xff);
            pixels[pixInd++] = a;
            pixels[pixInd++] = r;
            pixels[pixInd++] = g;
            pixels[pixInd++] = b;
        }
    }
}
