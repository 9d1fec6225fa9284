/*
 * Turns an int-packed image into three bytes per pixel by passing each pixel's channels one at a
 * time to RgbPixelConverter.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class IntBgrToRgbConverter implements PixelConverter {
    @Override
    public byte[] convert(BufferedImage img) {
        RgbPixelConverter converter;
        int imageWidth = img.getWidth();
        int imageHeight = img.getHeight();
        int[] rawData = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
        // Each int pixel becomes three output bytes, so the result is three times the int count.
        byte[] imageBuffer = new byte[(rawData.length * 3)];
        Rectangle2 imageRect = new Rectangle2(0, 0, imageWidth, imageHeight);
        PixelFormat2 srcPixelFormat = PixelFormat2.getRgb24Bpp();
        PixelFormat2 dstPixelFormat = PixelFormat2.getYCbCr();
        converter = new RgbPixelConverter();
        converter.init(imageWidth, imageHeight, srcPixelFormat.getChannelCount() * imageWidth, null, srcPixelFormat, imageRect, null, dstPixelFormat, dstPixelFormat.getChannelCount() * imageWidth, 0, null, null, 0, null);
        // The low byte is passed first. For TYPE_INT_BGR, which stores red in bits 0 to 7, this
        // gives red, green and blue, the same order IntRgbToRgbConverter passes.
        for (int i = 0; i < rawData.length; i++) {
            int r = rawData[i];
            converter.convertPixel((byte) ((r >> 0) & 0xff), (byte) ((r >> 8) & 0xff), (byte) ((r >> 16) & 0xff), imageBuffer, i * 3);
        }
        return imageBuffer;
    }
}
