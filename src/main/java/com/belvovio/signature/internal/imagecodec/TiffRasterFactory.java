/*
 * Turns decoded ARGB pixel ints, or raw bytes, into packed TIFF strip bytes and hands them to a
 * BufferedSink in batches of rows. createPixelLoader reads bits per sample, photometric
 * interpretation and predictor from the TIFF options and picks one RasterLoader subclass;
 * createRawLoader covers CMYK raw data. Each subclass only implements writeSamples, which packs a
 * run of pixels into the shared buffer starting at bufferPos and bitPos. RasterLoader.writeInts or
 * writeBytes then drives the chunky or planar loop: it sizes each run with samplesAvailable and
 * flushes the buffer when full or when a batch of rows ends, with optional YCbCr subsampling and
 * byte swapping. The differencing loaders carry the previous pixel across writeSamples calls and
 * clear it at the end of each row, so calls for one image must come in pixel order.
 */
package com.belvovio.signature.internal.imagecodec;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.bundled.lib.imaging.common.errors.ImagingException;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.Action;
import com.belvovio.signature.internal.bundled.lib.imaging.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.bundled.lib.imaging.core.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.bundled.lib.imaging.core.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BitCopy;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.bundled.lib.imaging.core.raster.GrayscalePalettes;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff5.TiffPixelDecoder;
import com.belvovio.signature.internal.pixel.convert.CmykConverter;
import com.belvovio.signature.internal.pixel.convert.YCbCrConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Base for TIFF encoders that need a RasterLoader; it adds only the constructor and the two static
 * factories below, which subclasses call to get a loader for their options.
 */
public abstract class TiffRasterFactory extends TiffPixelDecoder {

    protected TiffRasterFactory(TiffOptions2 imageOptions, int width, int height) {
        super(imageOptions, width, height);
    }

    /**
     * Picks a loader from the per-channel bit depths, the photometric value and the predictor,
     * where predictor 2 selects a horizontal-differencing loader. One channel goes to a palette
     * loader, three channels to an RGB or YCbCr loader, and four or more channels to a 32-bit or
     * 16-bit-per-channel loader. Any combination without a loader leaves result null and ends in
     * the ImagingException built at the bottom. For example, one channel of 4 bits with predictor
     * 2 has no differencing loader, so it throws "Unsupported bits per sample 4 count."
     */
    protected static RasterLoader createPixelLoader(TiffOptions2 options, int width, int height, int samplesPerChannel, MemoryScope memoryPool) {
        int predictor = options.getPredictor();
        RasterLoader result = null;
        int[] bitsPerSample = options.getBitsPerSample();
        int totalBitsPerSample = options.getTotalBitsPerSample();
        // totalBitsPerSample is read above from the options themselves, but every later branch
        // indexes bitsPerSample, so a missing array stops here with an ImagingException.
        if (bitsPerSample == null) {
            throw new ImagingException("The bits per sample are not specified");
        }

        int photometric = options.getPhotometric();
        if (bitsPerSample.length == 1) {
            // For photometric 3 the palette must come from the options. For any other photometric
            // value the switch below replaces it with a built-in one for 1, 4, 8 and 16 bits and
            // keeps the option's palette for other depths.
            Palette source = options.getSource();
            if (photometric == 3 && source == null) {
                throw new ImagingException("The palette is not defined for palettized tiff image.");
            }

            if (photometric != 3) {
                switch (bitsPerSample[0]) {
                    case 1: {
                        // With photometric 1, index 0 is black and index 1 is white; any other
                        // value gives the reverse order. Palette1Loader sets a bit only for index
                        // 1, so this order decides which color ends up as a set bit.
                        if (photometric != 1) {
                            source = new ArgbPalette(new int[]{ColorUtils.getWhite(), ColorUtils.getBlack()});
                        } else {
                            source = new ArgbPalette(new int[]{ColorUtils.getBlack(), ColorUtils.getWhite()});
                        }

                        break;
                    }

                    case 4:
                        // The flag passed is whether photometric is 0, so the same bit depth gives
                        // a different gray ramp for photometric 0 and 1.
                        source = GrayscalePalettes.createGray4(photometric == 0);
                        break;
                    case 8:
                    // 16-bit grayscale also gets the 8-bit gray palette, so nearest-color lookups
                    // return indices in 0..255.
                    case 16:
                        source = GrayscalePalettes.createGray8(photometric == 0);
                        break;
                }
            }

            // Differencing for one channel exists only for 8 and 16 bits; any other depth leaves
            // result null. These checks mask with 0xFFFF, while the switch below compares the raw
            // value.
            if (predictor == 2) {
                if ((bitsPerSample[0] & 0xFFFF) == 8) {
                    result = new PaletteDelta8Loader(options, width, height, source, memoryPool);
                } else if ((bitsPerSample[0] & 0xFFFF) == 16) {
                    result = new PaletteDelta16Loader(options, width, height, samplesPerChannel, source, memoryPool);
                }
            } else {
                switch (bitsPerSample[0]) {
                    case 1:
                        // Palette1Loader, Palette4Loader and Palette8Loader ignore photometric;
                        // they only need the palette chosen above.
                        result = new Palette1Loader(options, width, height, samplesPerChannel, source, memoryPool);
                        break;
                    case 4:
                        result = new Palette4Loader(options, width, height, samplesPerChannel, source, memoryPool);
                        break;
                    case 8:
                        result = new Palette8Loader(options, width, height, samplesPerChannel, source, memoryPool);
                        break;
                    case 16:
                        // A real palette (photometric 3) gets its 16-bit index written as is.
                        // Grayscale gets the index shifted to the top of the 16-bit range by
                        // PaletteShift16Loader.
                        if (photometric == 3) {
                            result = new Palette16Loader(options, width, height, samplesPerChannel, source, memoryPool);
                        } else {
                            result = new PaletteShift16Loader(options, width, height, samplesPerChannel, source, memoryPool);
                        }

                        break;
                }
            }
        } else if (bitsPerSample.length == 3) {
            // Three 8-bit channels: photometric 2 uses the RGB loaders and photometric 6 the
            // YCbCrConverter subclasses. Any other photometric value leaves result null.
            if ((bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8) {
                if (photometric == 2) {
                    if (predictor == 2) {
                        result = new Rgb24DeltaLoader(options, width, height, memoryPool);
                    } else {
                        result = new Rgb24AlphaLoader(options, width, height, samplesPerChannel, memoryPool);
                    }
                } else if (photometric == 6) {
                    if (predictor == 2) {
                        // These YCbCr loaders take width and height first and the options later,
                        // unlike the other loaders.
                        result = new Rgb24PredictorLoader(width, height, totalBitsPerSample, options, memoryPool);
                    } else {
                        result = new Rgb24TableLoader(width, height, samplesPerChannel, options, memoryPool);
                    }
                }
            } else {
                // Three 16-bit channels are accepted only for photometric 2.
                if ((bitsPerSample[0] & 0xFFFF) == 16 && (bitsPerSample[1] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16 && photometric == 2) {
                    if (predictor == 2) {
                        result = new Rgb48DeltaLoader(options, width, height, samplesPerChannel, memoryPool);
                    } else {
                        result = new Rgb48Loader(options, width, height, samplesPerChannel, memoryPool);
                    }
                }
            }
        } else if (bitsPerSample.length == 4 && photometric == 5) {
            options.setExtraSamples(0);
            result = new Argb32Loader(options, width, height, samplesPerChannel, memoryPool);
        } else if (bitsPerSample.length >= 4) {
            // Four or more channels are accepted only if every channel has the same depth, either
            // all 8 or all 16 bits. Mixed depths skip both blocks and fail below.
            boolean isComp8 = true;

            for (int bits : bitsPerSample) {
                if ((bits & 0xFFFF) != 8) {
                    isComp8 = false;
                    break;
                }
            }

            if (isComp8) {
                if (predictor == 2) {
                    // Here the total bits per pixel is passed as the sample size and the channel
                    // count as the byte stride. For example, RGBA 8-bit gives 32 bits and a 4-byte
                    // stride.
                    result = new Rgba32DeltaLoader(options, width, height, totalBitsPerSample, bitsPerSample.length, memoryPool);
                } else {
                    result = new Argb32ReorderLoader(options, width, height, samplesPerChannel, bitsPerSample.length, totalBitsPerSample, memoryPool);
                }
            }

            boolean isComp16 = true;
            for (int bits : bitsPerSample) {
                if ((bits & 0xFFFF) != 16) {
                    isComp16 = false;
                    break;
                }
            }

            if (isComp16) {
                if (predictor == 2) {
                    // For 16-bit channels the loaders get the total bits per pixel (for example 64
                    // for four channels) and the channel count, which sets a stride of two bytes
                    // per channel.
                    result = new Argb32DeltaLoader(options, width, height, samplesPerChannel, totalBitsPerSample, bitsPerSample.length, memoryPool);
                } else {
                    result = new Argb32Loader2(options, width, height, samplesPerChannel, bitsPerSample.length, totalBitsPerSample, memoryPool);
                }
            }
        }

        if (result == null) {
            // The message lists every depth, separated by ", ". For {8, 8} it reads "Unsupported
            // bits per sample 8, 8 count."
            String error = "Unsupported bits per sample ";
            for (int i = 0; i < bitsPerSample.length; i++) {
                error = StringUtils.appendInt(error, bitsPerSample[i]);
                if (i < bitsPerSample.length - 1) {
                    error = StringUtils.concat(error, ", ");
                }
            }
            error = StringUtils.concat(error, " count.");
            throw new ImagingException(error);
        }

        return result;
    }

    /**
     * Raw byte input is supported only for photometric 5 with one of the two CMYK pixel formats;
     * every other format throws NotSupportedException3.
     */
    protected static RasterLoader createRawLoader(TiffOptions2 options, int width, int height, int samplesPerChannel, RawDataSettings2 rawSettings, MemoryScope memoryPool) {
        PixelFormat2 pixelFormat = rawSettings.getPixelFormat();
        if (options.getPhotometric() == 5 && (PixelFormat2.isEqual(pixelFormat, PixelFormat2.createCmyk5()) || PixelFormat2.isEqual(pixelFormat, PixelFormat2.getCmyk()))) {
            return new CmykConverter(options, width, height, samplesPerChannel, rawSettings, memoryPool);
        }

        throw new NotSupportedException3("Color format not supported of the raw loader");
    }

    /**
     * Writes 32 bits per pixel from ARGB ints. When the options carry no ICC profile it converts
     * directly; otherwise it converts through the ColorSpaces transform and that profile.
     */
    private static class Argb32Loader extends RasterLoader {
        private final ColorSpace2 colorModel;

        public Argb32Loader(TiffOptions2 options, int width, int height, int samplesPerChannel, MemoryScope memoryPool) {
            super(options, width, height, samplesPerChannel, 32, memoryPool);
            // The ICC profile from the options; null selects the plain conversion path in
            // writeSamples.
            colorModel = options.getIccProfile();
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] converted;
            if (colorModel == null) {
                converted = PixelConverter.toAlphaBytes(samples, index, count);
            } else {
                converted = PixelConverter.toTransformedBytes(samples, index, count, ColorSpaces.getInstance().getTransform(), colorModel);
            }

            // The converted bytes are appended at bufferPos, and bufferPos advances by their count
            // so the next run follows them. samplesAvailable limits count to what fits at 32 bits
            // per pixel.
            System.arraycopy(converted, 0, buffer, bufferPos, converted.length);
            bufferPos += converted.length;
        }
    }

    /**
     * Writes each pixel as the 16-bit index of the nearest palette color, high byte first.
     * writeChunky may swap each byte pair afterwards, depending on the byte order.
     */
    private static class Palette16Loader extends RasterLoader {
        private final Palette palette;
        /**
         * Nearest-color lookup built once over the palette and reused for every pixel.
         */
        private final CachedPalette colorIndexer;

        public Palette16Loader(TiffOptions2 options, int width, int height, int samplesPerChannel, Palette palette, MemoryScope memoryPool) {
            super(options, width, height, samplesPerChannel, 16, memoryPool);
            if (palette == null) {
                throw new ArgumentNullException2("palette");
            } else {
                this.palette = palette;
                this.colorIndexer = new CachedPalette(this.palette);
            }
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            CachedPalette palIndex = colorIndexer;
            byte[] dst = buffer;
            int dstPos = bufferPos;

            for (int i = 0; i < count; ++i) {
                // The index is split into two bytes. For example, index 300 (0x012C) becomes 0x01
                // then 0x2C.
                int value = palIndex.getNearestColorIndex(samples[index++]);
                dst[dstPos++] = (byte) ((value >> 8) & 0xFF);
                dst[dstPos++] = (byte) (value & 0xFF);
            }

            // And restore working set.
            bufferPos = dstPos;
        }
    }

    /**
     * Same as Palette16Loader, except each index is shifted left so its bits fill the top of the
     * 16-bit sample.
     */
    private static class PaletteShift16Loader extends RasterLoader {
        private final Palette palette;
        private final CachedPalette colorIndexer;

        public PaletteShift16Loader(TiffOptions2 options, int width, int height, int samplesPerChannel, Palette palette, MemoryScope memoryPool) {
            super(options, width, height, samplesPerChannel, 16, memoryPool);
            if (palette == null) {
                throw new ArgumentNullException2("palette");
            } else {
                this.palette = palette;
                this.colorIndexer = new CachedPalette(this.palette);
            }
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            CachedPalette palIndex = colorIndexer;
            byte[] dst = buffer;
            int dstPos = bufferPos;

            // The shift is 16 minus the bits needed for the palette size. For example, 256 entries
            // gives ceilLog2 8 and shift 8, so index 5 is written as 0x0500; 16 entries gives
            // shift 12, so index 3 becomes 0x3000.
            int shift = 16 - TiffRasterFactory.RasterLoader.ceilLog2(palIndex.getEntriesCount());
            for (int i = 0; i < count; ++i) {
                int value = palIndex.getNearestColorIndex(samples[index++]);
                value = value << shift & 0xFFFF;
                dst[dstPos++] = (byte) ((value >> 8) & 0xFF);
                dst[dstPos++] = (byte) (value & 0xFF);
            }

            // And restore working set.
            bufferPos = dstPos;
        }
    }

    /**
     * Writes 16-bit differences between the shifted nearest-palette indices of neighboring pixels
     * in a row. previousIndex keeps the last index between calls, so a row split across calls
     * still differences correctly.
     */
    private static class PaletteDelta16Loader extends RasterLoader {
        private final Palette palette;
        private final CachedPalette colorIndexer;
        private int previousIndex;

        public PaletteDelta16Loader(TiffOptions2 options, int width, int height, int samplesPerChannel, Palette palette, MemoryScope memoryPool) {
            super(options, width, height, samplesPerChannel, 16, memoryPool);
            if (palette == null) {
                throw new ArgumentNullException2("palette");
            } else {
                this.palette = palette;
                this.colorIndexer = new CachedPalette(this.palette);
            }
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            CachedPalette palIndex = colorIndexer;
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int curIndex = previousIndex;

            int shift = 16 - TiffRasterFactory.RasterLoader.ceilLog2(palIndex.getEntriesCount());
            // remains is a local copy of pixelsRemaining. The caller subtracts count only after
            // this method returns, so counting down here finds row ends inside the run.
            long remains = pixelsRemaining;
            for (int i = 0; i < count; ++i) {
                int value = palIndex.getNearestColorIndex(samples[index++]);
                // Subtraction binds tighter than the shift, so the difference is shifted and then
                // masked to 16 bits. For example, with shift 8, previous index 10 and current
                // index 7, the value is -3 << 8 = -768, masked to 0xFD00.
                int delta = value - curIndex << shift & 0xFFFF;
                dst[dstPos++] = (byte) ((delta >> 8) & 0xFF);
                dst[dstPos++] = (byte) (delta & 0xFF);
                --remains;
                // When remains reaches a multiple of width, a row has just ended, so the next
                // pixel is differenced against 0. For example, with width 4 and 8 pixels pending,
                // the reset happens after the 4th and 8th pixel.
                if (remains % width == 0) {
                    curIndex = 0;
                } else {
                    curIndex = value;
                }
            }

            // And restore working set.
            bufferPos = dstPos;
            // Saved for the next call. It is 0 if this run ended exactly at a row boundary.
            previousIndex = curIndex;
        }
    }

    /**
     * Writes 8-bit differences between the nearest-palette indices of neighboring pixels. It is
     * built with one row per batch, so pixelsRemaining covers one row at a time.
     */
    private static class PaletteDelta8Loader extends RasterLoader {
        private final Palette palette;
        private byte previousIndex;
        private final CachedPalette colorIndexer;

        public PaletteDelta8Loader(TiffOptions2 options, int width, int height, Palette palette, MemoryScope memoryPool) {
            super(options, width, height, 1, 8, memoryPool);
            if (palette == null) {
                throw new ArgumentNullException2("palette");
            } else {
                this.palette = palette;
                this.colorIndexer = new CachedPalette(this.palette);
            }
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            CachedPalette palIndex = colorIndexer;
            byte[] dst = buffer;
            int dstPos = bufferPos;
            byte curIndex = previousIndex;

            for (int i = 0; i < count; ++i) {
                byte value = (byte) palIndex.getNearestColorIndex(samples[index++]);
                // The difference is taken on unsigned values and wraps to a byte. For example,
                // previous index 200 and current index 5 give -195, which is stored as 61.
                dst[dstPos++] = (byte) ((value & 0xFF) - (curIndex & 0xFF));
                curIndex = value;
            }

            // And restore working set.
            bufferPos = dstPos;

            // pixelsRemaining has not yet been reduced by this run, so subtracting count tells
            // whether this run finishes the row. If it does, the next row starts differencing from
            // 0.
            if (pixelsRemaining - count == 0) {
                previousIndex = 0;
            } else {
                previousIndex = curIndex;
            }
        }
    }

    /**
     * Writes one byte per pixel holding the nearest palette index.
     */
    private static class Palette8Loader extends RasterLoader {
        private final Palette palette;
        private final CachedPalette colorIndexer;

        public Palette8Loader(TiffOptions2 options, int width, int height, int samplesPerChannel, Palette palette, MemoryScope memoryPool) {
            super(options, width, height, samplesPerChannel, 8, memoryPool);
            if (palette == null) {
                throw new ArgumentNullException2("palette");
            } else {
                this.palette = palette;
                this.colorIndexer = new CachedPalette(this.palette);
            }
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            CachedPalette palIndex = colorIndexer;
            byte[] dst = buffer;
            int dstPos = bufferPos;

            for (int i = 0; i < count; ++i) {
                byte value = (byte) palIndex.getNearestColorIndex(samples[index++]);
                dst[dstPos++] = value;
            }

            // And restore working set.
            bufferPos = dstPos;
        }
    }

    /**
     * Packs two 4-bit palette indices per byte, high nibble first. bitPos 7 means the high nibble
     * is next and 3 means the low nibble; this lets a run start or stop halfway through a byte.
     */
    private static class Palette4Loader extends RasterLoader {
        private final Palette palette;
        private final CachedPalette colorIndexer;

        public Palette4Loader(TiffOptions2 options, int width, int height, int samplesPerChannel, Palette palette, MemoryScope memoryPool) {
            super(options, width, height, samplesPerChannel, 4, memoryPool);
            if (palette == null) {
                throw new ArgumentNullException2("palette");
            } else {
                this.palette = palette;
                this.colorIndexer = new CachedPalette(this.palette);
            }
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            CachedPalette palIndex = colorIndexer;
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int bitpos = bitPos;

            while (count > 0) {
                // The number of pixels that still fit in the current byte. bitPos 7 gives (8 >> 2)
                // = 2, and bitPos 3 gives 1.
                int countAt = MathHelper.min((bitpos + 1) >> 2, count);
                // The byte is read back before writing so a nibble written by an earlier run, or
                // carried to index 0 by writeChunky, is kept.
                byte drain = buffer[dstPos];
                for (int i = 0; i < countAt; ++i) {
                    int value = palIndex.getNearestColorIndex(samples[index++]);
                    int shift = bitpos - 3;
                    // shift is 4 for the high nibble and 0 for the low one. The mask clears that
                    // nibble, then the index is ORed in.
                    drain = (byte) ((byte) (drain & (byte) (~(0x0F << shift))) | (byte) (value << shift));
                    bitpos -= 4;
                }

                dst[dstPos] = drain;
                count -= countAt;
                // After the low nibble is written, bitpos drops to -1; writing moves on to the
                // next byte at its high nibble.
                if (bitpos < 0) {
                    bitpos = 7;
                    dstPos++;
                }
            }

            // And restore working set.
            bufferPos = dstPos;
            bitPos = bitpos;
        }
    }

    /**
     * Packs one bit per pixel, most significant bit first. A pixel whose nearest palette index is
     * 1 sets its bit, and any other index clears it.
     */
    private static class Palette1Loader extends RasterLoader {
        private final Palette palette;
        private final CachedPalette colorIndexer;

        public Palette1Loader(TiffOptions2 options, int width, int height, int samplesPerChannel, Palette palette, MemoryScope memoryPool) {
            super(options, width, height, samplesPerChannel, 1, memoryPool);
            if (palette == null) {
                throw new ArgumentNullException2("palette");
            } else {
                this.palette = palette;
                this.colorIndexer = new CachedPalette(this.palette);
            }
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            CachedPalette palIndex = colorIndexer;
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int bitpos = bitPos;

            while (count > 0) {
                // Bits left in the current byte, from bitpos down to 0. For example, a fresh byte
                // (bitpos 7) takes up to 8 pixels and bitpos 2 takes 3.
                int countAt = MathHelper.min((bitpos + 1), count);
                byte drain = buffer[dstPos];
                for (int i = 0; i < countAt; ++i) {
                    int value = palIndex.getNearestColorIndex(samples[index++]);
                    // Mask for the pixel's bit. Setting or clearing it leaves the other bits of
                    // the byte as they were.
                    byte bitdrain = (byte) (1 << bitpos);
                    if (value == 1) {
                        drain = (byte) (drain | bitdrain);
                    } else {
                        drain = (byte) (drain & (byte) (~bitdrain));
                    }

                    --bitpos;
                }

                dst[dstPos] = drain;
                count -= countAt;
                if (bitpos < 0) {
                    bitpos = 7;
                    dstPos++;
                }
            }

            // And restore working set.
            bufferPos = dstPos;
            bitPos = bitpos;
        }
    }

    /**
     * Converts each pixel through the YCbCrConverter lookup table into three 8-bit components and
     * writes their differences from the previous pixel in the row. The last components are kept
     * between calls.
     */
    private static class Rgb24PredictorLoader extends YCbCrConverter {
        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;

        public Rgb24PredictorLoader(int w, int h, int totalBitsPerSample, TiffOptions2 rasterInfo, MemoryScope memoryPool) {
            super(w, h, 1, totalBitsPerSample, rasterInfo, memoryPool);
            // One row is the pending batch, so the reset below happens at every row end.
            pixelsRemaining = w;
        }

        @Override
        protected void writeSamples(int[] source, int index, int count) {
            // The table is read as nine blocks of 256 ints. Each output sums one entry per input
            // channel and drops 16 fractional bits.
            int[] ycc2rgb = lookupTable;
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int iprevR = prevRed & 0xFF;
            int iprevG = prevGreen & 0xFF;
            int iprevB = prevBlue & 0xFF;

            for (int i = 0; i < count; ++i) {
                int color = source[index++];
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;
                // The first output sums blocks 0 to 2, the second sums blocks 6 to 8, and the
                // third sums blocks 3 to 5, each indexed by the matching input byte.
                int r = ((ycc2rgb[red + 0] + ycc2rgb[green + 256] + ycc2rgb[blue + 512]) >> 16);
                int g = ((ycc2rgb[red + 1536] + ycc2rgb[green + 1792] + ycc2rgb[blue + 2048]) >> 16);
                int b = ((ycc2rgb[red + 768] + ycc2rgb[green + 1024] + ycc2rgb[blue + 1280]) >> 16);
                // The fixed-point sums can fall outside 0..255, so each is clamped before use as a
                // byte and as the next reference.
                if (r < 0) {
                    r = 0;
                } else if (r > 255) {
                    r = 255;
                }

                if (g < 0) {
                    g = 0;
                } else if (g > 255) {
                    g = 255;
                }

                if (b < 0) {
                    b = 0;
                } else if (b > 255) {
                    b = 255;
                }

                // Differences wrap to a byte. For example, previous 250 and current 4 give -246,
                // which is stored as 10.
                dst[dstPos++] = (byte) (r - iprevR);
                dst[dstPos++] = (byte) (g - iprevG);
                dst[dstPos++] = (byte) (b - iprevB);
                iprevR = r;
                iprevG = g;
                iprevB = b;
            }

            // And restore working set.
            bufferPos = dstPos;

            // If this run completes the row, the next row differences from 0; otherwise the
            // clamped components carry over to the next call.
            if (pixelsRemaining - count == 0) {
                prevRed = 0;
                prevGreen = 0;
                prevBlue = 0;
            } else {
                prevRed = (byte) iprevR;
                prevGreen = (byte) iprevG;
                prevBlue = (byte) iprevB;
            }
        }
    }

    /**
     * Same conversion and clamping as Rgb24PredictorLoader, written as three plain bytes per pixel
     * with no differencing.
     */
    private static class Rgb24TableLoader extends YCbCrConverter {
        public Rgb24TableLoader(int w, int h, int samplesPerChannel, TiffOptions2 rasterInfo, MemoryScope memoryPool) {
            super(w, h, samplesPerChannel, 24, rasterInfo, memoryPool);
        }

        @Override
        protected void writeSamples(int[] source, int index, int count) {
            int[] ycc2rgb = lookupTable;
            byte[] dst = buffer;
            int dstPos = bufferPos;

            for (int i = 0; i < count; ++i) {
                int color = source[index++];
                int red = (color >> 16) & 0xFF & 0xFF;
                int green = (color >> 8) & 0xFF & 0xFF;
                int blue = color & 0xFF & 0xFF;
                int r = ((ycc2rgb[red + 0] + ycc2rgb[green + 256] + ycc2rgb[blue + 512]) >> 16);
                int g = ((ycc2rgb[red + 1536] + ycc2rgb[green + 1792] + ycc2rgb[blue + 2048]) >> 16);
                int b = ((ycc2rgb[red + 768] + ycc2rgb[green + 1024] + ycc2rgb[blue + 1280]) >> 16);
                if (r < 0) {
                    r = 0;
                } else if (r > 255) {
                    r = 255;
                }

                if (g < 0) {
                    g = 0;
                } else if (g > 255) {
                    g = 255;
                }

                if (b < 0) {
                    b = 0;
                } else if (b > 255) {
                    b = 255;
                }

                dst[dstPos++] = (byte) r;
                dst[dstPos++] = (byte) g;
                dst[dstPos++] = (byte) b;
            }

            // And restore working set.
            bufferPos = dstPos;
        }
    }

    /**
     * For 16-bit-per-channel output with differencing. Each 8-bit channel difference is written
     * into the first byte of a two-byte slot whose second byte is 0, in R, G, B, A order. The
     * previous values carry across calls and reset to 0 at each row end.
     */
    private static class Argb32DeltaLoader extends RasterLoader {
        private final int channelCount;
        private byte prevAlpha;
        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;
        private final boolean premultiplied;

        public Argb32DeltaLoader(TiffOptions2 rasterInfo, int w, int h, int samplesPerChannel, int bitsPerSample, int channelCount, MemoryScope memoryPool) {
            super(rasterInfo, w, h, samplesPerChannel, bitsPerSample, memoryPool);
            this.channelCount = channelCount;
            // Extra-samples value 1 turns on premultiplying the color channels by alpha before
            // differencing.
            this.premultiplied = this.imageInfo.getExtraSamples() == 1;
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            // The number of bytes per pixel, two per channel. For example, 4 channels give 8. Only
            // the first eight bytes of each pixel are written.
            int pixelCount = channelCount * 2;
            int curRed = prevRed & 0xFF;
            int curGreen = prevGreen & 0xFF;
            int curBlue = prevBlue & 0xFF;
            int curAlpha = prevAlpha & 0xFF;
            long remains = pixelsRemaining;
            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];
                int a = (clr >> 24) & 0xFF;

                int red = (clr >> 16) & 0xFF;
                int green = (clr >> 8) & 0xFF;
                int blue = clr & 0xFF;
                if (premultiplied) {
                    // Integer premultiply. For example, red 200 with alpha 128 gives 25600 / 255 =
                    // 100.
                    red = red * a / 255;
                    green = green * a / 255;
                    blue = blue * a / 255;
                }

                dst[dstPos] = (byte) (red - curRed);
                dst[dstPos + 1] = 0;
                dst[dstPos + 2] = (byte) (green - curGreen);
                dst[dstPos + 3] = 0;
                dst[dstPos + 4] = (byte) (blue - curBlue);
                dst[dstPos + 5] = 0;
                dst[dstPos + 6] = (byte) (a - curAlpha);
                dst[dstPos + 7] = 0;
                dstPos += pixelCount;
                --remains;
                // Same row-end test as PaletteDelta16Loader: once remains reaches a multiple of
                // width, the next pixel differences from 0.
                if (remains % width == 0) {
                    curAlpha = 0;
                    curRed = 0;
                    curGreen = 0;
                    curBlue = 0;
                } else {
                    // Storing through a byte cast can make these values negative (200 becomes
                    // -56). Only the low 8 bits of the next difference are written, so the result
                    // is unchanged: 200 - (-56) = 256 is stored as 0, like 200 - 200.
                    curAlpha = (byte) a;
                    curRed = (byte) red;
                    curGreen = (byte) green;
                    curBlue = (byte) blue;
                }
            }
            // And restore working set.
            this.bufferPos = dstPos;

            prevRed = (byte) curRed;
            prevGreen = (byte) curGreen;
            prevBlue = (byte) curBlue;
            prevAlpha = (byte) curAlpha;
        }
    }

    /**
     * For 8-bit channels with differencing. It writes R, G, B, A differences into the first four
     * bytes of each pixel and steps by stride bytes, one per channel. DeltaLoader keeps one row
     * per batch and resets the carried values at row end.
     */
    private static class Rgba32DeltaLoader extends DeltaLoader {
        private final int stride;

        public Rgba32DeltaLoader(TiffOptions2 rasterInfo, int w, int h, int bitsPerSample, int stride, MemoryScope memoryPool) {
            super(rasterInfo, w, h, bitsPerSample, memoryPool);
            this.stride = stride;
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            // Bytes per pixel equal the channel count. For example, 5 channels give 5 bytes, and
            // the fifth byte is not written here.
            int maxValue = stride;
            int curRed = prevRed & 0xFF;
            int curGreen = prevGreen & 0xFF;
            int curBlue = prevBlue & 0xFF;
            int curAlpha = prevAlpha & 0xFF;

            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];
                int curAlphaInt = (clr >> 24) & 0xFF;
                int redInt = (clr >> 16) & 0xFF;
                int greenInt = (clr >> 8) & 0xFF;
                int blueInt = clr & 0xFF;
                dst[dstPos] = (byte) (redInt - curRed);
                dst[dstPos + 1] = (byte) (greenInt - curGreen);
                dst[dstPos + 2] = (byte) (blueInt - curBlue);
                dst[dstPos + 3] = (byte) (curAlphaInt - curAlpha);
                dstPos += maxValue;
                curAlpha = curAlphaInt;
                curRed = redInt;
                curGreen = greenInt;
                curBlue = blueInt;
            }

            this.bufferPos = dstPos;
            prevRed = (byte) curRed;
            prevGreen = (byte) curGreen;
            prevBlue = (byte) curBlue;
            prevAlpha = (byte) curAlpha;
            // Called after the carried values are stored so that, at the end of a row, the reset
            // to 0 wins.
            this.resetWhenComplete(count);
        }
    }

    /**
     * Writes three 8-bit channel differences, each in the first byte of a two-byte slot, six bytes
     * per pixel. The row-end reset uses the same remains countdown as the other 16-bit
     * differencing loaders.
     */
    private static class Rgb48DeltaLoader extends RasterLoader {
        private int prevRed;
        private int prevGreen;
        private int prevBlue;

        public Rgb48DeltaLoader(TiffOptions2 rasterInfo, int w, int h, int samplesPerChannel, MemoryScope memoryPool) {
            super(rasterInfo, w, h, samplesPerChannel, 48, memoryPool);
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int curRed = prevRed;
            int curGreen = prevGreen;
            int curBlue = prevBlue;

            long remains = pixelsRemaining;
            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];

                int red = (clr >> 16) & 0xFF;
                int green = (clr >> 8) & 0xFF;
                int blue = clr & 0xFF;

                dst[dstPos + 0] = (byte) (red - curRed);
                dst[dstPos + 1] = 0;
                dst[dstPos + 2] = (byte) (green - curGreen);
                dst[dstPos + 3] = 0;
                dst[dstPos + 4] = (byte) (blue - curBlue);
                dst[dstPos + 5] = 0;
                dstPos += 6;
                --remains;

                // At a row boundary the next pixel differences from 0; otherwise the current
                // channels become the reference.
                if (remains % width == 0) {
                    curRed = 0;
                    curGreen = 0;
                    curBlue = 0;
                } else {
                    curRed = red;
                    curGreen = green;
                    curBlue = blue;
                }
            }
            // And restore working set.
            this.bufferPos = dstPos;

            prevRed = curRed;
            prevGreen = curGreen;
            prevBlue = curBlue;
        }
    }

    /**
     * Writes three bytes per pixel holding R, G and B differences from the previous pixel. The
     * reset at row end comes from DeltaLoader.
     */
    private static class Rgb24DeltaLoader extends DeltaLoader {
        public Rgb24DeltaLoader(TiffOptions2 rasterInfo, int w, int h, MemoryScope memoryPool) {
            super(rasterInfo, w, h, 24, memoryPool);
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int curRed = prevRed & 0xFF;
            int curGreen = prevGreen & 0xFF;
            int curBlue = prevBlue & 0xFF;

            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];

                int curRedInt = (clr >> 16) & 0xFF;
                int curGreenInt = (clr >> 8) & 0xFF;
                int curBlueInt = clr & 0xFF;
                dst[dstPos] = (byte) (curRedInt - curRed);
                dst[dstPos + 1] = (byte) (curGreenInt - curGreen);
                dst[dstPos + 2] = (byte) (curBlueInt - curBlue);
                dstPos += 3;
                curRed = curRedInt;
                curGreen = curGreenInt;
                curBlue = curBlueInt;
            }
            // And restore working set.
            bufferPos = dstPos;

            prevRed = (byte) curRed;
            prevGreen = (byte) curGreen;
            prevBlue = (byte) curBlue;
            this.resetWhenComplete(count);
        }
    }

    /**
     * Writes 8-bit R, G, B, A values into two-byte slots with a 0 second byte, with no
     * differencing. Color channels are premultiplied by alpha when extra samples is 1.
     */
    private static class Argb32Loader2 extends RasterLoader {
        private final int channelCount;
        private final boolean premultiplied;

        public Argb32Loader2(TiffOptions2 rasterInfo, int w, int h, int samplesPerChannel, int channelCount, int bitsPerSample, MemoryScope memoryPool) {
            super(rasterInfo, w, h, samplesPerChannel, bitsPerSample, memoryPool);
            this.channelCount = channelCount;
            this.premultiplied = this.imageInfo.getExtraSamples() == 1;
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int pixelCount = channelCount * 2;
            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];
                int a = (clr >> 24) & 0xFF;
                int red = (clr >> 16) & 0xFF;
                int green = (clr >> 8) & 0xFF;
                int blue = clr & 0xFF;
                if (premultiplied) {
                    red = red * a / 255;
                    green = green * a / 255;
                    blue = blue * a / 255;
                }

                dst[dstPos] = (byte) red;
                dst[dstPos + 1] = 0;
                dst[dstPos + 2] = (byte) green;
                dst[dstPos + 3] = 0;
                dst[dstPos + 4] = (byte) blue;
                dst[dstPos + 5] = 0;
                dst[dstPos + 6] = (byte) a;
                dst[dstPos + 7] = 0;
                dstPos += pixelCount;
            }
            // And restore working set.
            this.bufferPos = dstPos;
        }
    }

    /**
     * Reorders each ARGB int into R, G, B, A bytes at the start of a pixelStride-byte slot. For
     * example, 0x80112233 becomes 0x11, 0x22, 0x33, 0x80.
     */
    private static class Argb32ReorderLoader extends RasterLoader {
        private final int pixelStride;

        public Argb32ReorderLoader(TiffOptions2 rasterInfo, int w, int h, int samplesPerChannel, int pixelStride, int bitsPerSample, MemoryScope memoryPool) {
            super(rasterInfo, w, h, samplesPerChannel, bitsPerSample, memoryPool);
            this.pixelStride = pixelStride;
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            int pixelCount = pixelStride;
            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];
                // Only the low 8 bits survive the cast, so no mask is needed for alpha.
                byte a = (byte) (clr >> 24);
                byte r = (byte) ((clr >> 16) & 0xFF);
                byte g = (byte) ((clr >> 8) & 0xFF);
                byte b = (byte) (clr & 0xFF);
                dst[dstPos] = r;
                dst[dstPos + 1] = g;
                dst[dstPos + 2] = b;
                dst[dstPos + 3] = a;
                dstPos += pixelCount;
            }
            // And restore working set.
            bufferPos = dstPos;
        }
    }

    /**
     * Writes R, G and B each into the first byte of a two-byte slot whose second byte is 0, six
     * bytes per pixel, with alpha dropped.
     */
    private static class Rgb48Loader extends RasterLoader {
        public Rgb48Loader(TiffOptions2 rasterInfo, int w, int h, int samplesPerChannel, MemoryScope memoryPool) {
            super(rasterInfo, w, h, samplesPerChannel, 48, memoryPool);
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];
                int r = (clr >> 16) & 0xFF;
                int g = (clr >> 8) & 0xFF;
                int b = clr & 0xFF;
                dst[dstPos] = (byte) r;
                dst[dstPos + 1] = 0;
                dst[dstPos + 2] = (byte) g;
                dst[dstPos + 3] = 0;
                dst[dstPos + 4] = (byte) b;
                dst[dstPos + 5] = 0;
                dstPos += 6;
            }
            // And restore working set.
            bufferPos = dstPos;
        }
    }

    /**
     * Writes three bytes per pixel after scaling each color channel by alpha / 255; the alpha
     * itself is not written.
     */
    private static class Rgb24AlphaLoader extends RasterLoader {
        public Rgb24AlphaLoader(TiffOptions2 rasterInfo, int w, int h, int samplesPerChannel, MemoryScope memoryPool) {
            super(rasterInfo, w, h, samplesPerChannel, 24, memoryPool);
        }

        @Override
        protected void writeSamples(int[] samples, int index, int count) {
            byte[] dst = buffer;
            int dstPos = bufferPos;
            for (int i = 0; i < count; ++i) {
                int clr = samples[index++];
                // For example, alpha 128 gives about 0.502, so red 200 becomes about 100.4 before
                // TypeUtils.toByte converts it.
                float alpha = ((clr >> 24) & 0xFF) / 255f;
                byte r = TypeUtils.toByte(((clr >> 16) & 0xFF) * alpha);
                byte g = TypeUtils.toByte(((clr >> 8) & 0xFF) * alpha);
                byte b = TypeUtils.toByte((clr & 0xFF) * alpha);
                dst[dstPos++] = r;
                dst[dstPos++] = g;
                dst[dstPos++] = b;
            }
            // And restore working set.
            bufferPos = dstPos;
        }
    }

    /**
     * Shared state for the 8-bit differencing loaders: the last channel values of the current row,
     * kept between writeSamples calls.
     */
    private abstract static class DeltaLoader extends RasterLoader {
        protected byte prevRed;
        protected byte prevGreen;
        protected byte prevBlue;
        protected byte prevAlpha;

        protected DeltaLoader(TiffOptions2 rasterInfo, int w, int h, int bitsPerSample, MemoryScope memoryPool) {
            super(rasterInfo, w, h, 1, bitsPerSample, memoryPool);
            // One row is pending per batch, so the completion check in resetWhenComplete matches
            // the end of every row.
            this.pixelsRemaining = w;
        }

        /**
         * Must be called before the caller reduces pixelsRemaining by count. Then a zero
         * difference means this run finished the row, and the carried values are cleared.
         */
        protected void resetWhenComplete(int count) {
            if (pixelsRemaining - count == 0) {
                this.prevAlpha = 0;
                this.prevRed = 0;
                this.prevGreen = 0;
                this.prevBlue = 0;
            }
        }
    }

    /**
     * Holds the packing state shared by every format: the output buffer, the byte and bit write
     * positions, and how many pixels and rows are still due. It also runs the loops that call
     * writeSamples, flush to the sink and start the next batch of rows.
     */
    public abstract static class RasterLoader extends DisposableBase {
        protected final MemoryScope memoryPool;
        /**
         * Pixels per row. Used to derive batch sizes, row ends and subsampling heights.
         */
        protected int width;
        /**
         * Pixels still expected before the current batch of rows is complete. Subclasses read it
         * before writeChunky subtracts the run they just wrote.
         */
        protected long pixelsRemaining;
        /**
         * Byte buffer for one batch, which may be smaller when the memory scope is limited.
         */
        protected byte[] buffer;
        /**
         * Index of the byte now being filled.
         */
        protected int bufferPos;
        /**
         * Next bit to write in buffer[bufferPos]. 7 is the most significant bit, and 7 also means
         * the byte is still empty.
         */
        protected int bitPos;
        protected TiffOptions2 imageInfo;
        /**
         * Rows not yet written. Each completed batch reduces it, and the next batch is sized from
         * what is left.
         */
        private int rowsRemaining;
        private int bitsPerSample;
        /**
         * Used as the number of rows per batch. pixelsRemaining is this times width, and each
         * completed batch advances by at most this many rows.
         */
        private int samplesPerChannel;
        /**
         * True for photometric 6 unless compression is 6 or 7. When set, buffers are passed
         * through a SubsamplingBase transform before being written.
         */
        private boolean isYCbCr;

        protected RasterLoader(TiffOptions2 options, int width, int height, int samplesPerChannel, int bitsPerSample, MemoryScope memoryPool) {
            this.imageInfo = options;
            this.isYCbCr = this.imageInfo.getPhotometric() == 6 && this.imageInfo.getCompression() != 7 && this.imageInfo.getCompression() != 6;
            this.memoryPool = memoryPool;
            this.configure(width, height, samplesPerChannel, bitsPerSample);
        }

        @Override
        protected void releaseManagedResources() {
            // Release this loader from the memory pool
            memoryPool.<RasterLoader>releaseProcessor(this);
            super.releaseManagedResources();
        }

        /**
         * Planar configuration 1 interleaves channels and 2 writes one plane per channel. Any
         * other value writes nothing.
         */
        public void writeInts(int[] samples, BufferedSink sink) {
            switch(imageInfo.getPlanarConfiguration()) {
                case 1:
                    this.writeChunky(samples, sink);
                    break;
                case 2:
                    this.writePlanar(samples, sink);
            }
        }

        public void writeBytes(byte[] bytes, BufferedSink sink) {
            switch(imageInfo.getPlanarConfiguration()) {
                case 1:
                    this.writeChunky(bytes, sink);
                    break;
                case 2:
                    this.writePlanar(bytes, sink);
            }
        }

        /**
         * Smallest p with 2^p >= v. For example, 256 gives 8, 200 gives 8 and 257 gives 9; any v
         * of 1 or less gives 0.
         */
        protected static int ceilLog2(int v) {
            int p = 0;
            int q = 1;
            while (q < v) {
                q <<= 1;
                ++p;
            }
            return p;
        }

        /**
         * Must pack count pixels from samples[index..] and advance bufferPos and bitPos past them.
         * The caller has already checked that they fit and that they do not pass the end of the
         * batch.
         */
        protected abstract void writeSamples(int[] samples, int index, int count);

        /**
         * Byte input is rejected unless a subclass overrides this overload.
         */
        protected void writeSamples(byte[] samples, int index, int count) {
            throw new NotSupportedException2();
        }

        /**
         * Allowed run length: the smallest of the samples requested, the samples that fit in the
         * free bits of the buffer, and the pixels left in the batch. Free bits are the unused
         * bytes times 8, minus the bits already used in the current byte. For example, length 10,
         * bufferPos 3 and bitPos 3 give 56 - 4 = 52 bits, which is 13 samples at 4 bits.
         */
        private long samplesAvailable(long samplesCount) {
            return (long)MathHelper.min(MathHelper.min(samplesCount, (((long)this.buffer.length - this.bufferPos) * 8L - (long)(7 - this.bitPos)) / (long)this.bitsPerSample), this.pixelsRemaining);
        }

        /**
         * Resets the geometry and allocates a new buffer. The constructor calls it once, and
         * writePlanar calls it again for each plane.
         */
        private void configure(int w, int h, int samplesPerChannel, int bitsPerSample) {
            this.bitPos = 7;
            this.bitsPerSample = bitsPerSample;
            this.width = w;
            this.samplesPerChannel = samplesPerChannel;
            this.rowsRemaining = h;
            // When a row does not end on a byte boundary, batches are cut to one row. That way
            // each row's padded last byte is flushed on its own. For example, a width of 10 at 1
            // bit gives 10 bits, so it is padded.
            boolean hasPadding = w * bitsPerSample % 8 != 0;
            if (hasPadding) {
                this.samplesPerChannel = 1;
            }

            this.pixelsRemaining = (long)this.samplesPerChannel * (long)w;
            if (this.pixelsRemaining >= 4294967295L) {
                throw new ImagingException(StringUtils.format("The total count of pixels can't exceed {0}", new Object[]{4294967295L}));
            } else {
                // Row bytes, rounded up, times rows per batch. For example, width 100 at 24 bits
                // with 16 rows gives 300 × 16 = 4800 bytes.
                long bufferLen = (w * bitsPerSample + 7) / 8 * this.samplesPerChannel;
                if (bufferLen > 4294967295L) {
                    throw new ImagingException(StringUtils.format("The total buffer length {0} exceeds {1} bytes.", new Object[]{bufferLen, 4294967295L}));
                } else {
                    if (this.memoryPool.isLimited()) {
                        // With a limited scope the buffer takes what the scope grants, but never
                        // more than the full batch and never less than bitsPerSample / 8 bytes.
                        bufferLen = MathHelper.max(MathHelper.min(this.memoryPool.<RasterLoader>getProcessorUsage(this), bufferLen), (long)(bitsPerSample / 8));
                    }

                    this.buffer = (byte[]) AllocationFactory.getAllocator(0).allocateArray(byte.class, bufferLen);
                    // The buffer must hold at least one sample. For example, 2 bytes at 32 bits
                    // per sample gives 16 / 32 = 0, which stops here.
                    if ((long)(this.buffer.length * 8 / bitsPerSample) == 0L) {
                        throw new ImagingException("The buffer allocated is too small. Cannot continue execution.");
                    }
                }
            }
        }

        /**
         * Fills the buffer through writeSamples in runs sized by samplesAvailable. It flushes when
         * the batch is finished or no whole sample fits, then refills pixelsRemaining for the next
         * batch. The loop ends when the input is used up or no rows remain.
         */
        private void writeChunky(Object inputData, BufferedSink writing) {
            long position = 0L;
            // The int view is used whenever it is present, and it picks which writeSamples
            // overload runs.
            int[] intButter = TypeUtils.<int[]>castTo(inputData, int[].class);
            byte[] byteButter = TypeUtils.<byte[]>castTo(inputData, byte[].class);
            if (byteButter == null && intButter == null) {
                throw new ArgumentNullException2("ConvertChunkyData - Input pixels is null");
            } else {
                long samplesTotal = intButter == null ? (long)byteButter.length : (long)intButter.length;
                long bufferLength = (long)this.buffer.length;
                // The first channel's depth and the byte order decide whether each byte pair is
                // swapped before writing.
                int rawFormat = this.imageInfo.getBitsPerSample()[0] & '\uffff';
                int byteOrder = this.imageInfo.getByteOrder();

                // samplesAvailable returns 0 once the input is exhausted or, after the last batch,
                // once pixelsRemaining is 0, which ends the loop.
                for(long input = this.samplesAvailable(samplesTotal - position); input > 0L; input = this.samplesAvailable(samplesTotal - position)) {
                    if (intButter != null) {
                        this.writeSamples(intButter, (int)position, (int)input);
                    } else {
                        this.writeSamples(byteButter, (int)position, (int)input);
                    }

                    position += input;
                    this.pixelsRemaining -= input;
                    long left = ((bufferLength - (long)this.bufferPos) * 8L - (long)(7 - this.bitPos)) / (long)this.bitsPerSample;
                    if (this.pixelsRemaining == 0L || left == 0L) {
                        // A finished batch that stops inside a byte still counts that byte. For
                        // example, 10 one-bit pixels leave bufferPos 1 and bitPos 5, so 2 bytes
                        // are written.
                        if (this.pixelsRemaining == 0L && this.bitPos != 7) {
                            ++this.bufferPos;
                        }

                        byte[] output = this.buffer;
                        int length = this.bufferPos;
                        if (this.isYCbCr) {
                            // The subsampling transform gets a height derived from the pixels of
                            // the last run.
                            int height = (int)(input / (long)this.width);
                            output = SubsamplingBase.createTransform(this.imageInfo, this.width, height).apply(this.buffer);
                            length = output.length;
                        }

                        // With 16-bit samples and byte order 18761, every byte pair of the output
                        // is swapped before writing.
                        if (rawFormat == 16 && byteOrder == 18761) {
                            for(int i = 0; i < length; i += 2) {
                                byte swapBuf = output[i];
                                output[i] = output[i + 1];
                                output[i + 1] = swapBuf;
                            }
                        }

                        writing.write(output, length);
                        // At the end of a batch the sink is told how many rows were completed. The
                        // next batch gets at most samplesPerChannel rows. For example, height 10
                        // with 4 rows per batch gives batches of 4, 4 and 2; after the third,
                        // pixelsRemaining becomes 0 and the loop stops.
                        if (this.pixelsRemaining == 0L) {
                            int planeHop = MathHelper.min(this.rowsRemaining, this.samplesPerChannel);
                            writing.skip(planeHop);
                            this.rowsRemaining -= planeHop;
                            planeHop = MathHelper.min(this.rowsRemaining, this.samplesPerChannel);
                            this.pixelsRemaining = (long)(this.width * planeHop);
                            this.bitPos = 7;
                        } else if (this.bufferPos > 0 && (long)this.bufferPos < bufferLength && this.bitPos < 7) {
                            this.buffer[0] = this.buffer[this.bufferPos];
                        }

                        this.bufferPos = 0;
                    }
                }

            }
        }

        /**
         * Writes one plane per channel. For each plane it reconfigures the buffer, resets the sink
         * through its Action, and encodes the whole input interleaved again with writeSamples. At
         * each flush it copies just that channel's bits into planeBuf and writes them. The sink
         * must also be an Action.
         */
        private void writePlanar(Object inputdata, BufferedSink writing) {
            if (writing == null) {
                throw new ArgumentNullException2("partialDataWriter");
            } else {
                int[] intButter = TypeUtils.<int[]>castTo(inputdata, int[].class);
                byte[] byteButter = TypeUtils.<byte[]>castTo(inputdata, byte[].class);
                if (byteButter == null && intButter == null) {
                    throw new ArgumentNullException2("ConvertPlanarData - Input pixels is null");
                } else {
                    // The sink's Action is run before each plane; a sink that is not an Action
                    // makes planar output fail with the compression value in the message.
                    Action resetPlanePixels = TypeUtils.castTo(writing, Action.class);
                    if (resetPlanePixels == null) {
                        throw new ImagingException(StringUtils.format("Processing of image data with planar configuration isn't supported for compression={0}", new Object[]{this.imageInfo.getCompression()}));
                    } else {
                        int origBitPos = this.bitPos;
                        int origBPS = this.bitsPerSample;
                        int origW = this.width;
                        int origSPC = this.samplesPerChannel;
                        int origRemains = this.rowsRemaining;
                        int samplesAll = this.imageInfo.getBitsPerSample().length;
                        int channelShift = this.imageInfo.getTotalBitsPerSample();
                        int byteOrder = this.imageInfo.getByteOrder();
                        // Holds one plane's share of the interleaved buffer. For example, a
                        // 300-byte buffer with 3 channels gives 100 bytes.
                        byte[] planeBuf = new byte[(int)((long)this.buffer.length / (long)samplesAll)];
                        int planeUpStart = 0;

                        for(int plane = 0; plane < samplesAll; ++plane) {
                            int offsetPlane = this.imageInfo.getBitsPerSample()[plane] & '\uffff';
                            // Restarts each plane with the original width, rows, batch size and
                            // sample size. This allocates a new buffer and resets bitPos,
                            // pixelsRemaining and rowsRemaining.
                            this.configure(origW, origRemains, origSPC, origBPS);
                            resetPlanePixels.run();
                            long position = 0L;
                            long samplesTotal = intButter == null ? (long)byteButter.length : (long)intButter.length;
                            // Read again after configure, because each plane may get a buffer of a
                            // different length.
                            long bufferLength = (long)this.buffer.length;

                            for(long input = this.samplesAvailable(samplesTotal - position); input > 0L; input = this.samplesAvailable(samplesTotal - position)) {
                                if (intButter != null) {
                                    this.writeSamples(intButter, (int)position, (int)input);
                                } else {
                                    this.writeSamples(byteButter, (int)position, (int)input);
                                }

                                position += input;
                                this.pixelsRemaining -= input;
                                long samplesLeft = ((bufferLength - (long)this.bufferPos) * 8L - (long)(7 - this.bitPos)) / (long)this.bitsPerSample;
                                if (this.pixelsRemaining == 0L || samplesLeft == 0L) {
                                    if (this.pixelsRemaining == 0L && this.bitPos != 7) {
                                        ++this.bufferPos;
                                    }

                                    // Gather this plane's bits from the interleaved buffer
                                    int sourceBit = planeUpStart;
                                    int bitsReserved = 0;

                                    for(int i = 0; i < input; ++i) {
                                        BitCopy.copyBits(this.buffer, sourceBit, planeBuf, bitsReserved, offsetPlane);
                                        sourceBit += channelShift;
                                        bitsReserved += offsetPlane;
                                    }

                                    byte[] output = planeBuf;
                                    // Bits rounded up to whole bytes. For example, 10 pixels at 8
                                    // bits give 10 bytes, and 10 pixels at 1 bit give 2 bytes.
                                    int length = (int)(((long)offsetPlane * input + 7L) / 8L);
                                    // Only planes 1 and 2 of a YCbCr image are block-averaged by
                                    // SubsamplingBase; plane 0 is written at full size.
                                    if (this.isYCbCr && (plane == 1 || plane == 2)) {
                                        int height = (int)(input / (long)this.width);
                                        output = (new SubsamplingBase(this.imageInfo, this.width, height)).averageBlocks(planeBuf);
                                        length = output.length;
                                    }

                                    // The swap test uses this plane's own depth, unlike
                                    // writeChunky, which uses the first channel's depth.
                                    if (offsetPlane == 16 && byteOrder == 18761) {
                                        for(int i = 0; i < length; i += 2) {
                                            byte swapBuf = output[i];
                                            output[i] = output[i + 1];
                                            output[i + 1] = swapBuf;
                                        }
                                    }

                                    writing.write(output, length);
                                    if (this.pixelsRemaining == 0L) {
                                        int planeHop = MathHelper.min(this.rowsRemaining, this.samplesPerChannel);
                                        writing.skip(planeHop);
                                        this.rowsRemaining -= planeHop;
                                        planeHop = MathHelper.min(this.rowsRemaining, this.samplesPerChannel);
                                        this.pixelsRemaining = (long)(this.width * planeHop);
                                        this.bitPos = 7;
                                    } else if (this.bufferPos > 0 && (long)this.bufferPos < bufferLength && this.bitPos < 7) {
                                        this.buffer[0] = this.buffer[this.bufferPos];
                                    }

                                    this.bufferPos = 0;
                                }
                            }

                            // The next plane's bits start right after this one's within each
                            // interleaved pixel.
                            planeUpStart += offsetPlane;
                        }

                    }
                }
            }
        }
    }
}
