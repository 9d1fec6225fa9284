/*
 * Converts ARGB pixels into packed TIFF strip or tile sample bytes and streams them to an
 * IAdvancedBufferProcessor. The createWriter overloads read bits per sample, photometric and
 * predictor from TiffOptions and either return a writer or throw. Each writer appends pixels at
 * the shared bufferPos/bitPos cursors through two writeRow overloads, one for int arrays and one
 * for tile readers. TiffPixelWriterBase owns the buffer and the remainingPixels/remainingRows
 * counters. Its writeInts and writeBytes route by planar configuration and tiling, call writeRow
 * in chunks that fit the buffer, flush full buffers and call finishRows at each strip end.
 * Predictor writers keep previous samples between calls and reset them at row ends.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.enums.TiffCompressions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.tiff.cmyk.CmykRowBuffer;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.colorwriters.RawDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.colorwriters.YCbCrWriterBase;
import com.belvovio.signature.internal.c.a.i.internal.encoders.RowEncoder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitCopier;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ColorIndexLookup;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffBufferReader;
import com.belvovio.signature.internal.imaging.internal.tiffutils.TiffMathUtil;
import com.belvovio.signature.internal.tiff.tile.TiffTileReader;
import com.belvovio.signature.internal.tiff.tile.TilePixelReader;
import com.belvovio.signature.internal.c.a.i.internal.ycbcr.YCbCrSubsampler;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

import java.util.Arrays;

/**
 * Holds the writer factories and the concrete writer classes; it adds no state beyond what the
 * TiffBufferReader constructor sets.
 */
public abstract class TiffPixelWriter extends TiffBufferReader {
    protected TiffPixelWriter(TiffOptions tiffOptions, int width, int height) {
        super(tiffOptions, width, height);
    }

    /**
     * Picks a writer by sample count first, then by sample depth, photometric and predictor. Any
     * combination that matches nothing leaves writer null and ends in a TiffImageException that
     * lists the sample depths. When the options are tiled, width and height first go through
     * TiffMathUtil rounding against tile width and tile length; otherwise they pass unchanged.
     */
    protected static TiffPixelWriterBase createWriter(TiffOptions tiffOptions, int width, int height, MemoryScope memoryScope) {
        TiffPixelWriterBase writer = null;
        boolean isTiled = tiffOptions.isTiled();
        // Masking with 4294967295L keeps only the low 32 bits of the tile width as a non-negative
        // long, so a value with the top bit set does not turn negative.
        int roundUpToMultiple = isTiled ? TiffMathUtil.roundUpToMultiple(width, tiffOptions.getTileWidth() & 4294967295L) : width;
        int roundUpToMultipleOf = isTiled ? TiffMathUtil.roundUpToMultipleOf(height, tiffOptions.getTileLength() & 4294967295L) : height;
        int[] bitsPerSample = tiffOptions.getBitsPerSample();
        // Every branch below reads this array, so a missing one fails here with
        // ArgumentNullException before any writer is built.
        if (bitsPerSample == null) {
            throw new ArgumentNullException("bitsPerSample");
        }
        // Holds the getRowsPerStrip result, which is passed as the rowsPerStrip argument of most
        // writer constructors. The delta-palette-8, YCbCr-predictor, Rgb24Diff and RgbaDiff8
        // writers fix one row per strip instead.
        int pixelWriterWithAlphaStorage8bpp = getRowsPerStrip(tiffOptions);
        int predictor = tiffOptions.getPredictor();
        int photometric = tiffOptions.getPhotometric();
        int bitsPerPixel = tiffOptions.getBitsPerPixel();
        int length = bitsPerSample.length;
        // Each depth is masked to 16 bits before the comparison, so {8, 8, 8} gives true and {8,
        // 8, 16} gives false.
        boolean all8Bit = BaseArray.all(BaseArray.getElementByIndices(bitsPerSample), new Predicate2<Integer>() {
            @Override
            public boolean invoke(Integer value) {
                return (value.intValue() & 0xffff) == 8;
            }
        });
        // These flags combine the sample count with the depth test: three 8-bit samples set rgb8,
        // and four set rgba8.
        boolean rgb8 = length == 3 && all8Bit;
        boolean rgba8 = length == 4 && all8Bit;
        // Same test for 16-bit samples, which feeds rgb16 and rgba16.
        boolean all16Bit = BaseArray.all(BaseArray.getElementByIndices(bitsPerSample), new Predicate2<Integer>() {
            @Override
            public boolean invoke(Integer value) {
                return (value.intValue() & 0xffff) == 16;
            }
        });
        boolean rgb16 = length == 3 && all16Bit;
        boolean rgba16 = length == 4 && all16Bit;
        // One or two samples take the palette/grayscale route; the second sample is only read for
        // the 16-bit alpha case below.
        if (length == 1 || length == 2) {
            IColorPalette palette = tiffOptions.getPalette();
            // Photometric 3 with no palette in the options is the only case that reaches the throw
            // at the end of this branch.
            if (photometric != 3 || palette != null) {
                // For any photometric other than 3, the palette from the options is replaced by a
                // generated grayscale one; depths other than 1, 4, 8 and 16 leave it as given.
                if (photometric != 3) {
                    switch (bitsPerSample[0]) {
                        case 1:
                            // Photometric 1 puts black at index 0 and white at index 1, and any
                            // other photometric reverses them, so the colour that maps to bit 1
                            // depends on the photometric.
                            palette = photometric == 1 ? new ColorPalette(new int[]{ArgbColorHelper.getBlack(), ArgbColorHelper.getWhite()}) : new ColorPalette(new int[]{ArgbColorHelper.getWhite(), ArgbColorHelper.getBlack()});
                            break;
                        case 4:
                            palette = ColorPaletteHelper.create4BitGrayscale(photometric == 0);
                            break;
                        case 8:
                        // 16-bit samples reuse the 8-bit grayscale palette; the shift writers then
                        // scale each index into the high bits of the 16-bit sample.
                        case 16:
                            palette = ColorPaletteHelper.create8BitGrayscale(photometric == 0);
                            break;
                    }
                }
                // The predictor branch covers only 8- and 16-bit first samples; other depths leave
                // writer null and end in the exception.
                if (predictor == 2) {
                    if ((bitsPerSample[0] & 0xffff) == 8) {
                        // This writer takes no rowsPerStrip because its constructor fixes one row
                        // per strip, which keeps its end-of-call predictor reset aligned with row
                        // ends.
                        writer = new DeltaPalette8Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, palette, memoryScope);
                    } else if ((bitsPerSample[0] & 0xffff) == 16) {
                        writer = new DeltaPalette16Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, palette, memoryScope);
                    }
                } else {
                    // Without a predictor, the first sample depth alone selects the packing: 1, 4
                    // or 8 bits per index, or one of three 16-bit forms.
                    switch (bitsPerSample[0]) {
                        case 1:
                            writer = new Palette1Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, palette, memoryScope);
                            break;
                        case 4:
                            writer = new Palette4Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, palette, memoryScope);
                            break;
                        case 8:
                            writer = new Palette8Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, palette, memoryScope);
                            break;
                        case 16:
                            // For non-palette photometrics the index is scaled to fill 16 bits;
                            // photometric 3 writes the raw 16-bit palette index through
                            // Palette16Writer.
                            if (photometric != 3) {
                                // Alpha is used only when there are exactly two samples and the
                                // second is 16 bits deep; {16, 8} falls back to the shift writer.
                                boolean withAlpha = bitsPerSample.length == 2 && (bitsPerSample[1] & 0xffff) == 16;
                                if (!withAlpha) {
                                    writer = new Palette16ShiftWriter(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, palette, memoryScope);
                                    break;
                                } else {
                                    writer = new PaletteAlphaWriter(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, palette, memoryScope);
                                    break;
                                }
                            } else {
                                writer = new Palette16Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, palette, memoryScope);
                                break;
                            }
                    }
                }
            } else {
                throw new TiffImageException("The palette is not defined for palettized tiff image.");
            }
        } else if (length == 3) {
            if (rgb8) {
                // With 8-bit samples, photometric 2 goes to the RGB writers below and photometric
                // 6 to the YCbCr writers; any other value selects nothing.
                if (photometric != 2) {
                    if (photometric == 6) {
                        if (predictor == 2) {
                            // The predictor variant receives bitsPerPixel from the options and no
                            // rowsPerStrip, since its constructor fixes a single row per strip.
                            writer = new YCbCrPredictorWriter(roundUpToMultiple, roundUpToMultipleOf, bitsPerPixel, tiffOptions, memoryScope);
                        } else {
                            writer = new YCbCrWriter(roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, tiffOptions, memoryScope);
                        }
                    }
                } else if (predictor == 2) {
                    // Rgb24DiffWriter is built without rowsPerStrip because PredictiveWriter fixes
                    // one row per strip for it.
                    writer = new Rgb24DiffWriter(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, memoryScope);
                } else {
                    // Without a predictor, 8-bit RGB is written with each channel scaled by the
                    // pixel's alpha, and the alpha itself is dropped.
                    writer = new PremultipliedRgbWriter(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, memoryScope);
                }
            } else if (rgb16) {
                // 16-bit three-sample data is only handled for photometric 2.
                if (photometric == 2) {
                    if (predictor == 2) {
                        writer = new Rgb48DiffWriter(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, memoryScope);
                    } else {
                        writer = new Rgb48Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, memoryScope);
                    }
                }
            }
        } else if (photometric == 5) {
            if ((length == 4 || length == 5) && BaseArray.all(BaseArray.getElementByIndices(bitsPerSample), new Predicate2<Integer>() {
                @Override
                public boolean invoke(Integer value) {
                    return (value.intValue() & 0xffff) == 8;
                }
            })) {
                // This writes into the caller's TiffOptions: four samples set alpha storage 0 and
                // five samples set 1.
                tiffOptions.setAlphaStorage(length == 4 ? 0 : 1);
                writer = new CmykRowBuffer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, memoryScope);
            }
        } else if (length >= 4) {
            // Because rgba8 implies all8Bit, this matches any count of four or more 8-bit samples.
            // The sample count is passed on as the pixel stride in bytes.
            if (rgba8 || all8Bit) {
                if (predictor == 2) {
                    writer = new RgbaDiff8Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, bitsPerPixel, length, memoryScope);
                } else {
                    writer = new Rgba32Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, length, bitsPerPixel, memoryScope);
                }
            }
            // The two depth tests cannot both hold for the same array, so at most one of these
            // blocks assigns writer. The sample count passed here is doubled into a byte stride
            // inside the 64-bit writers.
            if (rgba16 || all16Bit) {
                if (predictor == 2) {
                    writer = new Rgba64PredictorWriter(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, bitsPerPixel, length, memoryScope);
                } else {
                    writer = new Rgba64Writer(tiffOptions, roundUpToMultiple, roundUpToMultipleOf, pixelWriterWithAlphaStorage8bpp, length, bitsPerPixel, memoryScope);
                }
            }
        }
        if (writer != null) {
            return writer;
        }
        // Builds a message such as "Unsupported bits per sample 8, 12 count." from the depths,
        // separated by commas, with no separator after the last one.
        StringBuilder sb = new StringBuilder("Unsupported bits per sample ");
        for (int index = 0; index < bitsPerSample.length; index++) {
            sb.append(bitsPerSample[index]);
            if (index < bitsPerSample.length - 1) {
                sb.append(", ");
            }
        }
        sb.append(" count.");
        throw new TiffImageException(sb.toString());
    }

    /**
     * Raw-data variant. It accepts only photometric 5 with a Cmyk or Cmyka pixel format, and
     * otherwise returns a RawDataWriter sized like the tiled or untiled case above.
     */
    protected static TiffPixelWriterBase createWriter(TiffOptions tiffOptions, int width, int height, RawDataSettings rawDataSettings, MemoryScope memoryScope) {
        PixelDataFormat pixelDataFormat = rawDataSettings.getPixelDataFormat();
        // Throws when the photometric is not 5, or when the format equals neither Cmyka nor Cmyk.
        if (tiffOptions.getPhotometric() != 5 || (!PixelDataFormat.op_Equality(pixelDataFormat, PixelDataFormat.getCmyka()) && !PixelDataFormat.op_Equality(pixelDataFormat, PixelDataFormat.getCmyk()))) {
            throw new NotSupportedException("Color format is not supported of the raw loader");
        }
        int pixelWriterWithAlphaStorage8bpp = getRowsPerStrip(tiffOptions);
        boolean isTiled = tiffOptions.isTiled();
        return new RawDataWriter(tiffOptions, isTiled ? TiffMathUtil.roundUpToMultiple(width, tiffOptions.getTileWidth() & 4294967295L) : width, isTiled ? TiffMathUtil.roundUpToMultipleOf(height, tiffOptions.getTileLength() & 4294967295L) : height, pixelWriterWithAlphaStorage8bpp, rawDataSettings, memoryScope);
    }

    /**
     * Writes each pixel as its raw nearest palette index in two bytes, high byte first, for
     * photometric 3 with 16-bit samples. Example: index 300 is written as 0x01 then 0x2C.
     */
    private static class Palette16Writer extends TiffPixelWriterBase {
        private final CachedColorPalette colorMapper;

        /**
         * Fails fast on a null palette, because every writeRow call maps pixels through it.
         */
        public Palette16Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 16, memoryScope);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            // The loop works on local copies of the buffer and cursor. bufferPos is stored back
            // once, advanced by two bytes per pixel, and the base class flush logic then reads it.
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int index = mapper.getNearestColorIndex(pixels[offset++]);
                buffer[position++] = (byte) (index >> 8 & 0xff);
                buffer[position++] = (byte) (index & 0xff);
            }
            this.bufferPos = position;
        }

        /**
         * Same mapping as the array overload, but pixels come from the tile reader at consecutive
         * linear offsets starting at offset.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int index = mapper.getNearestColorIndex(reader.getPixel(offset++));
                buffer[position++] = (byte) (index >> 8 & 0xff);
                buffer[position++] = (byte) (index & 0xff);
            }
            this.bufferPos = position;
        }
    }

    /**
     * Writes a 16-bit scaled palette index followed by a 16-bit alpha sample, 32 bits per pixel,
     * for two-sample 16-bit data.
     */
    private static class PaletteAlphaWriter extends TiffPixelWriterBase {
        private final CachedColorPalette colorMapper;

        public PaletteAlphaWriter(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 32, memoryScope);
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            // The shift moves the index into the top bits of 16. For a 256-entry palette
            // bitsToRepresent returns 8, so the shift is 8.
            int shift = 16 - bitsToRepresent(mapper.getEntriesCount());
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                // Alpha is forced to 0xFF before the lookup, so transparency does not affect which
                // palette entry matches. With shift 8, index 200 becomes 0xC800 after the &
                // 0xffff.
                int index = mapper.getNearestColorIndex(0xff000000 | argb) << shift & 0xffff;
                // The arithmetic shift sign-extends, but only the low 8 bits survive the byte cast
                // below, so alpha 0x80 is stored as 0x80.
                int alpha = argb >> 24;
                buffer[position++] = (byte) (index >> 8 & 0xff);
                buffer[position++] = (byte) (index & 0xff);
                // The alpha byte is the high byte of the second 16-bit sample, and the constant -1
                // (0xFF) that follows is its low byte.
                buffer[position++] = (byte) alpha;
                buffer[position++] = -1;
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same four-byte layout.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int shift = 16 - bitsToRepresent(mapper.getEntriesCount());
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                int index = mapper.getNearestColorIndex(0xff000000 | argb) << shift & 0xffff;
                int alpha = argb >> 24;
                buffer[position++] = (byte) (index >> 8 & 0xff);
                buffer[position++] = (byte) (index & 0xff);
                buffer[position++] = (byte) alpha;
                buffer[position++] = -1;
            }
            this.bufferPos = position;
        }
    }

    /**
     * Writes each nearest palette index shifted into the high bits of a 16-bit sample, high byte
     * first. It is used for non-palette photometrics with a 16-bit first sample and no 16-bit
     * alpha.
     */
    private static class Palette16ShiftWriter extends TiffPixelWriterBase {
        private final CachedColorPalette colorMapper;

        public Palette16ShiftWriter(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 16, memoryScope);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            // Computed once per call from the palette size. bitsToRepresent(256) is 8, giving
            // shift 8; a 200-entry palette gives 9 and shift 7.
            int shift = 16 - bitsToRepresent(mapper.getEntriesCount());
            for (int n = 0; n < count; n++) {
                // With shift 8, index 0x7F becomes 0x7F00 and is written as 0x7F then 0x00.
                int index = mapper.getNearestColorIndex(pixels[offset++]) << shift & 0xffff;
                buffer[position++] = (byte) (index >> 8 & 0xff);
                buffer[position++] = (byte) (index & 0xff);
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same shifted 16-bit output.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int shift = 16 - bitsToRepresent(mapper.getEntriesCount());
            for (int n = 0; n < count; n++) {
                int index = mapper.getNearestColorIndex(reader.getPixel(offset++)) << shift & 0xffff;
                buffer[position++] = (byte) (index >> 8 & 0xff);
                buffer[position++] = (byte) (index & 0xff);
            }
            this.bufferPos = position;
        }
    }

    /**
     * Writes 16-bit horizontal differences of scaled palette indices for predictor 2. The previous
     * index survives between calls in previousIndex and returns to 0 at each row end.
     */
    private static class DeltaPalette16Writer extends TiffPixelWriterBase {
        private final CachedColorPalette colorMapper;
        /**
         * Carries the last index of one call into the next, so a row split across calls keeps a
         * continuous difference chain.
         */
        private int previousIndex;

        public DeltaPalette16Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 16, memoryScope);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int previous = this.previousIndex;
            int shift = 16 - bitsToRepresent(mapper.getEntriesCount());
            // A local copy of remainingPixels is counted down per pixel. The field itself is
            // decremented by the caller after this call returns, so here it still holds the count
            // from before this chunk.
            long remaining = this.remainingPixels;
            for (int n = 0; n < count; n++) {
                int index = mapper.getNearestColorIndex(pixels[offset++]);
                // The difference is taken before shifting and masked to 16 bits, so negative steps
                // wrap: index 5 after 7 with shift 8 gives -512, which is stored as 0xFE00.
                int delta = index - previous << shift & 0xffff;
                buffer[position++] = (byte) (delta >> 8 & 0xff);
                buffer[position++] = (byte) (delta & 0xff);
                remaining -= 1L;
                // A remaining count that is a multiple of imageWidth means the pixel just written
                // ended a row, so the next pixel is differenced against 0. Example: with
                // imageWidth 4 and 8 remaining, 4 remain after the fourth pixel and previous
                // resets.
                if (remaining % this.imageWidth == 0L) {
                    previous = 0;
                } else {
                    previous = index;
                }
            }
            this.bufferPos = position;
            this.previousIndex = previous;
        }

        /**
         * Tile-reader form, with the same row-end reset driven by the local countdown.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int previous = this.previousIndex;
            int shift = 16 - bitsToRepresent(mapper.getEntriesCount());
            long remaining = this.remainingPixels;
            for (int n = 0; n < count; n++) {
                int index = mapper.getNearestColorIndex(reader.getPixel(offset++));
                int delta = index - previous << shift & 0xffff;
                buffer[position++] = (byte) (delta >> 8 & 0xff);
                buffer[position++] = (byte) (delta & 0xff);
                remaining -= 1L;
                if (remaining % this.imageWidth == 0L) {
                    previous = 0;
                } else {
                    previous = index;
                }
            }
            this.bufferPos = position;
            this.previousIndex = previous;
        }
    }

    /**
     * Writes 8-bit differences of palette indices for predictor 2, one byte per pixel.
     */
    private static class DeltaPalette8Writer extends TiffPixelWriterBase {
        /**
         * Last index byte of the previous call; it is reset to 0 when a call finishes the current
         * strip.
         */
        private byte previousByte;
        private final CachedColorPalette colorMapper;

        /**
         * The rowsPerStrip argument to the parent is fixed at 1, so a strip is one row and the
         * end-of-call reset in writeRow falls on row ends.
         */
        public DeltaPalette8Writer(TiffOptions tiffOptions, int width, int height, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, 1, 8, memoryScope);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            byte previous = this.previousByte;
            for (int n = 0; n < count; n++) {
                // The cast keeps only the low 8 bits of the index.
                byte index = (byte) mapper.getNearestColorIndex(pixels[offset++]);
                // The subtraction uses unsigned values and wraps to a byte: index 3 after 250
                // gives -247, which is stored as 9.
                buffer[position++] = (byte) ((index & 0xff) - (previous & 0xff));
                previous = index;
            }
            this.bufferPos = position;
            // The caller has not yet reduced remainingPixels. A zero here therefore means this
            // call wrote the last pixels of the strip, and the next call starts from 0.
            if (this.remainingPixels - count == 0L) {
                this.previousByte = 0;
            } else {
                this.previousByte = previous;
            }
        }

        /**
         * Tile-reader form with the same reset rule.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            byte previous = this.previousByte;
            for (int n = 0; n < count; n++) {
                byte index = (byte) mapper.getNearestColorIndex(reader.getPixel(offset++));
                buffer[position++] = (byte) ((index & 0xff) - (previous & 0xff));
                previous = index;
            }
            this.bufferPos = position;
            if (this.remainingPixels - count == 0L) {
                this.previousByte = 0;
            } else {
                this.previousByte = previous;
            }
        }
    }

    /**
     * Writes one byte per pixel holding the low 8 bits of the nearest palette index.
     */
    private static class Palette8Writer extends TiffPixelWriterBase {
        private final CachedColorPalette colorMapper;

        public Palette8Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 8, memoryScope);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                byte index = (byte) mapper.getNearestColorIndex(pixels[offset++]);
                buffer[position++] = index;
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same one-byte output.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                byte index = (byte) mapper.getNearestColorIndex(reader.getPixel(offset++));
                buffer[position++] = index;
            }
            this.bufferPos = position;
        }
    }

    /**
     * Packs two 4-bit indices per byte, high nibble first, and continues across calls through
     * bufferPos and bitPos.
     */
    private static class Palette4Writer extends TiffPixelWriterBase {
        private final CachedColorPalette colorMapper;

        public Palette4Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 4, memoryScope);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            // bitPos is 7 when the next pixel goes into the high nibble, and 3 when it goes into
            // the low nibble.
            int bit = this.bitPos;
            while (count > 0) {
                // Number of pixels that still fit in the current byte: bit 7 gives (7 + 1) >> 2 =
                // 2, and bit 3 gives 1.
                int chunk = MathUtils.min(bit + 1 >> 2, count);
                // The byte is read first so that a nibble written by an earlier call or chunk is
                // kept.
                byte current = this.buffer[position];
                for (int n = 0; n < chunk; n++) {
                    int index = mapper.getNearestColorIndex(pixels[offset++]);
                    // The shift is 4 for the high nibble and 0 for the low one.
                    int shift = bit - 3;
                    // Clears the target nibble with the inverted mask, then ORs in the index. With
                    // current 0xA0, shift 0 and index 5, the byte becomes 0xA5.
                    current = (byte) ((byte) (current & 0xff & ((byte) ~(15 << shift) & 0xff)) & 0xff
                            | (byte) (index << shift) & 0xff);
                    bit -= 4;
                }
                buffer[position] = current;
                count -= chunk;
                // After the low nibble, bit is -1, so the cursor moves to the next byte's high
                // nibble. Example: starting at bit 7 with count 3, the first byte is filled and
                // the third pixel lands in the next high nibble, leaving bit 3 stored for the next
                // call.
                if (bit < 0) {
                    bit = 7;
                    position++;
                }
            }
            this.bufferPos = position;
            this.bitPos = bit;
        }

        /**
         * Tile-reader form using the same nibble cursor.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            CachedColorPalette mapper = this.colorMapper;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int bit = this.bitPos;
            while (count > 0) {
                int chunk = MathUtils.min(bit + 1 >> 2, count);
                byte current = this.buffer[position];
                for (int n = 0; n < chunk; n++) {
                    int index = mapper.getNearestColorIndex(reader.getPixel(offset++));
                    int shift = bit - 3;
                    current = (byte) ((byte) (current & 0xff & ((byte) ~(15 << shift) & 0xff)) & 0xff
                            | (byte) (index << shift) & 0xff);
                    bit -= 4;
                }
                buffer[position] = current;
                count -= chunk;
                if (bit < 0) {
                    bit = 7;
                    position++;
                }
            }
            this.bufferPos = position;
            this.bitPos = bit;
        }
    }

    /**
     * Packs one bit per pixel, most significant bit first. A pixel sets its bit only when its
     * colour maps to index 1; any other index clears it.
     */
    private static class Palette1Writer extends TiffPixelWriterBase {
        private final CachedColorPalette colorMapper;

        public Palette1Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, IColorPalette palette, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 1, memoryScope);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.colorMapper = new CachedColorPalette(palette);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            // Uses the palette's ColorIndexLookup directly instead of getNearestColorIndex, and
            // caches the results per colour.
            ColorIndexLookup indexLookup = this.colorMapper.indexLookup;
            byte[] buffer = this.buffer;
            // The cache is created per call, so colours looked up in one call are searched again
            // in the next.
            IntDictionary cache = new IntDictionary();
            // One-element array used as the out parameter of tryGetValue.
            int[] cachedIndex = {0};
            while (count > 0) {
                // Pixels that fit in the current byte equal bitPos + 1. For example, bitPos 5 with
                // count 10 writes bits 5 to 0 first, then bits 7 to 4 of the next byte.
                int chunk = MathUtils.min(this.bitPos + 1, count);
                byte current = buffer[this.bufferPos];
                for (int n = 0; n < chunk; n++) {
                    int argb = pixels[offset++];
                    // Reset before each lookup, so a cache miss never leaves a previous pixel's
                    // index in place.
                    cachedIndex[0] = 0;
                    if (!cache.tryGetValue(argb, cachedIndex)) {
                        cachedIndex[0] = indexLookup.findIndex(argb);
                        cache.add(argb, cachedIndex[0]);
                    }
                    // Mask for the current bit: bitPos 7 gives 0x80 and bitPos 0 gives 0x01.
                    byte mask = (byte) (1 << this.bitPos);
                    if (cachedIndex[0] == 1) {
                        current = (byte) (current & 0xff | mask & 0xff);
                    } else {
                        current = (byte) (current & 0xff & ((byte) ~(mask & 0xff) & 0xff));
                    }
                    // This overload moves the cursor fields directly, unlike the tile overload,
                    // which works on local copies.
                    this.bitPos--;
                }
                buffer[this.bufferPos] = current;
                count -= chunk;
                // After bit 0 the cursor wraps to bit 7 of the next byte.
                if (this.bitPos < 0) {
                    this.bitPos = 7;
                    this.bufferPos++;
                }
            }
        }

        /**
         * Tile-reader form; it keeps its cursors in locals and stores them back at the end.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            ColorIndexLookup indexLookup = this.colorMapper.indexLookup;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int bit = this.bitPos;
            IntDictionary cache = new IntDictionary();
            int[] cachedIndex = {0};
            while (count > 0) {
                int chunk = MathUtils.min(bit + 1, count);
                byte current = buffer[position];
                for (int n = 0; n < chunk; n++) {
                    int argb = reader.getPixel(offset++);
                    // Relies on the returned flag instead of resetting cachedIndex, and consults
                    // the lookup only on a miss.
                    boolean missing = !cache.tryGetValue(argb, cachedIndex);
                    int index = cachedIndex[0];
                    if (missing) {
                        index = indexLookup.findIndex(argb);
                        cache.add(argb, index);
                    }
                    byte mask = (byte) (1 << bit);
                    if (index == 1) {
                        current = (byte) (current & 0xff | mask & 0xff);
                    } else {
                        current = (byte) (current & 0xff & ((byte) ~(mask & 0xff) & 0xff));
                    }
                    bit--;
                }
                buffer[position] = current;
                count -= chunk;
                if (bit < 0) {
                    bit = 7;
                    position++;
                }
            }
            this.bufferPos = position;
            this.bitPos = bit;
        }
    }

    /**
     * Converts RGB to three 8-bit components through the base class conversion table and writes
     * their byte-wise horizontal differences, one row per strip.
     */
    private static class YCbCrPredictorWriter extends YCbCrWriterBase {
        /**
         * Last emitted components of the previous call; they are reset to 0 when a call completes
         * the strip.
         */
        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;

        /**
         * bitsPerPixel comes from the options rather than being fixed at 24.
         */
        public YCbCrPredictorWriter(int width, int height, int bitsPerPixel, TiffOptions tiffOptions, MemoryScope memoryScope) {
            super(width, height, 1, bitsPerPixel, tiffOptions, memoryScope);
            // Replaces the count that initialize computed with the width argument, so the
            // end-of-call reset fires after width pixels.
            this.remainingPixels = width;
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            // conversionTable is read in nine 256-entry segments. Red is indexed at offsets 0, 768
            // and 1536, green at 256, 1024 and 1792, and blue at 512, 1280 and 2048.
            int[] table = this.conversionTable;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int lastRed = this.prevRed & 0xff;
            int lastGreen = this.prevGreen & 0xff;
            int lastBlue = this.prevBlue & 0xff;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                // Each component is the sum of three table entries shifted right by 16 bits, then
                // clamped to 0..255 below.
                int first = table[red + 0] + table[green + 256] + table[blue + 512] >> 16;
                int second = table[red + 1536] + table[green + 1792] + table[blue + 2048] >> 16;
                int third = table[red + 768] + table[green + 1024] + table[blue + 1280] >> 16;
                // Clamping keeps each component in byte range: a sum that shifts to -3 becomes 0,
                // and one that shifts to 260 becomes 255.
                if (first < 0) {
                    first = 0;
                } else if (first > 255) {
                    first = 255;
                }
                if (second < 0) {
                    second = 0;
                } else if (second > 255) {
                    second = 255;
                }
                if (third < 0) {
                    third = 0;
                } else if (third > 255) {
                    third = 255;
                }
                // Components are written in the order of the segments at 0, 1536 and 768. Each is
                // differenced against the same component of the previous pixel and wrapped to a
                // byte.
                buffer[position++] = (byte) (first - lastRed);
                buffer[position++] = (byte) (second - lastGreen);
                buffer[position++] = (byte) (third - lastBlue);
                // Storing through a byte cast can turn 200 into -56. The next difference is also
                // cast to a byte, and x + 56 and x - 200 agree modulo 256, so the output is the
                // same.
                lastRed = (byte) first;
                lastGreen = (byte) second;
                lastBlue = (byte) third;
            }
            this.bufferPos = position;
            // remainingPixels still holds the pre-call count, so zero here means this call ended
            // the row and the next one starts from 0.
            if (this.remainingPixels - count == 0L) {
                this.prevRed = 0;
                this.prevGreen = 0;
                this.prevBlue = 0;
            } else {
                this.prevRed = (byte) lastRed;
                this.prevGreen = (byte) lastGreen;
                this.prevBlue = (byte) lastBlue;
            }
        }

        /**
         * Tile-reader form; it keeps the previous components as bytes and subtracts their unsigned
         * values.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            int[] table = this.conversionTable;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            // These byte copies are compared through & 0xff below, so stored values such as -56
            // still act as 200.
            byte lastRed = this.prevRed;
            byte lastGreen = this.prevGreen;
            byte lastBlue = this.prevBlue;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                byte red = (byte) (argb >> 16 & 0xff);
                byte green = (byte) (argb >> 8 & 0xff);
                byte blue = (byte) (argb & 0xff);
                int first = table[(red & 0xff) + 0] + table[(green & 0xff) + 256] + table[(blue & 0xff) + 512] >> 16;
                int second = table[(red & 0xff) + 1536] + table[(green & 0xff) + 1792] + table[(blue & 0xff) + 2048] >> 16;
                int third = table[(red & 0xff) + 768] + table[(green & 0xff) + 1024] + table[(blue & 0xff) + 1280] >> 16;
                if (first < 0) {
                    first = 0;
                } else if (first > 255) {
                    first = 255;
                }
                if (second < 0) {
                    second = 0;
                } else if (second > 255) {
                    second = 255;
                }
                if (third < 0) {
                    third = 0;
                } else if (third > 255) {
                    third = 255;
                }
                buffer[position++] = (byte) (((byte) first & 0xff) - (lastRed & 0xff));
                buffer[position++] = (byte) (((byte) second & 0xff) - (lastGreen & 0xff));
                buffer[position++] = (byte) (((byte) third & 0xff) - (lastBlue & 0xff));
                lastRed = (byte) first;
                lastGreen = (byte) second;
                lastBlue = (byte) third;
            }
            this.bufferPos = position;
            if (this.remainingPixels - count == 0L) {
                this.prevRed = 0;
                this.prevGreen = 0;
                this.prevBlue = 0;
            } else {
                this.prevRed = lastRed;
                this.prevGreen = lastGreen;
                this.prevBlue = lastBlue;
            }
        }
    }

    /**
     * Converts RGB through the same conversion table and writes the three clamped components
     * directly, 24 bits per pixel, with no differencing.
     */
    private static class YCbCrWriter extends YCbCrWriterBase {
        public YCbCrWriter(int width, int height, int rowsPerStrip, TiffOptions tiffOptions, MemoryScope memoryScope) {
            super(width, height, rowsPerStrip, 24, tiffOptions, memoryScope);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            int[] table = this.conversionTable;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int red = argb >> 16 & 0xff & 0xff;
                int green = argb >> 8 & 0xff & 0xff;
                int blue = argb & 0xff & 0xff;
                // Same 16-bit right shift and clamp as the predictor writer; the output order
                // follows the segments at 0, 1536 and 768.
                int first = table[red + 0] + table[green + 256] + table[blue + 512] >> 16;
                int second = table[red + 1536] + table[green + 1792] + table[blue + 2048] >> 16;
                int third = table[red + 768] + table[green + 1024] + table[blue + 1280] >> 16;
                if (first < 0) {
                    first = 0;
                } else if (first > 255) {
                    first = 255;
                }
                if (second < 0) {
                    second = 0;
                } else if (second > 255) {
                    second = 255;
                }
                if (third < 0) {
                    third = 0;
                } else if (third > 255) {
                    third = 255;
                }
                buffer[position++] = (byte) first;
                buffer[position++] = (byte) second;
                buffer[position++] = (byte) third;
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same conversion.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            int[] table = this.conversionTable;
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                int red = (byte) (argb >> 16 & 0xff) & 0xff;
                int green = (byte) (argb >> 8 & 0xff) & 0xff;
                int blue = (byte) (argb & 0xff) & 0xff;
                int first = table[red + 0] + table[green + 256] + table[blue + 512] >> 16;
                int second = table[red + 1536] + table[green + 1792] + table[blue + 2048] >> 16;
                int third = table[red + 768] + table[green + 1024] + table[blue + 1280] >> 16;
                if (first < 0) {
                    first = 0;
                } else if (first > 255) {
                    first = 255;
                }
                if (second < 0) {
                    second = 0;
                } else if (second > 255) {
                    second = 255;
                }
                if (third < 0) {
                    third = 0;
                } else if (third > 255) {
                    third = 255;
                }
                buffer[position++] = (byte) first;
                buffer[position++] = (byte) second;
                buffer[position++] = (byte) third;
            }
            this.bufferPos = position;
        }
    }

    /**
     * Writes four 16-bit samples per pixel for predictor 2 with 16-bit samples. Each sample is a
     * horizontal difference of 8-bit channel values, optionally premultiplied.
     */
    private static class Rgba64PredictorWriter extends TiffPixelWriterBase {
        /**
         * Sample count of the image; each pixel advances the buffer by twice this many bytes.
         */
        private final int channelCount;
        private byte prevAlpha;
        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;
        /**
         * True when the options' alpha storage is 1; in that case the colour channels are scaled
         * by alpha before differencing.
         */
        private final boolean premultiplied;

        public Rgba64PredictorWriter(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, int bitsPerPixel, int channelCount, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, bitsPerPixel, memoryScope);
            this.channelCount = channelCount;
            // Read once here, so later changes to the options' alpha storage do not affect this
            // writer.
            this.premultiplied = this.options.getAlphaStorage() == 1;
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            // Only the first eight bytes of each pixel are written. With more than four samples,
            // the remaining bytes of the stride are left as they are in the buffer.
            int stride = this.channelCount * 2;
            int lastRed = this.prevRed & 0xff;
            int lastGreen = this.prevGreen & 0xff;
            int lastBlue = this.prevBlue & 0xff;
            int lastAlpha = this.prevAlpha & 0xff;
            long remaining = this.remainingPixels;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int alpha = argb >> 24 & 0xff;
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                // Integer premultiplication truncates: red 200 with alpha 128 gives 25600 / 255 =
                // 100.
                if (this.premultiplied) {
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }
                // Each difference goes into the first byte of its 16-bit pair and 0 into the
                // second. When the flush swaps pairs for little-endian output, the value still
                // ends up as the high byte, so channel 0x12 becomes sample 0x1200 in either byte
                // order.
                buffer[position] = (byte) (red - lastRed);
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) (green - lastGreen);
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) (blue - lastBlue);
                buffer[position + 5] = 0;
                buffer[position + 6] = (byte) (alpha - lastAlpha);
                buffer[position + 7] = 0;
                position += stride;
                remaining -= 1L;
                // A row ends when the local countdown reaches a multiple of imageWidth; the
                // predictor then restarts from zeros for the next row.
                if (remaining % this.imageWidth == 0L) {
                    lastAlpha = 0;
                    lastRed = 0;
                    lastGreen = 0;
                    lastBlue = 0;
                } else {
                    lastAlpha = (byte) alpha;
                    lastRed = (byte) red;
                    lastGreen = (byte) green;
                    lastBlue = (byte) blue;
                }
            }
            // Stored back so that a row split across calls continues its difference chain.
            this.bufferPos = position;
            this.prevRed = (byte) lastRed;
            this.prevGreen = (byte) lastGreen;
            this.prevBlue = (byte) lastBlue;
            this.prevAlpha = (byte) lastAlpha;
        }

        /**
         * Tile-reader form with byte-typed previous values, compared through & 0xff.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int stride = this.channelCount * 2;
            byte lastRed = this.prevRed;
            byte lastGreen = this.prevGreen;
            byte lastBlue = this.prevBlue;
            byte lastAlpha = this.prevAlpha;
            long remaining = this.remainingPixels;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                int alpha = argb >> 24 & 0xff;
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                if (this.premultiplied) {
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }
                buffer[position] = (byte) (red - (lastRed & 0xff));
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) (green - (lastGreen & 0xff));
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) (blue - (lastBlue & 0xff));
                buffer[position + 5] = 0;
                buffer[position + 6] = (byte) (alpha - (lastAlpha & 0xff));
                buffer[position + 7] = 0;
                position += stride;
                remaining -= 1L;
                if (remaining % this.imageWidth == 0L) {
                    lastAlpha = 0;
                    lastRed = 0;
                    lastGreen = 0;
                    lastBlue = 0;
                } else {
                    lastAlpha = (byte) alpha;
                    lastRed = (byte) red;
                    lastGreen = (byte) green;
                    lastBlue = (byte) blue;
                }
            }
            this.bufferPos = position;
            this.prevRed = lastRed;
            this.prevGreen = lastGreen;
            this.prevBlue = lastBlue;
            this.prevAlpha = lastAlpha;
        }
    }

    /**
     * Writes three 16-bit samples per pixel, 48 bits, as horizontal differences of 8-bit channel
     * values placed in the first byte of each pair.
     */
    private static class Rgb48DiffWriter extends TiffPixelWriterBase {
        private int prevRed;
        private int prevGreen;
        private int prevBlue;

        /**
         * Unlike the 8-bit predictor writers, this one takes rowsPerStrip and detects row ends
         * from the countdown instead of per call.
         */
        public Rgb48DiffWriter(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 48, memoryScope);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int lastRed = this.prevRed;
            int lastGreen = this.prevGreen;
            int lastBlue = this.prevBlue;
            long remaining = this.remainingPixels;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                // Differences between unsigned 8-bit values are wrapped by the byte cast: 10 after
                // 250 is stored as 16.
                buffer[position] = (byte) (red - lastRed);
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) (green - lastGreen);
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) (blue - lastBlue);
                buffer[position + 5] = 0;
                position += 6;
                remaining -= 1L;
                // Same row-end reset as the other 16-bit predictor writer, based on a local copy
                // of remainingPixels.
                if (remaining % this.imageWidth == 0L) {
                    lastRed = 0;
                    lastGreen = 0;
                    lastBlue = 0;
                } else {
                    lastRed = red;
                    lastGreen = green;
                    lastBlue = blue;
                }
            }
            this.bufferPos = position;
            this.prevRed = lastRed;
            this.prevGreen = lastGreen;
            this.prevBlue = lastBlue;
        }

        /**
         * Tile-reader form of the same differencing.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int lastRed = this.prevRed;
            int lastGreen = this.prevGreen;
            int lastBlue = this.prevBlue;
            long remaining = this.remainingPixels;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                buffer[position] = (byte) (red - lastRed);
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) (green - lastGreen);
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) (blue - lastBlue);
                buffer[position + 5] = 0;
                position += 6;
                remaining -= 1L;
                if (remaining % this.imageWidth == 0L) {
                    lastRed = 0;
                    lastGreen = 0;
                    lastBlue = 0;
                } else {
                    lastRed = red;
                    lastGreen = green;
                    lastBlue = blue;
                }
            }
            this.bufferPos = position;
            this.prevRed = lastRed;
            this.prevGreen = lastGreen;
            this.prevBlue = lastBlue;
        }
    }

    /**
     * Writes 8-bit RGB as three-byte horizontal differences for predictor 2; the previous values
     * live in PredictiveWriter.
     */
    private static class Rgb24DiffWriter extends PredictiveWriter {
        /**
         * No rowsPerStrip is taken, because PredictiveWriter fixes one row per strip.
         */
        public Rgb24DiffWriter(TiffOptions tiffOptions, int width, int height, MemoryScope memoryScope) {
            super(tiffOptions, width, height, 24, memoryScope);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int lastRed = this.prevRed & 0xff;
            int lastGreen = this.prevGreen & 0xff;
            int lastBlue = this.prevBlue & 0xff;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                // Previous values are unsigned, so a drop from 250 to 10 is stored as 16, and
                // adding 16 to 250 modulo 256 gives 10 back.
                buffer[position] = (byte) (red - lastRed);
                buffer[position + 1] = (byte) (green - lastGreen);
                buffer[position + 2] = (byte) (blue - lastBlue);
                position += 3;
                lastRed = red;
                lastGreen = green;
                lastBlue = blue;
            }
            this.bufferPos = position;
            this.prevRed = (byte) lastRed;
            this.prevGreen = (byte) lastGreen;
            this.prevBlue = (byte) lastBlue;
            // Called with this call's count before the caller decrements remainingPixels, so it
            // zeroes the previous values only when this call completes the row.
            resetPredictor(count);
        }

        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            byte lastRed = this.prevRed;
            byte lastGreen = this.prevGreen;
            byte lastBlue = this.prevBlue;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                // Casting the shifted ARGB straight to byte keeps exactly the channel's 8 bits, so
                // no mask is needed.
                byte red = (byte) (argb >> 16);
                byte green = (byte) (argb >> 8);
                byte blue = (byte) argb;
                buffer[position] = (byte) ((red & 0xff) - (lastRed & 0xff));
                buffer[position + 1] = (byte) ((green & 0xff) - (lastGreen & 0xff));
                buffer[position + 2] = (byte) ((blue & 0xff) - (lastBlue & 0xff));
                position += 3;
                lastRed = red;
                lastGreen = green;
                lastBlue = blue;
            }
            this.bufferPos = position;
            this.prevRed = lastRed;
            this.prevGreen = lastGreen;
            this.prevBlue = lastBlue;
            resetPredictor(count);
        }
    }

    /**
     * Writes 8-bit RGBA horizontal differences for predictor 2. The first four bytes of each pixel
     * hold the red, green, blue and alpha differences.
     */
    private static class RgbaDiff8Writer extends PredictiveWriter {
        /**
         * Bytes per pixel, equal to the sample count; bytes after the fourth are not written here.
         */
        private final int stride;

        public RgbaDiff8Writer(TiffOptions tiffOptions, int width, int height, int bitsPerPixel, int stride, MemoryScope memoryScope) {
            super(tiffOptions, width, height, bitsPerPixel, memoryScope);
            this.stride = stride;
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int lastRed = this.prevRed & 0xff;
            int lastGreen = this.prevGreen & 0xff;
            int lastBlue = this.prevBlue & 0xff;
            int lastAlpha = this.prevAlpha & 0xff;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int alpha = argb >> 24 & 0xff;
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                buffer[position] = (byte) (red - lastRed);
                buffer[position + 1] = (byte) (green - lastGreen);
                buffer[position + 2] = (byte) (blue - lastBlue);
                buffer[position + 3] = (byte) (alpha - lastAlpha);
                position += this.stride;
                lastAlpha = alpha;
                lastRed = red;
                lastGreen = green;
                lastBlue = blue;
            }
            this.bufferPos = position;
            this.prevRed = (byte) lastRed;
            this.prevGreen = (byte) lastGreen;
            this.prevBlue = (byte) lastBlue;
            this.prevAlpha = (byte) lastAlpha;
            // Zeroes all four previous values when this call completes the row.
            resetPredictor(count);
        }

        /**
         * Tile-reader form. Alpha is taken by a byte cast of argb >> 24, which keeps the same 8
         * bits as masking would.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            byte lastRed = this.prevRed;
            byte lastGreen = this.prevGreen;
            byte lastBlue = this.prevBlue;
            byte lastAlpha = this.prevAlpha;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                byte alpha = (byte) (argb >> 24);
                byte red = (byte) (argb >> 16 & 0xff);
                byte green = (byte) (argb >> 8 & 0xff);
                byte blue = (byte) (argb & 0xff);
                buffer[position] = (byte) ((red & 0xff) - (lastRed & 0xff));
                buffer[position + 1] = (byte) ((green & 0xff) - (lastGreen & 0xff));
                buffer[position + 2] = (byte) ((blue & 0xff) - (lastBlue & 0xff));
                buffer[position + 3] = (byte) ((alpha & 0xff) - (lastAlpha & 0xff));
                position += this.stride;
                lastAlpha = alpha;
                lastRed = red;
                lastGreen = green;
                lastBlue = blue;
            }
            this.bufferPos = position;
            this.prevRed = lastRed;
            this.prevGreen = lastGreen;
            this.prevBlue = lastBlue;
            this.prevAlpha = lastAlpha;
            resetPredictor(count);
        }
    }

    /**
     * Writes 16-bit RGBA without a predictor. Each 8-bit channel goes into the first byte of its
     * pair with 0 in the second, optionally premultiplied by alpha.
     */
    private static class Rgba64Writer extends TiffPixelWriterBase {
        /**
         * Sample count per pixel; the byte step per pixel is twice this.
         */
        private final int stride;
        private final boolean premultiplied;

        public Rgba64Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, int stride, int bitsPerPixel, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, bitsPerPixel, memoryScope);
            this.stride = stride;
            this.premultiplied = this.options.getAlphaStorage() == 1;
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int step = this.stride * 2;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int alpha = argb >> 24 & 0xff;
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                // Alpha storage 1 premultiplies: green 255 with alpha 51 gives 51.
                if (this.premultiplied) {
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }
                // Samples beyond the fourth are left untouched in the buffer.
                buffer[position] = (byte) red;
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) green;
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) blue;
                buffer[position + 5] = 0;
                buffer[position + 6] = (byte) alpha;
                buffer[position + 7] = 0;
                position += step;
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same 16-bit layout.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            int step = this.stride * 2;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                int alpha = argb >> 24 & 0xff;
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                if (this.premultiplied) {
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }
                buffer[position] = (byte) red;
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) green;
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) blue;
                buffer[position + 5] = 0;
                buffer[position + 6] = (byte) alpha;
                buffer[position + 7] = 0;
                position += step;
            }
            this.bufferPos = position;
        }
    }

    /**
     * Writes 8-bit channels as red, green, blue and alpha at the start of each pixel, unmodified
     * and not premultiplied.
     */
    private static class Rgba32Writer extends TiffPixelWriterBase {
        /**
         * Bytes per pixel, equal to the sample count.
         */
        private final int stride;

        public Rgba32Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, int stride, int bitsPerPixel, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, bitsPerPixel, memoryScope);
            this.stride = stride;
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                // The byte cast of argb >> 24 keeps exactly the alpha byte despite the sign
                // extension.
                byte alpha = (byte) (argb >> 24);
                byte red = (byte) (argb >> 16 & 0xff);
                byte green = (byte) (argb >> 8 & 0xff);
                byte blue = (byte) (argb & 0xff);
                buffer[position] = red;
                buffer[position + 1] = green;
                buffer[position + 2] = blue;
                buffer[position + 3] = alpha;
                // Advancing by the sample count leaves any fifth or later sample byte untouched.
                position += this.stride;
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same layout.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                byte alpha = (byte) (argb >> 24);
                byte red = (byte) (argb >> 16 & 0xff);
                byte green = (byte) (argb >> 8 & 0xff);
                byte blue = (byte) (argb & 0xff);
                buffer[position] = red;
                buffer[position + 1] = green;
                buffer[position + 2] = blue;
                buffer[position + 3] = alpha;
                position += this.stride;
            }
            this.bufferPos = position;
        }
    }

    /**
     * Writes 8-bit RGB into three 16-bit samples, 48 bits per pixel, with no predictor. The value
     * goes in the first byte of each pair and 0 in the second.
     */
    private static class Rgb48Writer extends TiffPixelWriterBase {
        public Rgb48Writer(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 48, memoryScope);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                // After the little-endian pair swap in the flush, red 0x80 still reads as sample
                // 0x8000.
                buffer[position] = (byte) red;
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) green;
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) blue;
                buffer[position + 5] = 0;
                position += 6;
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same layout.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                int red = argb >> 16 & 0xff;
                int green = argb >> 8 & 0xff;
                int blue = argb & 0xff;
                buffer[position] = (byte) red;
                buffer[position + 1] = 0;
                buffer[position + 2] = (byte) green;
                buffer[position + 3] = 0;
                buffer[position + 4] = (byte) blue;
                buffer[position + 5] = 0;
                position += 6;
            }
            this.bufferPos = position;
        }
    }

    /**
     * Writes 8-bit RGB with each channel multiplied by alpha / 255 and the alpha dropped, three
     * bytes per pixel.
     */
    private static class PremultipliedRgbWriter extends TiffPixelWriterBase {
        public PremultipliedRgbWriter(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, MemoryScope memoryScope) {
            super(tiffOptions, width, height, rowsPerStrip, 24, memoryScope);
        }

        @Override
        protected void writeRow(int[] pixels, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = pixels[offset++];
                // Alpha 255 gives factor 1 and leaves the channels unchanged; alpha 0 gives factor
                // 0 and writes zeros.
                float alphaFactor = (argb >> 24 & 0xff) / 255.0F;
                // The float product, for example 200 times 128 / 255, about 100.4, is converted to
                // a byte by TypeHelper.toByte.
                byte red = TypeHelper.toByte((argb >> 16 & 0xff) * alphaFactor);
                byte green = TypeHelper.toByte((argb >> 8 & 0xff) * alphaFactor);
                byte blue = TypeHelper.toByte((argb & 0xff) * alphaFactor);
                buffer[position++] = red;
                buffer[position++] = green;
                buffer[position++] = blue;
            }
            this.bufferPos = position;
        }

        /**
         * Tile-reader form of the same premultiplication.
         */
        @Override
        protected void writeRow(TilePixelReader reader, int offset, int count) {
            byte[] buffer = this.buffer;
            int position = this.bufferPos;
            for (int n = 0; n < count; n++) {
                int argb = reader.getPixel(offset++);
                float alphaFactor = (argb >> 24 & 0xff) / 255.0F;
                byte red = TypeHelper.toByte((argb >> 16 & 0xff) * alphaFactor);
                byte green = TypeHelper.toByte((argb >> 8 & 0xff) * alphaFactor);
                byte blue = TypeHelper.toByte((argb & 0xff) * alphaFactor);
                buffer[position++] = red;
                buffer[position++] = green;
                buffer[position++] = blue;
            }
            this.bufferPos = position;
        }
    }

    /**
     * Shared engine for the writers in this file. It owns the staging buffer and cursors, splits
     * input into chunks that fit, and flushes strips or tiles to the processor; subclasses only
     * implement writeRow.
     */
    public abstract static class TiffPixelWriterBase extends DisposableObject {
        /**
         * Memory scope that bounds the buffer size in initialize and receives releaseProcessor on
         * disposal.
         */
        protected MemoryScope owner;
        /**
         * Pixels per row of the current strip: the image width, or the tile width when tiled.
         */
        protected int imageWidth;
        /**
         * Pixels still to be written before the current strip is complete. writeRow
         * implementations read it, and the write loops decrement it.
         */
        protected long remainingPixels;
        /**
         * Staging bytes for one strip, or fewer when the memory scope caps the size.
         */
        protected byte[] buffer;
        /**
         * Next byte to write in buffer; reset to 0 after each flush.
         */
        protected int bufferPos;
        /**
         * Next bit within the current byte for sub-byte formats, counting from 7 down to 0; 7
         * means the byte is untouched.
         */
        protected int bitPos;
        protected TiffOptions options;
        /**
         * Rows left in the image, or in a tile when tiled; used to size the last strip.
         */
        private int remainingRows;
        /**
         * The writer's own pixel size in bits, set by the subclass constructor; writePlanarData
         * reads the options' total separately.
         */
        private int bitsPerPixel;
        /**
         * Rows per strip actually used, after initialize adjusts for tiling and byte alignment.
         */
        private int stripRows;
        // YCbCr data that is not JPEG-compressed needs chroma subsampling before output.
        private final boolean usesYCbCrDifference;
        /**
         * Created in initialize only for tiled output, and disposed in releaseManagedResources.
         */
        private TiffTileReader tileIterator;

        /**
         * Options and owner must be set before initialize runs, because it reads the options and
         * passes the memory scope to the tile reader and limit checks.
         */
        protected TiffPixelWriterBase(TiffOptions tiffOptions, int width, int height, int rowsPerStrip, int bitsPerPixel, MemoryScope memoryScope) {
            this.options = tiffOptions;
            this.usesYCbCrDifference = this.options.getPhotometric() == 6 && this.options.getCompression() != 7 && this.options.getCompression() != 6;
            this.owner = memoryScope;
            initialize(width, height, rowsPerStrip, bitsPerPixel);
        }

        public int getBitsPerPixel() {
            return this.bitsPerPixel;
        }

        private boolean isTiled() {
            return this.options.isTiled();
        }

        /**
         * Planar configuration 1 writes pixels interleaved and 2 writes one plane per sample; any
         * other value returns without writing. The rectangle is used only by the tiled paths.
         */
        public void writeInts(int[] pixels, Rectangle rectangle, IAdvancedBufferProcessor processor) {
            int planarConfiguration = this.options.getPlanarConfiguration();
            if (planarConfiguration == 1) {
                if (isTiled()) {
                    writeChunkyTiles((Object) pixels, rectangle, processor);
                } else {
                    writeChunkyData(pixels, processor);
                }
            } else if (planarConfiguration == 2) {
                if (isTiled()) {
                    writePlanarTiles(pixels, rectangle, processor);
                } else {
                    writePlanarData(pixels, processor);
                }
            }
        }

        /**
         * Same routing for byte input. The untiled paths call writeRowBytes, which throws
         * NotImplementedException unless a subclass overrides it; the tiled paths go through the
         * tile reader and writeRow instead.
         */
        public final void writeBytes(byte[] pixels, Rectangle rectangle, IAdvancedBufferProcessor processor) {
            int planarConfiguration = this.options.getPlanarConfiguration();
            if (planarConfiguration == 1) {
                if (isTiled()) {
                    writeChunkyTiles((Object) pixels, rectangle, processor);
                } else {
                    writeChunkyData(pixels, processor);
                }
            } else if (planarConfiguration == 2) {
                if (isTiled()) {
                    writePlanarTiles(pixels, rectangle, processor);
                } else {
                    writePlanarData(pixels, processor);
                }
            }
        }

        /**
         * Doubles a power of two until it reaches value. 256 gives 8 and 1 gives 0, while 200
         * gives 9 and 3 gives 3, because a value that is not a power of two gets one more than the
         * loop count.
         */
        protected static int bitsToRepresent(int value) {
            int bits = 0;
            int power = 1;
            while (power < value) {
                power <<= 1;
                bits++;
            }
            return power == value ? bits : bits + 1;
        }

        /**
         * Contract: write count pixels from offset at bufferPos/bitPos and advance those cursors.
         * Leave remainingPixels alone; the caller subtracts count after the call returns.
         */
        protected abstract void writeRow(int[] pixels, int offset, int count);

        /**
         * Byte-input counterpart of writeRow; the base form throws NotImplementedException.
         */
        protected void writeRowBytes(byte[] pixels, int offset, int count) {
            throw new NotImplementedException();
        }

        /**
         * Tile counterpart of writeRow; offset is a linear pixel index into the tile reader.
         */
        protected abstract void writeRow(TilePixelReader reader, int offset, int count);

        /**
         * Disposes the tile reader when one was created, then hands this writer back to its memory
         * scope before the parent cleanup runs.
         */
        @Override
        protected void releaseManagedResources() {
            if (this.tileIterator != null) {
                this.tileIterator.dispose();
            }
            this.owner.releaseProcessor(this);
            super.releaseManagedResources();
        }

        /**
         * Returns how many pixels to write next: the smallest of the pixels requested, the pixels
         * that fit in the buffer's free bits, and the pixels left in the strip. Example: a
         * 100-byte buffer at bufferPos 40, bitPos 3 and 4 bits per pixel leaves 60 times 8 minus 4
         * = 476 bits, so at most 119 pixels.
         */
        private long computeBufferOffset(long requested) {
            return MathUtils.min(MathUtils.min(requested, (((long) this.buffer.length - this.bufferPos) * 8L - (7 - this.bitPos)) / this.bitsPerPixel), this.remainingPixels);
        }

        /**
         * Resets the cursors and recomputes the strip geometry and the buffer; writePlanarData
         * calls it again before each plane.
         */
        private void initialize(int width, int height, int rowsPerStrip, int bitsPerPixel) {
            this.bitPos = 7;
            this.bitsPerPixel = bitsPerPixel;
            TiffOptions tiffOptions = this.options;
            boolean isTiled = tiffOptions.isTiled();
            // The tile reader is created once and kept across re-initialization.
            if (isTiled && this.tileIterator == null) {
                this.tileIterator = new TiffTileReader(tiffOptions, this.owner);
            }
            TiffTileReader tiffTileReader = this.tileIterator;
            this.imageWidth = isTiled ? tiffTileReader.getTileWidth() : width;
            // Tiled output uses the tile height as the strip height, unless rowsPerStrip is 1, in
            // which case each row is its own strip.
            this.stripRows = isTiled && rowsPerStrip != 1 ? tiffTileReader.getTileHeight() : rowsPerStrip;
            this.remainingRows = isTiled ? tiffTileReader.getTileHeight() : height;
            // Rows whose bits do not end on a byte boundary force one row per strip, so the
            // partial last byte of each row is flushed with that row. For example, width 3 at 4
            // bits is 12 bits, so stripRows becomes 1.
            if (this.imageWidth * bitsPerPixel % 8 != 0) {
                this.stripRows = 1;
            }
            // Pixel count of the first strip; the limit check below keeps it under 2^32 - 1.
            this.remainingPixels = (long) this.stripRows * this.imageWidth;
            if (this.remainingPixels >= 4294967295L) {
                throw new TiffImageException(StringFormatter.format("The total count of pixels can't exceed {0}",
                        new Object[]{Long.valueOf(4294967295L)}));
            }
            // Bytes per row rounded up, times rows. Width 10 at 1 bit is 2 bytes per row, so 8
            // rows need 16 bytes.
            long length = ((long) this.imageWidth * bitsPerPixel + 7L) / 8L * this.stripRows;
            if (length > 4294967295L) {
                throw new TiffImageException(StringFormatter.format("The total buffer length {0} exceeds {1} bytes.",
                        new Object[]{Long.valueOf(length), Long.valueOf(4294967295L)}));
            }
            // With a limited memory scope, the buffer shrinks to the scope's allowance but not
            // below one whole pixel's bytes, which is zero for sub-byte formats. The check below
            // still demands room for one pixel.
            if (this.owner.hasLimit()) {
                length = MathUtils.max(MathUtils.min(this.owner.getScopeBytes(this), length), (long) (bitsPerPixel / 8));
            }
            // A reused buffer of the same length must be zeroed, because the 1- and 4-bit writers
            // read each byte before changing some of its bits.
            if (this.buffer != null && this.buffer.length == length) {
                Arrays.fill(this.buffer, (byte) 0);
            } else {
                this.buffer = (byte[]) AllocatorFactory.getAllocator(0).allocate(byte.class, length);
            }
            // Fails when the buffer cannot hold a single pixel; for example, a 2-byte buffer at 24
            // bits per pixel gives 16 / 24 = 0.
            if (this.buffer.length * 8 / bitsPerPixel == 0) {
                throw new TiffImageException("The allocated buffer is too small. Cannot continue execution.");
            }
        }

        /**
         * Interleaved strip path: loops writeRow over chunks sized by computeBufferOffset and
         * flushes whenever the strip completes or the buffer fills. The loop ends when all input
         * is written, or when remainingRows reaches 0 and remainingPixels is left at 0.
         */
        private void writeChunkyData(Object data, IAdvancedBufferProcessor processor) {
            long written = 0L;
            // Exactly one of these casts is expected to yield an array; the method throws when
            // both are null.
            int[] ints = TypeHelper.castAs(data, int[].class);
            byte[] bytes = TypeHelper.castAs(data, byte[].class);
            if (bytes == null && ints == null) {
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            }
            // total counts array elements, which is one per pixel for int input.
            long total = ints == null ? (long) bytes.length : ints.length;
            long bufferLength = this.buffer.length;
            int bitsPerSample = this.options.getBitsPerSample()[0] & 0xffff;
            int byteOrder = this.options.getByteOrder();
            for (long chunk = computeBufferOffset(total - written); chunk > 0L; chunk = computeBufferOffset(total - written)) {
                if (ints != null) {
                    writeRow(ints, (int) written, (int) chunk);
                } else {
                    writeRowBytes(bytes, (int) written, (int) chunk);
                }
                written += chunk;
                // The count is subtracted only after writeRow returns, which is why the predictor
                // writers test remainingPixels - count.
                this.remainingPixels -= chunk;
                // Pixels that still fit, using the same free-bit formula as computeBufferOffset.
                long freePixels = ((bufferLength - this.bufferPos) * 8L - (7 - this.bitPos)) / this.bitsPerPixel;
                if (this.remainingPixels == 0L || freePixels == 0L) {
                    // A strip that ends in the middle of a byte includes that partial byte in the
                    // flushed length.
                    if (this.remainingPixels == 0L && this.bitPos != 7) {
                        this.bufferPos++;
                    }
                    byte[] output = this.buffer;
                    int outputLength = this.bufferPos;
                    // On the YCbCr subsampling path, the whole buffer is passed with this chunk's
                    // row count, and the subsampler's result replaces both the buffer and the
                    // length.
                    if (this.usesYCbCrDifference) {
                        int rows = (int) (chunk / this.imageWidth);
                        output = YCbCrSubsampler.create(this.options, this.imageWidth, rows).subsample(this.buffer);
                        outputLength = output.length;
                    }
                    // 18761 is the "II" (little-endian) byte order marker.
                    if (bitsPerSample == 16 && byteOrder == 18761) {
                        for (int index = 0; index < outputLength; index += 2) {
                            byte swap = output[index];
                            output[index] = output[index + 1];
                            output[index + 1] = swap;
                        }
                    }
                    processor.processBuffer(output, outputLength);
                    // At a strip end the processor is told how many rows finished, and the next
                    // strip's pixel count uses the rows left. Height 10 with 4 rows per strip
                    // gives strips of 4, 4 and 2.
                    if (this.remainingPixels == 0L) {
                        int rows = MathUtils.min(this.remainingRows, this.stripRows);
                        processor.finishRows(rows);
                        this.remainingRows -= rows;
                        this.remainingPixels = (long) this.imageWidth * MathUtils.min(this.remainingRows, this.stripRows);
                        this.bitPos = 7;
                    } else if (this.bufferPos > 0 && this.bufferPos < bufferLength && this.bitPos < 7) {
                        // When the buffer fills mid-strip in the middle of a byte, that partial
                        // byte moves to index 0, so packing continues in it after bufferPos
                        // resets; bitPos is kept.
                        this.buffer[0] = this.buffer[this.bufferPos];
                    }
                    this.bufferPos = 0;
                }
            }
        }

        /**
         * Planar strip path. It requires the processor to be a RowEncoder, then for each sample
         * re-runs the full pixel conversion, extracts that sample's bits into a separate plane
         * buffer and emits it after beginPlane.
         */
        private void writePlanarData(Object data, IAdvancedBufferProcessor processor) {
            if (processor == null) {
                throw new ArgumentNullException("partialDataWriter");
            }
            int[] ints = TypeHelper.castAs(data, int[].class);
            byte[] bytes = TypeHelper.castAs(data, byte[].class);
            if (bytes == null && ints == null) {
                throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");
            }
            RowEncoder encoder = TypeHelper.castAs(processor, RowEncoder.class);
            if (encoder == null) {
                throw new TiffImageException(StringFormatter.format("Processing of image data with planar configuration isn't supported for compression={0}",
                        new Object[]{Integer.valueOf(this.options.getCompression())}));
            }
            int pixelBitsPerSample = this.bitsPerPixel;
            int width = this.imageWidth;
            int rowsPerStrip = this.stripRows;
            int totalRows = this.remainingRows;
            int sampleCount = this.options.getBitsPerSample().length;
            int bitsPerPixel = this.options.getBitsPerPixel();
            int byteOrder = this.options.getByteOrder();
            // The plane is sized as the buffer split evenly by sample count.
            byte[] plane = new byte[(int) (long) (this.buffer.length / sampleCount)];
            int sampleBitOffset = 0;
            for (int sample = 0; sample < sampleCount; sample++) {
                int sampleBits = this.options.getBitsPerSample()[sample] & 0xffff;
                // Re-initializing resets the cursors, rows and remainingPixels for each plane; a
                // buffer of the same length is zeroed and reused.
                initialize(width, totalRows, rowsPerStrip, pixelBitsPerSample);
                // Called once per sample, before any buffer of that plane reaches the processor.
                encoder.beginPlane();
                long written = 0L;
                long total = ints == null ? (long) bytes.length : ints.length;
                long bufferLength = this.buffer.length;
                for (long chunk = computeBufferOffset(total - written); chunk > 0L; chunk = computeBufferOffset(total - written)) {
                    if (ints != null) {
                        writeRow(ints, (int) written, (int) chunk);
                    } else {
                        writeRowBytes(bytes, (int) written, (int) chunk);
                    }
                    written += chunk;
                    this.remainingPixels -= chunk;
                    long freePixels = ((bufferLength - this.bufferPos) * 8L - (7 - this.bitPos)) / this.bitsPerPixel;
                    if (this.remainingPixels == 0L || freePixels == 0L) {
                        if (this.remainingPixels == 0L && this.bitPos != 7) {
                            this.bufferPos++;
                        }
                        // Bits are copied pixel by pixel: sourceBit steps by the options' bits per
                        // pixel, and targetBit steps by this sample's bits. For 24-bit RGB with
                        // one flush per plane, the green plane copies 8 bits starting at bit 8,
                        // then at bit 32, and so on.
                        int sourceBit = sampleBitOffset;
                        int targetBit = 0;
                        for (int n = 0; n < chunk; n++) {
                            BitCopier.copyBits(this.buffer, sourceBit, plane, targetBit, sampleBits);
                            sourceBit += bitsPerPixel;
                            targetBit += sampleBits;
                        }
                        sampleBitOffset += sampleBits;
                        byte[] output = plane;
                        int outputLength = (int) ((chunk * sampleBits + 7L) / 8L);
                        // Only the second and third planes are subsampled on the YCbCr path; the
                        // first goes out at full size.
                        if (this.usesYCbCrDifference && (sample == 1 || sample == 2)) {
                            int rows = (int) (chunk / this.imageWidth);
                            output = new YCbCrSubsampler(this.options, this.imageWidth, rows).subsampleChannel(plane);
                            outputLength = output.length;
                        }
                        if (sampleBits == 16 && byteOrder == 18761) {
                            for (int index = 0; index < outputLength; index += 2) {
                                byte swap = output[index];
                                output[index] = output[index + 1];
                                output[index + 1] = swap;
                            }
                        }
                        processor.processBuffer(output, outputLength);
                        if (this.remainingPixels == 0L) {
                            int rows = MathUtils.min(this.remainingRows, this.stripRows);
                            processor.finishRows(rows);
                            this.remainingRows -= rows;
                            this.remainingPixels = (long) this.imageWidth * MathUtils.min(this.remainingRows, this.stripRows);
                            this.bitPos = 7;
                        } else if (this.bufferPos > 0 && this.bufferPos < bufferLength && this.bitPos < 7) {
                            this.buffer[0] = this.buffer[this.bufferPos];
                        }
                        this.bufferPos = 0;
                    }
                }
            }
        }

        /**
         * Tiled interleaved path. It hands the input rectangle to the tile reader, then for each
         * region the reader yields it writes the tile row by row and flushes at strip ends or when
         * the buffer is full.
         */
        private void writeChunkyTiles(Object data, Rectangle rectangle, IAdvancedBufferProcessor processor) {
            int[] ints = TypeHelper.castAs(data, int[].class);
            byte[] bytes = TypeHelper.castAs(data, byte[].class);
            if (bytes == null && ints == null) {
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            }
            int length = this.buffer.length;
            TiffOptions tiffOptions = this.options;
            int bitsPerSample = tiffOptions.getBitsPerSample()[0];
            int byteOrder = tiffOptions.getByteOrder();
            // Created by initialize; only the tiled paths use it.
            TiffTileReader tiffTileReader = this.tileIterator;
            if (ints != null) {
                tiffTileReader.writePixels(ints, rectangle);
            } else {
                tiffTileReader.writeBytes(bytes, rectangle);
            }
            int tileWidth = tiffTileReader.getTileWidth();
            Rectangle[] regions = new Rectangle[1];
            // fillRegions fills regions[0] and returns true while a tile region is available.
            while (tiffTileReader.fillRegions(regions)) {
                TilePixelReader reader = tiffTileReader.createPixelReader(regions[0]);
                int offset = 0;
                int rowsLeft = tiffTileReader.getTileHeight();
                while (rowsLeft-- > 0) {
                    // Each row is one tile width of pixels at consecutive offsets within the tile
                    // reader.
                    writeRow(reader, offset, tileWidth);
                    offset += tileWidth;
                    this.remainingPixels -= (long) tileWidth;
                    // Free-pixel count in int arithmetic, using the same formula as the untiled
                    // path.
                    int freePixels = ((length - this.bufferPos) * 8 - (7 - this.bitPos)) / this.bitsPerPixel;
                    if (this.remainingPixels != 0L && freePixels != 0) {
                        continue;
                    }
                    if (this.remainingPixels == 0L && this.bitPos != 7) {
                        this.bufferPos++;
                    }
                    byte[] output = this.buffer;
                    int outputLength = this.bufferPos;
                    if (this.usesYCbCrDifference) {
                        // imageWidth equals the tile width when tiled, so this row count is 1.
                        int rows = tileWidth / this.imageWidth;
                        output = YCbCrSubsampler.create(this.options, this.imageWidth, rows).subsample(this.buffer);
                        outputLength = output.length;
                    }
                    if ((bitsPerSample & 0xffff) == 16 && byteOrder == 18761) {
                        for (int index = 0; index < outputLength; index += 2) {
                            byte swap = output[index];
                            output[index] = output[index + 1];
                            output[index + 1] = swap;
                        }
                    }
                    processor.processBuffer(output, outputLength);
                    if (this.remainingPixels == 0L) {
                        // Unlike the untiled path, remainingRows is not decreased here; the strip
                        // height resets the pixel count for the next tile.
                        processor.finishRows(this.stripRows);
                        this.remainingPixels = (long) this.imageWidth * this.stripRows;
                        this.bitPos = 7;
                    } else if (this.bufferPos > 0 && this.bufferPos < length && this.bitPos < 7) {
                        this.buffer[0] = this.buffer[this.bufferPos];
                    }
                    this.bufferPos = 0;
                }
            }
        }

        /**
         * Tiled planar path. It converts a whole tile per region in one writeRow call, then for
         * each sample gathers every sampleCount-th byte into the plane buffer and emits it after
         * beginPlane.
         */
        private void writePlanarTiles(Object data, Rectangle rectangle, IAdvancedBufferProcessor processor) {
            if (processor == null) {
                throw new ArgumentNullException("partialDataWriter");
            }
            int[] ints = TypeHelper.castAs(data, int[].class);
            byte[] bytes = TypeHelper.castAs(data, byte[].class);
            if (bytes == null && ints == null) {
                throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");
            }
            TiffOptions tiffOptions = this.options;
            // Only a RowEncoder processor supports the per-plane calls, so any other processor is
            // rejected with the compression named in the message.
            RowEncoder encoder = TypeHelper.castAs(processor, RowEncoder.class);
            if (encoder == null) {
                throw new TiffImageException(StringFormatter.format("Processing of image data with planar configuration isn't supported for compression={0}",
                        new Object[]{EnumExtensions.toString(TiffCompressions.class, tiffOptions.getCompression())}));
            }
            int sampleCount = tiffOptions.getBitsPerSample().length;
            byte[] buffer = this.buffer;
            int length = buffer.length;
            byte[] plane = new byte[length / sampleCount];
            TiffTileReader tiffTileReader = this.tileIterator;
            if (ints != null) {
                tiffTileReader.writePixels(ints, rectangle);
            } else {
                tiffTileReader.writeBytes(bytes, rectangle);
            }
            // Pixels in one full tile, all written in a single writeRow call.
            int tilePixels = tiffTileReader.getTileWidth() * tiffTileReader.getTileHeight();
            Rectangle[] regions = new Rectangle[1];
            while (tiffTileReader.fillRegions(regions)) {
                // Each region starts writing from the beginning of the buffer.
                this.bufferPos = 0;
                writeRow(tiffTileReader.createPixelReader(regions[0]), 0, tilePixels);
                for (int sample = 0; sample < sampleCount; sample++) {
                    encoder.beginPlane();
                    this.remainingPixels -= (long) tilePixels;
                    int freePixels = ((length - this.bufferPos) * 8 - (7 - this.bitPos)) / this.bitsPerPixel;
                    if (this.remainingPixels == 0L || freePixels == 0) {
                        if (this.remainingPixels == 0L && this.bitPos != 7) {
                            this.bufferPos++;
                        }
                        int target = 0;
                        // The gather takes one byte per sample per pixel, starting at the sample's
                        // own offset; with three samples, plane 1 reads bytes 1, 4, 7 and so on.
                        for (int source = sample; source < length; source += sampleCount) {
                            plane[target++] = buffer[source];
                        }
                        byte[] output = plane;
                        int sampleBits = tiffOptions.getBitsPerSample()[sample];
                        // The output length covers this sample's bits for the whole tile, rounded
                        // up to bytes; a 64 by 64 tile at 8 bits gives 4096.
                        int outputLength = (tilePixels * (sampleBits & 0xffff) + 7) / 8;
                        // As in the strip path, only the second and third planes go through the
                        // YCbCr subsampler.
                        if (this.usesYCbCrDifference && (sample == 1 || sample == 2)) {
                            int rows = tilePixels / this.imageWidth;
                            output = new YCbCrSubsampler(tiffOptions, this.imageWidth, rows).subsampleChannel(plane);
                            outputLength = output.length;
                        }
                        if ((sampleBits & 0xffff) == 16 && tiffOptions.getByteOrder() == 18761) {
                            for (int index = 0; index < outputLength; index += 2) {
                                byte swap = output[index];
                                output[index] = output[index + 1];
                                output[index + 1] = swap;
                            }
                        }
                        processor.processBuffer(output, outputLength);
                        if (this.remainingPixels == 0L) {
                            processor.finishRows(this.stripRows);
                            this.remainingPixels = (long) this.imageWidth * Math.min(this.remainingRows, this.stripRows);
                            this.bitPos = 7;
                        } else if (this.bufferPos > 0 && this.bufferPos < length && this.bitPos < 7) {
                            buffer[0] = buffer[this.bufferPos];
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared state for the 8-bit predictor writers: the previous colour and alpha bytes, and a
     * reset that fires at row ends.
     */
    private abstract static class PredictiveWriter extends TiffPixelWriterBase {
        protected byte prevRed;
        protected byte prevGreen;
        protected byte prevBlue;
        protected byte prevAlpha;

        /**
         * Fixes one row per strip, which makes the end-of-call reset coincide with row ends.
         */
        protected PredictiveWriter(TiffOptions tiffOptions, int width, int height, int bitsPerPixel, MemoryScope memoryScope) {
            super(tiffOptions, width, height, 1, bitsPerPixel, memoryScope);
            // Replaces the count from initialize with one row: the unsigned tile width when tiled,
            // otherwise the width.
            this.remainingPixels = tiffOptions.isTiled() ? tiffOptions.getTileWidth() & 4294967295L : width;
        }

        /**
         * Called after writeRow with that call's pixel count. Example: width 100 written in calls
         * of 60 and 40. After the first call 100 - 60 is not 0 and the values are kept; after the
         * second 40 - 40 is 0 and all four reset.
         */
        protected void resetPredictor(int count) {
            if (this.remainingPixels - count == 0L) {
                this.prevAlpha = 0;
                this.prevRed = 0;
                this.prevGreen = 0;
                this.prevBlue = 0;
            }
        }
    }
}
