/*
 * Converts a byte-backed image, which the factory chooses for TYPE_3BYTE_BGR, by running its whole
 * raw buffer through a CmykToRgbConverter. It returns a new buffer of the same length as the raw
 * data.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbConverter;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

class CmykByteToRgbConverter implements PixelConverter {
    CmykByteToRgbConverter() {
    }

    @Override
    public byte[] convert(BufferedImage bi) {
        int imageWidth = bi.getWidth();
        int imageHeight = bi.getHeight();
        byte[] rawData = ((DataBufferByte) bi.getRaster().getDataBuffer()).getData();
        byte[] imageBuffer = new byte[rawData.length];
        Rectangle2 imageRect = new Rectangle2(0, 0, imageWidth, imageHeight);
        // Both strides are the channel count times the width, so rows are taken as packed with no
        // padding. The source is described as 24-bit RGB and the target uses the format from
        // getYCbCr.
        PixelFormat2 srcPixelFormat = PixelFormat2.getRgb24Bpp();
        PixelFormat2 dstPixelFormat = PixelFormat2.getYCbCr();
        CmykToRgbConverter cmykToRgbConverter = new CmykToRgbConverter();
        cmykToRgbConverter.init(imageWidth, imageHeight, srcPixelFormat.getChannelCount() * imageWidth, null, srcPixelFormat, imageRect, null, dstPixelFormat, dstPixelFormat.getChannelCount() * imageWidth, 0, null, null, 0, null);
        CmykToRgbConverter cmykToRgbConverter2 = cmykToRgbConverter;
        // The full image rectangle is converted from offset 0 of the raw data into offset 0 of the
        // new buffer.
        cmykToRgbConverter2.convert(imageRect, rawData, 0, imageBuffer, 0);
        return imageBuffer;
    }
}
