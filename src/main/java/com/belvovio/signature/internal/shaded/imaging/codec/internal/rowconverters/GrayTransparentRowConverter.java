/*
 * Expands gray samples through a gray palette built from the header's bit depth and writes them as
 * 4-byte pixels with alpha first. A sample equal to the transparent index gets alpha 0. render
 * reads processed rows with getRow and passes each to writeRow, which fills the target's
 * DataBufferByte directly. The deprecated fillRow does the same mapping into packed ints for the
 * base class's setRGB loop. The palette, the transparency settings and the bit depth are all fixed
 * in the constructor.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.core.api.imaging.internal.colormodels.ImageTypeSpecifiers;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

public class GrayTransparentRowConverter extends RowConverter {
    private byte[] palette;
    private boolean hasTransparency = false;
    private int transparentIndex = 0;
    private boolean sixteenBit = false;
    private int bitDepth;

    public GrayTransparentRowConverter(ImageSource source, BufferedImage target) {
        super(source, target);
        // Both fill paths index this table by sample value, so each sample must fall within its
        // length.
        palette = ImageTypeSpecifiers.createGrayPalette(source.header.bitDepth);
        hasTransparency = source.getColorInfo().getTransparency() != null;
        if (hasTransparency) {
            transparentIndex = source.getColorInfo().getTransparency().getTransparentIndex();
        }

        bitDepth = source.getColorInfo().getSampleInfo().getBitDepth();
        // Two bit-depth readings are used: the palette comes from the header's bitDepth, and the
        // 16-bit test comes from the colour info's sample bit depth.
        sixteenBit = (bitDepth == 16);
    }

    @Override
    @Deprecated
    protected void fillRow(PixelRow row, int[] rgb) {
        for (int x = 0; x < rgb.length; x++) {
            int sample = row.samples[x];
            int value = palette[sample] & 0xFF;

            // At 16 bits a transparent sample keeps its gray value with alpha 0; at other depths
            // it becomes all zero. For example, value 0x80 gives 0x00808080 at 16 bits and 0
            // otherwise.
            if (hasTransparency && sample == transparentIndex) {
                if (sixteenBit) {
                    rgb[x] = value << 16 | value << 8 | value;
                }
                else {
                    rgb[x] = 0;
                }
            } else {
                rgb[x] = 255 << 24 | value << 16 | value << 8 | value;
            }
        }
    }

    @Override
    public void render() {
        int height = source.header.height;
        for (int y = 0; y < height; y++) {
            PixelRow row = source.getRow(y);
            writeRow(row, target);
        }
    }

    @Override
    protected void writeRow(PixelRow row, BufferedImage target) {
        DataBuffer buffer = target.getRaster().getDataBuffer();
        byte[] raw = ((DataBufferByte) buffer).getData();

        int dstY = row.getY();
        int width = source.header.width;
        // Row y begins at y*width*4, and samples are read one per pixel, so pos equals x.
        int dstIdx = dstY * (width * 4);

        for (int x = 0; x < width; x++) {
            int pos = x;
            int pixIdx = dstIdx + x * 4;


            int sample = row.samples[pos];
            int value = palette[sample] & 0xFF;

            // Makes the same choice as fillRow: alpha byte 0 for a transparent sample, with the
            // gray value kept only at 16 bits.
            if (hasTransparency && sample == transparentIndex) {
                if (sixteenBit) {
                    raw[pixIdx] = 0;
                    raw[pixIdx + 1] = (byte) value;
                    raw[pixIdx + 2] = (byte) value;
                    raw[pixIdx + 3] = (byte) value;
                }
                else {
                    raw[pixIdx] = 0;
                    raw[pixIdx + 1] = 0;
                    raw[pixIdx + 2] = 0;
                    raw[pixIdx + 3] = 0;
                }
            } else {
                // Opaque pixels get alpha 0xFF first, then the gray value three times.
                raw[pixIdx] = (byte) 0xFF;
                raw[pixIdx + 1] = (byte) (value);
                raw[pixIdx + 2] = (byte) (value);
                raw[pixIdx + 3] = (byte) (value);
            }
        }
    }
}
