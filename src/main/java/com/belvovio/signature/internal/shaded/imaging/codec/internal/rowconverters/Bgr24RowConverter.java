/*
 * Copies rows of 3-byte pixels from an ImageSource into a byte-backed BufferedImage. render and
 * writeRow write bytes straight into the target's data buffer, while the deprecated fillRow packs
 * ints for the base class's setRGB loop. The constructor packs the transparent colour once, so
 * fillRow can compare a whole int per pixel.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelReader;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

public class Bgr24RowConverter extends RowConverter {
    private boolean hasTransparency;
    private int transparentRgb = 0;

    public Bgr24RowConverter(ImageSource source, BufferedImage target) {
        super(source, target);

        hasTransparency = source.getColorInfo().getTransparency() != null;
        if (hasTransparency) {
            int[] rgb = source.getColorInfo().getTransparency().getTransparentRgb();
            // Packs as rgb[0]<<16 | rgb[1]<<8 | rgb[2], so {255, 0, 128} gives 0xFF0080. fillRow
            // compares this with each int from readBgr before any alpha is added.
            transparentRgb = rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] rgb) {
        for (int x = 0; x < rgb.length; x++) {
            rgb[x] = PixelReader.readBgr(row, x);

            // Only a pixel equal to the transparent colour keeps the top byte readBgr gave it;
            // every other pixel gets alpha 0xFF, and without transparency info every pixel does.
            if (!hasTransparency || (rgb[x] != transparentRgb)) {
                rgb[x] |= 0xff << 24;
            }
        }
    }

    @Override
    public void render() {
        // Uses raw rows instead of the base class's getRow path, and the target must be backed by
        // DataBufferByte or the cast in writeRow throws.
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
        // Destination rows have no padding, so row y starts at y*width*3; for example, width 10
        // and y 2 start at byte 60.
        int dstIdx = y * (width * 3);
        byte[] pixels = row.getRawBytes();

        for (int x = 0; x < width; x++) {
            int pos = x * 3;
            int pixIdx = dstIdx + pos;

            // The three source bytes are written in reverse order: the byte at pos+2 goes first
            // and the byte at pos goes last.
            byte b = pixels[pos];
            byte r = pixels[pos + 1];
            byte g = pixels[pos + 2];

            raw[pixIdx] = g;
            raw[pixIdx + 1] = r;
            raw[pixIdx + 2] = b;
        }
    }
}
