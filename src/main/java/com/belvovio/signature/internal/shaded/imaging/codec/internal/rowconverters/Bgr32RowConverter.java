/*
 * Moves 4-byte-per-pixel source rows into a byte-backed BufferedImage. render and writeRow write
 * bytes directly into its data buffer, while the deprecated fillRow packs each pixel with
 * PixelReader.readBgra for the base class's setRGB loop. No transparency lookup is needed because
 * each pixel carries its own fourth byte.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelReader;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

public class Bgr32RowConverter extends RowConverter {
    public Bgr32RowConverter(ImageSource source, BufferedImage target) {
        super(source, target);
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] rgb) {
        for (int x = 0; x < rgb.length; x++) {
            rgb[x] = PixelReader.readBgra(row, x);
        }
    }

    @Override
    public void render() {
        int height = source.header.height;
        for (int y = 0; y < height; y++) {
            PixelRow row = source.getRawRow(y);
            writeRow(row, target);
        }
    }

    @Override
    protected void writeRow(PixelRow row, BufferedImage target) {
        DataBuffer buffer = target.getRaster().getDataBuffer();
        byte[] raw = ((DataBufferByte) buffer).getData();

        int y = row.getY();
        int width = source.header.width;
        // Row y starts at y*width*4; for example, width 5 and y 3 start at byte 60.
        int dstIdx = y * (width * 4);
        byte[] pixels = row.getRawBytes();

        for (int x = 0; x < width; x++) {
            int pos = x * 4;
            int pixIdx = dstIdx + pos;

            // The four source bytes are written in reverse order, so the byte at pos+3 lands first
            // and the byte at pos lands last.
            byte b = pixels[pos];
            byte r = pixels[pos + 1];
            byte g = pixels[pos + 2];
            byte a = pixels[pos + 3];

            raw[pixIdx] = a;
            raw[pixIdx + 1] = g;
            raw[pixIdx + 2] = r;
            raw[pixIdx + 3] = b;
        }
    }
}
