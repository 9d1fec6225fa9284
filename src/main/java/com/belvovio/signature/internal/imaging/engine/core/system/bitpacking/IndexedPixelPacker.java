/*
 * Writes a 1-bit-per-pixel source image into an output buffer in another pixel format, one
 * rectangular region at a time. The constructor converts two colors to the output format once and
 * builds a lookup table, so the pixel loops need no further color conversion. For CMYK formats
 * above 32 bits per pixel, the table holds two per-pixel byte arrays indexed by the source bit,
 * and packRegion hands the work to expandRegion. For every other format, the table has 256
 * entries, each giving the packed output bits for the eight pixels of one source byte.
 */
package com.belvovio.signature.internal.imaging.engine.core.system.bitpacking;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.CmykToRgb24Converter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;

class IndexedPixelPacker {
    /**
     * Source bits, lowest bit first within each byte, with rows exactly width bits apart and no
     * row padding.
     */
    private final byte[] pixelData;
    private final int width;
    private final int bitsPerPixel;
    /**
     * Length of one output row in bytes, taken from rawInfo, which describes the output and not
     * the source.
     */
    private final int stride;
    /**
     * Indexed by a source bit (two entries) on the wide CMYK path, or by a whole source byte (256
     * entries) otherwise.
     */
    private final byte[][] lookupTable;
    private final RawDataSettings2 sourceInfo;

    /**
     * Fails on null or empty pixels, and through findPaletteIndexes when the output format cannot
     * tell the two colors apart.
     */
    IndexedPixelPacker(byte alpha, byte[] pixels, Rectangle2 bounds, RawDataSettings2 rawInfo,
                       Object defaultColorConverter) {
        if (pixels == null || pixels.length == 0) {
            throw new ArgumentNullException2("bw1BppIndexedImage");
        }

        this.stride = rawInfo.getLineSize();
        PixelFormat2 pixelFormat = rawInfo.getPixelFormat();
        this.bitsPerPixel = pixelFormat.getBitsPerPixel();
        // This test is repeated in packRegion; both must agree, or packRegion would index a table
        // of the wrong shape.
        if ((PixelFormat2.isEqual(pixelFormat, PixelFormat2.getCmyk()) ||
                PixelFormat2.isEqual(pixelFormat, PixelFormat2.createCmyk5())) && pixelFormat.getBitsPerPixel() > 32) {
            lookupTable =  buildPackedColors(ColorUtils.getWhite(),
                    ColorUtils.getBlack(), alpha, rawInfo, defaultColorConverter);
        } else {
            int[] indexes = findPaletteIndexes(alpha, rawInfo, defaultColorConverter);
            lookupTable = buildLookupTable(indexes, this.bitsPerPixel);
        }
        this.pixelData = pixels;
        this.width = bounds.getWidth();

        this.sourceInfo = rawInfo;
    }

    /**
     * Returns the output pixel values for white (element 0) and black (element 1); a source bit of
     * 0 selects the first and 1 the second. If the format maps both to one value, it retries with
     * the palette's first and last entries. With no palette, or if those also collide, it throws.
     */
    static int[] findPaletteIndexes(byte alpha, RawDataSettings2 rawInfo, Object defaultColorConverter) {
        int blackArgb32 = ColorUtils.getBlack();
        int whiteArgb32 = ColorUtils.getWhite();

        Palette palette = rawInfo.getColorModel();

        int[] indexes = convertColorPair(whiteArgb32, blackArgb32, palette, alpha, rawInfo, defaultColorConverter);
        if (indexes[0] == indexes[1]) {
            if (palette != null) {
                int colorCount = palette.getEntriesCount();

                indexes = convertColorPair(palette.getArgb32Color(0), palette.getArgb32Color(colorCount - 1), palette, alpha, rawInfo, defaultColorConverter);
            }
            if (indexes[0] == indexes[1]) {
                throw new ArgumentException2("Palette does not have enough color entries", "palette");
            }
        }
        return indexes;
    }

    /**
     * Used for the wide CMYK formats: each source bit picks one of the two colors, and its first
     * channels bytes are copied per pixel. rect is the area outputData covers, and only its
     * overlap with region is written.
     */
    private void expandRegion(Rectangle2 region, byte[] outputData, Rectangle2 rect) {
        Rectangle2 actualRegion = Rectangle2.intersect(region, rect);
        byte[] pixels = this.pixelData;
        int channels = this.sourceInfo.getPixelFormat().getChannelCount();

        // serial is the source byte and bit the bit within it. Both restart at each row's first
        // pixel, with source rows exactly width bits apart.
        int offset = actualRegion.getTop() * this.width + actualRegion.getLeft();
        int serial = offset / 8;
        int bit = offset % 8;
        // Output starts at the region's offset from rect's top-left corner, counting one byte per
        // channel.
        int outputOffset = (actualRegion.getTop() - rect.getTop()) * this.stride
                + (actualRegion.getLeft() - rect.getLeft()) * channels;
        // Bytes skipped after each output row. For example, a line size of 40 with 8 pixels of 4
        // channels gives a gap of 8.
        int gap = (this.sourceInfo.getLineSize() - (actualRegion.getWidth() * channels));
        for (int y = 0; y < actualRegion.getHeight(); y++) {
            for (int x = 0; x < actualRegion.getWidth(); x++) {
                // Moves to the next source byte after its eighth bit.
                if (bit == 8) {
                    serial++;
                    bit = 0;
                }
                // one source bit per pixel, lowest bit first

                byte index = (byte) ((((int) pixels[serial] & 0xFF) >> bit) & 0x1);
                byte[] data = this.lookupTable[(int) index & 0xFF];

                for (int k = 0; k < channels; k++) {
                    outputData[outputOffset++] = data[k];
                }
                bit++;
            }
            outputOffset += gap;
            // Each row's start is recomputed from the bit offset, because width need not be a
            // multiple of 8. For example, with width 10, row 1 starts at byte 1, bit 2.
            offset += this.width;
            serial = offset / 8;
            bit = offset % 8;
        }
    }

    /**
     * Packs the source pixels of region intersected with rect into outputData, whose first byte is
     * rect's top-left corner and whose rows are stride bytes long. Bits of the first and last
     * output bytes that lie outside the region are kept.
     */
    void packRegion(Rectangle2 region, byte[] outputData, Rectangle2 rect) {
        if ((PixelFormat2.isEqual(this.sourceInfo.getPixelFormat(), PixelFormat2.getCmyk()) ||
                PixelFormat2.isEqual(this.sourceInfo.getPixelFormat(), PixelFormat2.createCmyk5())
        ) && this.sourceInfo.getPixelFormat().getBitsPerPixel() > 32) {
            expandRegion(region, outputData, rect);
            return;
        }

        Rectangle2 actualRegion = Rectangle2.intersect(region, rect);
        // Bit distance from the left edge of rect to the region's left edge. For example, 3 pixels
        // at 4 bits is 12 bits, which is byte 1 at bit 4 below.
        int numBits = (actualRegion.getLeft() - rect.getLeft()) * this.bitsPerPixel;
        int bitsLeft = numBits % 8;
        int outputOffset = (actualRegion.getTop() - rect.getTop()) * this.stride + (numBits / 8);
        // Bit index of the region's first pixel in the source.
        int offset = actualRegion.getTop() * this.width + actualRegion.getLeft();
        for (int y = 0; y < actualRegion.getHeight(); y++) {
            int backOffset = outputOffset;
            // A row may start inside a source byte, so the first pass takes only n pixels from it.
            // x is then scaled to a bit position in the lookup entry. For example, x 3 at 4 bits
            // per pixel gives up to 5 pixels, starting at entry byte 1, bit 4.
            int x = offset % 8;
            int index = offset / 8;
            int tempIdx = 0;
            int remaining = actualRegion.getWidth();
            int n = MathHelper.min(8 - x, remaining);
            x *= this.bitsPerPixel;
            int i = x / 8;
            int bitOffset = x % 8;
            // tempIdx collects output bits from bit 31 downward, and pixBits counts how many of
            // them are valid.
            int pixBits = 0;

            // With bitsLeft 4, (256 >> 4) - 1 is 15, so ~15 keeps the top four bits of the
            // existing byte, which are moved to bits 31..24.
            if (bitsLeft != 0) {
                // keep the leading bits of the partially filled first byte
                tempIdx = ((int) outputData[outputOffset] & 0xFF & (~((256 >> bitsLeft) - 1))) << 24;
                pixBits = bitsLeft;
            }

            // Each pass uses one source byte's lookup entry: n pixels in the first pass, then 8
            // per pass, and fewer at the row's end.
            for (; n > 0; n = MathHelper.min(8, remaining)) {
                byte[] data = this.lookupTable[(int) this.pixelData[index] & 0xFF];
                int shift = 24 - pixBits;
                int tempWidth = n * this.bitsPerPixel;
                do {
                    // Shifting left by bitOffset drops the entry bits of pixels before the row's
                    // start; bitOffset is nonzero only on the first entry byte of a row.
                    int dataPart = (byte) ((int) data[i++] & 0xFF);
                    dataPart = (byte) (dataPart << bitOffset);

                    tempIdx |= ((int) dataPart & 0xFF) << shift;

                    int bitsProcessed = 8 - bitOffset;
                    pixBits += bitsProcessed;
                    shift = 24 - pixBits;
                    bitOffset = (byte) 0;
                    tempWidth -= bitsProcessed;

                    // The last entry byte can hold bits past the n pixels wanted, and pixBits is
                    // cut back so those bits are not counted.
                    if (tempWidth < 0) {
                        pixBits += tempWidth;
                    }

                    // Whole bytes are flushed when more than 24 bits are held, leaving no room to
                    // OR in another byte, or when this source byte is used up.
                    if (pixBits > 24 || tempWidth <= 0) {
                        while (pixBits >= 8) {
                            outputData[outputOffset++] = (byte) (tempIdx >> 24);
                            tempIdx <<= 8;
                            pixBits -= 8;
                        }
                        shift = 24 - pixBits;
                    }
                } while (tempWidth > 0);

                remaining -= n;
                i = 0;
                index += 1;
            }

            // Merges the last partial byte. For example, with pixBits 3 the mask is 0x1F, which
            // keeps the low five bits already in the output and takes the top three from tempIdx.
            if (pixBits > 0) {
                int mask = (1 << (8 - pixBits)) - 1;
                outputData[outputOffset] = (byte) (
                        ((byte) (outputData[outputOffset] & 0xFF & mask) & 0xFF)
                                | (tempIdx >> 24 & ~mask));
            }

            // Advances from the row's saved start, since outputOffset has moved by the bytes just
            // written.
            outputOffset = backOffset + this.stride;
            offset += this.width;
        }
    }

    /**
     * Each entry packs the eight pixels of one byte value, lowest bit first, as palette values of
     * bitsPerPixel bits each, filling each byte from its top bit. An entry is bitsPerPixel bytes
     * long. For example, at 4 bits with palette {0xF, 0x0}, byte 0x01 gives 0x0F, 0xFF, 0xFF,
     * 0xFF.
     */
    private static byte[][] buildLookupTable(int[] palette, int bitsPerPixel) {
        // single-bit masks, lowest bit first
        final byte[] bitMasks = new byte[]{(byte) 1, (byte) 2, (byte) 4, (byte) 8, (byte) 16, (byte) 32, (byte) 64, (byte) 128};
        byte[][] localLookupTable = new byte[256][];

        int maxPixelPerByte = 8;
        int outputBytesPerByte = (maxPixelPerByte * bitsPerPixel + 7) / 8;

        for (int i = 0; i < 256; i++) {
            localLookupTable[i] = new byte[outputBytesPerByte];
            int outputOffset = 0;
            int bitOffset = 0;
            int tempIdx = 0;

            for (int j = 0; j < maxPixelPerByte; j++) {
                // byte number to turn to index of color (monochrome pixel)
                byte monochromePointer = (byte) i;
                // needed bit of byte (from right to left)
                byte monochromeBit = bitMasks[j];
                // monochrome pixel - 1 bit: 0 or 1
                byte monochromePixel = (byte) ((int) (monochromePointer & 0xFF & monochromeBit) >> j);
                // palette color index
                int val = palette[(int) monochromePixel];

                // Places the value just below the bits already used. For example, at 4 bits per
                // pixel with bitOffset 4, the shift is 24, which fills bits 27..24.
                tempIdx |= val << (32 - bitsPerPixel - bitOffset);
                bitOffset += bitsPerPixel;

                while (bitOffset >= 8) {
                    localLookupTable[i][outputOffset++] = (byte) (tempIdx >> 24);
                    bitOffset -= 8;
                    tempIdx <<= 8;
                }
            }
            if (bitOffset > 0) {
                localLookupTable[i][outputOffset] = (byte) (tempIdx >> 24);
            }
        }
        return localLookupTable;
    }

    /**
     * Converts two opaque-or-alpha RGB colors to rawInfo's pixel format and palette through the
     * converter factory, and returns their raw pixel values. It throws if the format has more than
     * 32 bits per pixel, or if either conversion does not return exactly bytesPerPixel.
     */
    private static int[] convertColorPair(int argb1, int argb2, Palette targetColorPalette, byte alpha,
                                          RawDataSettings2 rawInfo, Object defaultColorConverter) {
        int bitsPerPixel = rawInfo.getPixelFormat().getBitsPerPixel();
        int bytesPerPixel = (bitsPerPixel + 7) / 8;

        if (bitsPerPixel > 32) {
            throw new NotSupportedException2("The images with more than 32 bits per pixel are not supported.");
        }

        PixelFormat2 pixelFormatArgb32Bpp = PixelFormat2.getRgb32Bpp();
        // Each color is stored as R, G, B, alpha in 4 bytes; the second starts at offset 4, as the
        // second convert call expects.
        byte[] colorPixelsPair = new byte[]{
                (byte) ((argb1 >> 16) & 0xFF),
                (byte) ((argb1 >> 8) & 0xFF),
                (byte) (argb1 & 0xFF),
                alpha,
                (byte) ((argb2 >> 16) & 0xFF),
                (byte) ((argb2 >> 8) & 0xFF),
                (byte) (argb2 & 0xFF),
                alpha
        };

        Rectangle2 one = new Rectangle2(0, 0, 1, 1);

        AbstractColorConverter converter = ColorConverterFactory.createConverter(
                1,
                1,
                4,
                null,
                pixelFormatArgb32Bpp,
                one,
                targetColorPalette,
                rawInfo.getPixelFormat(),
                4,
                rawInfo.getDataFormat(),
                rawInfo.getTransformSettings(),
                rawInfo.getFilter(),
                rawInfo.getChannels(),
                defaultColorConverter);

        byte[] convertedData = new byte[bytesPerPixel * 2];
        int convertedPixels = converter.convert(one, colorPixelsPair, 0, convertedData, 0);
        if (convertedPixels != bytesPerPixel) {
            throw new ArgumentException2("Cannot convert to destination file format.");
        }

        convertedPixels = converter.convert(one, colorPixelsPair, 4, convertedData, bytesPerPixel);
        if (convertedPixels != bytesPerPixel) {
            throw new ArgumentException2("Cannot convert to destination file format.");
        }

        // unpack the two converted pixel values
        int[] result = {0, 0};
        int l = 0;
        // Bytes are read high byte first, and a pixel narrower than a byte sits in the byte's top
        // bits, so it is shifted down. For example, at 4 bits per pixel the shift is 4 and 0xA0
        // becomes 0xA; at 1 bit it is 7; at a multiple of 8 it is 0.
        int shift = 8 - bitsPerPixel % 8;
        if (shift == 8) {
            shift = 0;
        }
        for (int i = 0; i < 2; i++) {
            int temp = 0;
            for (int j = 0; j < bytesPerPixel; j++) {
                temp = (temp << 8) | ((int) convertedData[l] & 0xFF);
                l++;
            }
            result[i] = temp >> shift;
        }
        return result;
    }

    /**
     * Builds the two per-pixel entries for the wide CMYK path. White then black are written as two
     * 3-byte pixels, run through a CmykToRgb24Converter as a 2 by 1 image, and read back as two
     * 4-byte values. For the five-channel format, alpha is appended as a fifth byte.
     */
    static byte[][] buildPackedColors(int white, int black, byte alpha, RawDataSettings2 rawInfo,
                                      Object defaultColorConverter) {
        PixelFormat2 outputPixelFormat = rawInfo.getPixelFormat();
        byte[] cmykBytes = new byte[]{
                (byte) ((white >> 16) & 0xFF),
                (byte) ((white >> 8) & 0xFF),
                (byte) (white & 0xFF),
                (byte) ((black >> 16) & 0xFF),
                (byte) ((black >> 8) & 0xFF),
                (byte) (black & 0xFF)
        };

        byte[] tmp = cmykBytes;
        if (PixelFormat2.isEqual(outputPixelFormat, PixelFormat2.getCmyk()) ||
                PixelFormat2.isEqual(outputPixelFormat, PixelFormat2.createCmyk5())) {
            PixelFormat2 rgb24Bpp = PixelFormat2.getRgb24Bpp();
            Rectangle2 one = new Rectangle2(0, 0, 2, 1);
            AbstractColorConverter converter = new CmykToRgb24Converter();

            converter.initialize(2, 1, 6, null, rgb24Bpp, one, null,
                    PixelFormat2.getCmyk(), 8, rawInfo.getDataFormat(), null, null, 0, defaultColorConverter);

            tmp = new byte[8];
            converter.convert(one, cmykBytes, 0, tmp, 0);
        }

        byte[] firstElement;
        byte[] secondElement;
        if (PixelFormat2.isEqual(outputPixelFormat, PixelFormat2.createCmyk5())) {
            firstElement = new byte[]{tmp[0], tmp[1], tmp[2], tmp[3], alpha};
            secondElement = new byte[]{tmp[4], tmp[5], tmp[6], tmp[7], alpha};
        } else {
            firstElement = new byte[]{tmp[0], tmp[1], tmp[2], tmp[3]};
            secondElement = new byte[]{tmp[4], tmp[5], tmp[6], tmp[7]};
        }

        return new byte[][]{firstElement, secondElement};
    }
}
