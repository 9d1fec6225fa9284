/*
 * Converts 3-byte-per-pixel rows into 4-byte pixels with alpha first, honouring a single
 * transparent colour. render feeds raw rows to writeRow, which writes into the target's
 * DataBufferByte, while the deprecated fillRow packs ints through PixelReader.readBgr for the base
 * class's setRGB loop. The transparent colour is kept in two forms, a packed int for fillRow and
 * three bytes for writeRow, so each path compares without repacking.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelReader;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

public class Rgb24TransparentRowConverter extends RowConverter {
    private boolean hasTransparency;
    private int transparentRgb = 0;
    private byte[] transparentBytes;

    public Rgb24TransparentRowConverter(ImageSource image, BufferedImage buffer) {
        super(image, buffer);

        hasTransparency = image.getColorInfo().getTransparency() != null;
        if (hasTransparency) {
            int[] rgb = image.getColorInfo().getTransparency().getTransparentRgb();
            transparentRgb = rgb[0] << 16 | rgb[1] << 8 | rgb[2];

            // The bytes keep the same order as the packed int; for example, {10, 20, 30} gives
            // 0x0A141E and the bytes 0x0A, 0x14, 0x1E.
            transparentBytes = new byte[3];
            transparentBytes[0] = (byte) rgb[0];
            transparentBytes[1] = (byte) rgb[1];
            transparentBytes[2] = (byte) rgb[2];
        }
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] rgb) {
        for (int x = 0; x < rgb.length; x++) {
            rgb[x] = PixelReader.readBgr(row, x);

            // A pixel equal to the transparent colour keeps whatever top byte readBgr returned;
            // every other pixel gets 0xFF.
            if (!hasTransparency || (rgb[x] != transparentRgb)) {
                rgb[x] |= 0xff << 24;
            }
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
        // The source has 3 bytes per pixel and the destination has 4, so pixel x reads from x*3
        // and writes from y*width*4 + x*4.
        int dstIdx = y * (width * 4);
        byte[] pixels = row.getRawBytes();
        byte b = 0;
        byte r = 0;
        byte g = 0;

        for (int x = 0; x < width; x++) {
            int pos = x * 3;
            int pixIdx = dstIdx + x * 4;

            b = pixels[pos];
            r = pixels[pos + 1];
            g = pixels[pos + 2];

            // the alpha byte is only set for pixels that do not match the transparent colour
            if (!hasTransparency || (b != transparentBytes[0] || r != transparentBytes[1] || g != transparentBytes[2])) {
                raw[pixIdx] = (byte) 0xFF;
            }
            // The colour bytes are written for every pixel, transparent or not, in reverse of the
            // source order.
            raw[pixIdx + 1] = g;
            raw[pixIdx + 2] = r;
            raw[pixIdx + 3] = b;
        }
    }
}
