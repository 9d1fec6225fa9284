/*
 * Converts a four-byte-per-pixel byte image into three bytes per pixel by running
 * Cmyk32ToRgbConverter over the whole image.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class PackedByteToRgbConverter implements PixelConverter {
    @Override
    public byte[] convert(BufferedImage img) {
        int imageWidth = img.getWidth();
        int imageHeight = img.getHeight();
        byte[] rawData = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        // The output is sized from the pixel count rather than the raw length, because each four
        // input bytes shrink to three. A 10 × 2 image reads 80 bytes and writes 60.
        byte[] imageBuffer = new byte[((imageWidth * imageHeight) * 3)];
        Rectangle2 imageRect = new Rectangle2(0, 0, imageWidth, imageHeight);
        PixelFormat2 srcPixelFormat = PixelFormat2.getRgba32Bpp();
        PixelFormat2 dstPixelFormat = PixelFormat2.getYCbCr();
        Cmyk32ToRgbConverter cmyk32ToRgbConverter = new Cmyk32ToRgbConverter();
        cmyk32ToRgbConverter.init(imageWidth, imageHeight, srcPixelFormat.getChannelCount() * imageWidth, null, srcPixelFormat, imageRect, null, dstPixelFormat, dstPixelFormat.getChannelCount() * imageWidth, 0, null, null, 0, null);
        Cmyk32ToRgbConverter cmyk32ToRgbConverter2 = cmyk32ToRgbConverter;
        cmyk32ToRgbConverter2.convert(imageRect, rawData, 0, imageBuffer, 0);
        return imageBuffer;
    }
}
