/*
 * Turns arrays of 32-bit pixel values into the byte layout of TIFF image strips and passes each
 * filled strip or buffer to a StreamSink. Palette and gray writers map each value to an index
 * through a CachedPixelSource; colour writers take alpha from bits 24–31 and three 8-bit channels
 * from the bits below. The static create method reads bits per sample, photometric interpretation,
 * predictor and palette from the options and returns one nested PixelRowWriter subclass, or throws
 * CodedException when none matches. PixelRowWriter owns a strip-sized buffer with a byte and bit
 * cursor. It splits input into chunks that fit, lets the subclass's writeInts pack each chunk,
 * then flushes, reports finished rows and resets the cursor. Cursor, rows left and predictor
 * history persist between write calls, so an image can be fed in several ordered pieces.
 */
package com.belvovio.signature.internal.codec2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.pixels2.BitCopier;
import com.belvovio.signature.internal.pixels2.CachedPixelSource;
import com.belvovio.signature.internal.pixels2.ColorPalette2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ElementSizeProvider;
import com.belvovio.signature.internal.c.a.s.internal.imaging.LabIlluminants;
import com.belvovio.signature.internal.pixels2.PixelConverter;
import com.belvovio.signature.internal.pixels2.PixelFormats;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryAllocators;
import com.belvovio.signature.internal.pathcallbacks.Action;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.c.a.s.internal.rawloader.RawLoaderFactory;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.codec.subsampling.ChromaSubsampler;
import com.belvovio.signature.internal.imaging.tiff.TiffChunkCodec;
import com.belvovio.signature.internal.c.a.s.internal.tiffenums.TiffCompression;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.color.YCbCrToRgbConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.stream.IntStream;

/**
 * Holds only the writer factory and the writer classes; the constructor forwards options and image
 * size unchanged to TiffChunkCodec.
 */
public abstract class TiffPixelWriter extends TiffChunkCodec {

    protected TiffPixelWriter(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    /**
     * Chooses a writer from the TIFF tags in the options: sample count (length of the
     * bits-per-sample array), each sample's depth masked to 16 bits, photometric interpretation
     * and predictor (2 meaning horizontal differencing). The bitsPerSample argument is passed on
     * as the writers' third constructor argument, which PixelRowWriter uses as the strip height in
     * rows. Any combination not matched below leaves the writer null and ends in the exception at
     * the bottom.
     */
    protected static TiffPixelWriter.PixelRowWriter create(TiffOptions2 options, int width,
                                                           int height, int bitsPerSample) {
        TiffPixelWriter.PixelRowWriter loader = null;
        final int predictor = options.getPredictor();
        final int[] bps = options.getBitsPerSample();
        final int samplesPerPixel = options.getSamplesPerPixel();
        // Every later branch indexes this array, so a missing tag is rejected before any palette
        // or writer is built.
        if (bps == null) throw new CodedException("The bits per sample are not specified");
        final int photometric = options.getPhotometric();
        // One sample per pixel: palette colour (photometric 3) or grayscale, written as palette
        // indices.
        if (bps.length == 1) {
            PathData palette = options.getPalette();
            // Photometric 3 is palette colour, so its indices mean nothing without the palette
            // from the options.
            if (photometric == 3 && palette == null) {
                throw new CodedException("The palette is not defined for palettized tiff image.");
            }

            // For grayscale a palette is built from the bit depth, replacing any palette found in
            // the options; depths other than 1, 4, 8 and 16 keep the options' palette.
            if (photometric != 3) {
                switch (bps[0]) {
                    case 1:
                        // Photometric 1 (black is zero) lists the two formats in the reverse order
                        // of every other photometric value, so index 0 and index 1 swap meaning
                        // between the two cases.
                        if (photometric != 1)
                            palette = new ColorPalette2(
                                    new int[]{
                                            PixelFormats.getDefaultFormat(),
                                            PixelFormats.getAlternateFormat()
                                    });
                        else
                            palette = new ColorPalette2(
                                    new int[]{
                                            PixelFormats.getAlternateFormat(),
                                            PixelFormats.getDefaultFormat()
                                    });
                        break;
                    case 4:
                        // The flag passed is whether photometric is 0 (white is zero), so the same
                        // depth can yield a palette in either order.
                        palette = ElementSizeProvider.createPalette4Bit(photometric == 0);
                        break;
                    // 16-bit gray shares the 8-bit palette; Palette16ShiftWriter later scales its
                    // indices up to fill 16 bits.
                    case 8:
                    case 16:
                        palette = ElementSizeProvider.createPalette8Bit(photometric == 0);
                        break;
                }
            }

            // With horizontal differencing only 8-bit and 16-bit samples get a writer; for example
            // 4-bit data with predictor 2 leaves the writer null and fails below.
            if (predictor == 2) {
                if ((bps[0] & 0xFFFF) == 8) {
                    loader = new Palette1DeltaWriter(options, width, height, palette);
                } else if ((bps[0] & 0xFFFF) == 16) {
                    loader = new Palette16DeltaWriter(options, width, height, bitsPerSample, palette);
                }
            } else {
                // Without a predictor each supported depth has its own packer; 2-bit or 12-bit
                // samples match no case and fail below.
                switch (bps[0]) {
                    case 1:
                        loader = new Palette1Writer(options, width, height, bitsPerSample, palette);
                        break;
                    case 4:
                        loader = new Palette4Writer(options, width, height, bitsPerSample, palette);
                        break;
                    case 8:
                        loader = new Palette8Writer(options, width, height, bitsPerSample, palette);
                        break;
                    case 16:
                        // A real palette stores 16-bit indices as they are, while a gray palette's
                        // indices are shifted up to span the full 16-bit range.
                        if (photometric == 3) {
                            loader = new Palette16Writer(options, width, height, bitsPerSample, palette);
                        } else {
                            loader = new Palette16ShiftWriter(options, width, height, bitsPerSample, palette);
                        }
                }
            }
        } else if (bps.length == 3) {
            // Three 8-bit samples: RGB (photometric 2) or YCbCr (photometric 6); any other
            // photometric value leaves the writer null.
            if (((bps[0] & 0xFFFF) == 8) && ((bps[1] & 0xFFFF) == 8) && ((bps[2] & 0xFFFF) == 8)) {
                if (photometric == 2) {
                    if (predictor == 2) {
                        loader = new Rgb8PredictedWriter(options, width, height);
                    } else {
                        loader = new PremultipliedRgbaWriter(options, width, height, bitsPerSample);
                    }
                } else if (photometric == 6) {
                    if (predictor == 2) {
                        loader = new PredictedRgbWriter(width, height, samplesPerPixel, options);
                    } else {
                        loader = new RgbTableWriter(width, height, bitsPerSample, options);
                    }
                }
            } else if (((bps[0] & 0xFFFF) == 16) && ((bps[1] & 0xFFFF) == 16) && ((bps[2] & 0xFFFF) == 16)) {
                // Three 16-bit samples are accepted only as RGB.
                if (photometric == 2) {
                    if (predictor == 2) {
                        loader = new Rgb16PredictedWriter(options, width, height, bitsPerSample);
                    } else {
                        loader = new Rgb16Writer(options, width, height, bitsPerSample);
                    }
                }
            }
        } else if (bps.length == 4 && photometric == 5) {
            // Four samples with photometric 5 (separated, usually CMYK) go through a colour
            // conversion; the predictor on the passed options is overwritten with 0, and the
            // writer itself applies no differencing.
            options.setPredictor(0);
            loader = new Rgba32ColorTransformWriter(options, width, height, bitsPerSample);
        } else if (bps.length >= 4) {
            // Four or more samples must all share one depth: all 8 bits or all 16 bits. The two
            // tests exclude each other, so at most one assigns the writer, and mixed depths fail
            // below.
            if (IntStream.of(bps).allMatch(x -> (x & 0xFFFF) == 8)) {
                if (predictor == 2) {
                    loader = new Rgba8PredictedWriter(options, width, height, samplesPerPixel, bps.length);
                } else {
                    loader = new RgbaChannelWriter(options, width, height, bitsPerSample, samplesPerPixel, bps.length);
                }
            }

            if (IntStream.of(bps).allMatch(x -> (x & 0xFFFF) == 16)) {
                if (predictor == 2) {
                    loader = new Rgba16PredictedWriter(options, width, height, bitsPerSample, samplesPerPixel, bps.length);
                } else {
                    loader = new Rgba16Writer(options, width, height, bitsPerSample, samplesPerPixel, bps.length);
                }
            }
        }

        // The message lists each depth separated by commas; for bits per sample {8, 8}, two
        // samples that match no branch, it reads "Unsupported bits per sample 8, 8 count.".
        if (loader == null) {
            String message = "Unsupported bits per sample ";
            for (int i = 0; i < bps.length; i++) {
                message = StringHelper.append(message, bps[i]);
                if (i < bps.length - 1) {
                    message = StringHelper.concat(message, ", ");
                }
            }

            String messagePostfix = " count.";
            message = StringHelper.concat(message, messagePostfix);
            throw new CodedException(message);
        }

        return loader;
    }

    /**
     * Overload that hands the same parameters plus render settings to RawLoaderFactory and returns
     * whatever writer it creates; none of the selection above is used.
     */
    protected static TiffPixelWriter.PixelRowWriter create(TiffOptions2 options, int width,
                                                           int height, int bitsPerSample,
                                                           RenderParams renderParams) {
        return RawLoaderFactory.createLoader(options, width, height, bitsPerSample, renderParams);
    }

    /**
     * Base writer that buffers one strip at a time. The chunky path and the planar path both drive
     * subclasses through writeInts, which must pack exactly count pixels at bufferPos and bitPos
     * and move both cursors past what it wrote.
     */
    public static abstract class PixelRowWriter {
        protected int width;
        protected TiffOptions2 options;
        /**
         * Rows not yet reported to the sink; it sets how many rows the last strip gets.
         */
        private int remainingRows;
        /**
         * Strip height in rows, forced to 1 when a row does not end on a byte boundary.
         */
        private int rowsPerStrip;
        /**
         * Pixels still to pack before the current strip is complete; writers that use a predictor
         * compare against it to find row and strip ends.
         */
        protected long remainingPixels;
        /**
         * Bits each pixel occupies in the buffer, which is the fourth argument given to configure,
         * not a per-channel depth.
         */
        private int bitsPerSample;
        protected byte[] buffer;
        /**
         * Index of the byte being filled; the bytes before it are complete and are what a flush
         * sends.
         */
        protected int bufferPos;
        /**
         * Next free bit within buffer[bufferPos], counted from 7 (the most significant bit) down
         * to 0. A value of 7 means the current byte holds nothing yet, which the capacity formulas
         * rely on.
         */
        protected int bitPos;
        /**
         * True for YCbCr data (photometric 6) whose compression is neither 6 nor 7, the two JPEG
         * codes; those flushes pass through ChromaSubsampler before being written.
         */
        private boolean chromaSubsampled;

        /**
         * The third argument becomes the strip height in rows and the fourth the bits per pixel,
         * as configure assigns them.
         */
        protected PixelRowWriter(TiffOptions2 options, int width, int height, int bitsPerSample, int samplesPerPixel) {
            this.options = options;
            chromaSubsampled = options.getPhotometric() == 6 && options.getCompression() != 7 && options.getCompression() != 6;
            this.configure(width, height, bitsPerSample, samplesPerPixel);
        }

        /**
         * Planar configuration 1 means interleaved samples and 2 means one plane per sample; any
         * other value writes nothing.
         */
        public final void write(int[] pixels, StreamSink partialDataWriter) {
            switch (this.options.getPlanarConfiguration()) {
                case 1:
                    writeChunky(pixels, partialDataWriter);
                    break;
                case 2:
                    writePlanar(pixels, partialDataWriter);
                    break;
            }
        }

        public final void write(byte[] pixels, StreamSink partialDataWriter) {
            switch (this.options.getPlanarConfiguration()) {
                case 1:
                    writeChunky(pixels, partialDataWriter);
                    break;
                case 2:
                    writePlanar(pixels, partialDataWriter);
                    break;
            }
        }

        /**
         * Smallest n with 2^n >= value, found by doubling: 256 gives 8, 300 gives 9, and 1 or any
         * value below 1 gives 0.
         */
        protected static int ceilLog2(int value) {
            int log2 = 0;
            int ceiling = 1;
            while (ceiling < value) {
                ceiling <<= 1;
                log2++;
            }
            return log2;
        }

        /**
         * Packs count pixels from source, starting at pos, into buffer at the current cursors.
         * Callers never pass more than capacityFor allows, so the data always fits and never
         * crosses the end of the strip.
         */
        protected abstract void writeInts(int[] source, int pos, int count);

        /**
         * Byte-array input reaches this through write(byte[], ...). Subclasses that accept bytes
         * override it; the default rejects the call with NotImplementedException.
         */
        protected void writeBytes(byte[] source, int pos, int count) {
            throw new NotImplementedException();
        }

        /**
         * Free bits are the unused bytes from bufferPos on, times 8, minus the bits already taken
         * in the current byte (7 - bitPos). For example, a 10-byte buffer with bufferPos 3 and
         * bitPos 4 has 7 * 8 - 3 = 53 free bits, so 53 one-bit pixels or 2 pixels at 24 bits. The
         * result is also capped by the request and by the pixels left in the strip.
         */
        private long capacityFor(long length) {
            return MathUtil.min(MathUtil.min(length, (((long) buffer.length - this.bufferPos) * 8L - (7 - this.bitPos)) / this.bitsPerSample), this.remainingPixels);
        }

        /**
         * Sets up a fresh strip and allocates its buffer from scratch, so anything still unflushed
         * is dropped. writePlanar relies on this to start each plane clean.
         */
        private void configure(int width, int height, int bitsPerSample, int samplesPerPixel) {
            this.bitPos = 7;
            this.bitsPerSample = samplesPerPixel;
            this.width = width;
            this.rowsPerStrip = bitsPerSample;
            this.remainingRows = height;
            // When a row's bits are not a multiple of 8, every row has to end on a byte boundary.
            // A strip of one row lets the end-of-strip flush supply that padding: 10 pixels at 1
            // bit fill 10 bits, and the row is sent as 2 bytes.
            boolean makePaddingPerRow = width * samplesPerPixel % 8 != 0;
            if (makePaddingPerRow) {
                this.rowsPerStrip = 1;
            }

            // A strip of pixels at or above 2^32 - 1 is refused; the check runs before the buffer
            // size is computed.
            this.remainingPixels = (long) this.rowsPerStrip * (long) width;
            if (this.remainingPixels >= 4294967295L) {
                throw new CodedException(StringHelper.format("The total count of pixels can't exceed {0}", new Object[]{4294967295L}));
            }

            // Bytes per row rounded up, times rows per strip: width 100 at 24 bits with 16 rows
            // gives (2400 + 7) / 8 = 300 bytes per row, so 4800 bytes.
            long allocationLength = (long) ((width * samplesPerPixel + 7) / 8 * this.rowsPerStrip);
            if (allocationLength > 4294967295L) {
                throw new CodedException(StringHelper.format("The total buffer lenght {0} exceeds {1} bytes.", new Object[]{allocationLength, 4294967295L}));
            }

            this.buffer = MemoryAllocators.getAllocator(0).allocate((int) allocationLength);
            // Rejects a buffer too small to hold a single pixel, since capacityFor would then
            // return 0 and no pixel could ever be written.
            if (this.buffer.length * 8 / samplesPerPixel == 0) {
                throw new CodedException("The buffer allocated is too small. Cannot continue execution.");
            }
        }

        /**
         * Interleaved path. It repeatedly takes the largest chunk that fits, packs it and flushes
         * when the strip is complete or the buffer can take no more whole pixels. The loop stops
         * when the input is used up or when no rows remain. pixelsAccepted restarts at 0 on each
         * call, but the cursors and the strip counters carry over, so consecutive calls continue
         * the same strip.
         */
        private void writeChunky(Object data, StreamSink partialDataWriter) {
            long pixelsAccepted = 0L;
            int[] pixels = TypeHelper.tryCast(data, int[].class);
            byte[] bytes = TypeHelper.tryCast(data, byte[].class);
            if (bytes == null && pixels == null) {
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            }

            // Input length counts array elements, which are treated as pixels when passed to
            // writeInts or writeBytes.
            long fullLength = pixels == null ? (long) bytes.length : (long) pixels.length;
            long bufferLength = (long) this.buffer.length;
            // Only the first sample's depth decides the 16-bit byte swap below, as every
            // interleaved 16-bit layout here uses 16 bits for all samples.
            int bitsPerSampleWritten = this.options.getBitsPerSample()[0] & '\uffff';
            int byteOrder = this.options.getByteOrder();

            long pixelsLeft;
            // capacityFor is evaluated again after every chunk, so a chunk never runs past the end
            // of the strip or past the end of the buffer.
            for (pixelsLeft = this.capacityFor(fullLength - pixelsAccepted); pixelsLeft > 0L; pixelsLeft = this.capacityFor(fullLength - pixelsAccepted)) {
                if (pixels != null) {
                    this.writeInts(pixels, (int) pixelsAccepted, (int) pixelsLeft);
                } else {
                    this.writeBytes(bytes, (int) pixelsAccepted, (int) pixelsLeft);
                }

                pixelsAccepted += pixelsLeft;
                // remainingPixels drops only after writeInts has run, so during writeInts it still
                // counts the chunk being written; the row-end tests in the predictor writers
                // depend on this.
                this.remainingPixels -= pixelsLeft;
                // Same free-bits formula as capacityFor, without the caps; 0 means the next pixel
                // does not fit and the buffer has to be flushed first.
                long currentCapacity = ((bufferLength - (long) this.bufferPos) * 8L - (7 - this.bitPos)) / (long) this.bitsPerSample;
                if (this.remainingPixels == 0L || currentCapacity == 0L) {
                    // A finished strip that ends mid-byte counts that byte too, so its unused low
                    // bits become row padding and are sent.
                    if (this.remainingPixels == 0L && this.bitPos != 7) {
                        ++this.bufferPos;
                    }

                    byte[] dataToWrite = this.buffer;
                    int dataLen = this.bufferPos;
                    // rows is the number of whole rows in the last chunk only; for a full strip
                    // this matches the rows in the buffer when the strip was packed in one chunk.
                    if (this.chromaSubsampled) {
                        int rows = (int) (pixelsLeft / (long) this.width);
                        dataToWrite = ChromaSubsampler.create(this.options, this.width, rows).subsampleChunky(this.buffer);
                        dataLen = dataToWrite.length;
                    }

                    // 18761 (0x4949, "II") marks little-endian output: swap the bytes of each 16-bit sample
                    if (bitsPerSampleWritten == 16 && byteOrder == 18761) {
                        for (int i = 0; i < dataLen; i += 2) {
                            byte tmp = dataToWrite[i];
                            dataToWrite[i] = dataToWrite[i + 1];
                            dataToWrite[i + 1] = tmp;
                        }
                    }

                    // Only the first dataLen bytes are sent; dataLen is either the count of
                    // complete bytes in the buffer or the length of the subsampled copy.
                    partialDataWriter.writeData(dataToWrite, dataLen);
                    if (this.remainingPixels == 0L) {
                        // The last strip may be shorter: with height 10 and 4 rows per strip, the
                        // sink is told 4, 4 and then 2 rows.
                        int rowsToWrite = MathUtil.min(this.remainingRows, this.rowsPerStrip);
                        partialDataWriter.write(rowsToWrite);
                        this.remainingRows -= rowsToWrite;
                        int rowsForPixelsCount = MathUtil.min(this.remainingRows, this.rowsPerStrip);
                        // Sizes the next strip. It becomes 0 once every row has been reported,
                        // which makes capacityFor return 0 and ends the loop.
                        this.remainingPixels = (long) (this.width * rowsForPixelsCount);
                        this.bitPos = 7;
                    } else if (this.bufferPos > 0 && (long) this.bufferPos < bufferLength && this.bitPos < 7) {
                        this.buffer[0] = this.buffer[this.bufferPos];
                    }

                    // A flush always restarts packing at the start of the buffer.
                    this.bufferPos = 0;
                }
            }
        }

        /**
         * Planar path. It writes one plane per sample, and each pass re-reads the whole input from
         * the start. The sink must also implement Action, whose run is called before each plane.
         * Each plane packs full pixels as the chunky path does, then copies only that sample's
         * bits into sourceBuffer and sends them.
         */
        private void writePlanar(Object data, StreamSink partialDataWriter) {
            if (partialDataWriter == null) {
                throw new ArgumentNullException("partialDataWriter");
            } else {
                int[] pixels = TypeHelper.tryCast(data, int[].class);
                byte[] bytes = TypeHelper.tryCast(data, byte[].class);
                if (bytes == null && pixels == null) {
                    throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");
                } else {
                    // Only sinks that also implement Action can take planar data; for any other
                    // sink the error names the compression from the options.
                    Action planeActionProcessor = TypeHelper.tryCast(partialDataWriter, Action.class);
                    if (planeActionProcessor == null) {
                        throw new CodedException(StringHelper.format("Processing of image data with planar configuration isn't supported for compression={0}", new Object[]{EnumFormatter.getName(TiffCompression.class, this.options.getCompression())}));
                    } else {
                        // Saved so that each plane can rebuild the strip state from the same
                        // starting values; within one plane remainingRows and remainingPixels
                        // count down.
                        int bitPosOrig = this.bitPos;
                        int bitsPerSampleOrig = this.bitsPerSample;
                        int widthOrig = this.width;
                        int rowsPerStripOrig = this.rowsPerStrip;
                        int remainingRowsOrig = this.remainingRows;
                        // Two different counts: the number of planes comes from the
                        // bits-per-sample array, while the stride between samples of one pixel
                        // comes from the samples-per-pixel tag.
                        int samplesPerPixel = this.options.getBitsPerSample().length;
                        int samplesPerPixelEnc = this.options.getSamplesPerPixel();
                        int byteOrder = this.options.getByteOrder();
                        // Holds one plane's share of the buffer. It is allocated once and reused
                        // by every plane and every flush.
                        byte[] sourceBuffer = new byte[(int) ((long) (this.buffer.length / samplesPerPixel))];
                        int sourceBufferPos = 0;

                        for (int s = 0; s < samplesPerPixel; ++s) {
                            int bitsPerSample = this.options.getBitsPerSample()[s] & '\uffff';
                            // The arguments are passed back in configure's own order, so the strip
                            // height and the bits per pixel match what the constructor set, and
                            // the buffer is reallocated.
                            this.configure(widthOrig, remainingRowsOrig, rowsPerStripOrig, bitsPerSampleOrig);
                            // Signals the sink that a new plane begins, before any of its data is
                            // written.
                            planeActionProcessor.run();
                            long pixelsAccepted = 0L;
                            long fullLength = pixels == null ? (long) bytes.length : (long) pixels.length;
                            long bufferLength = (long) this.buffer.length;

                            long pixelsLeft;
                            for (pixelsLeft = this.capacityFor(fullLength - pixelsAccepted); pixelsLeft > 0L; pixelsLeft = this.capacityFor(fullLength - pixelsAccepted)) {
                                if (pixels != null) {
                                    this.writeInts(pixels, (int) pixelsAccepted, (int) pixelsLeft);
                                } else {
                                    this.writeBytes(bytes, (int) pixelsAccepted, (int) pixelsLeft);
                                }

                                pixelsAccepted += pixelsLeft;
                                this.remainingPixels -= pixelsLeft;
                                long availableCapacity =
                                        ((bufferLength - (long) this.bufferPos) * 8L - (7 - this.bitPos))
                                                / (long) this.bitsPerSample;
                                if (this.remainingPixels == 0L || availableCapacity == 0L) {
                                    if (this.remainingPixels == 0L && this.bitPos != 7) {
                                        ++this.bufferPos;
                                    }

                                    // The source offset starts at this plane's offset within a
                                    // pixel and steps by the samples-per-pixel value for each
                                    // pixel; the destination offset steps by this plane's bit
                                    // depth.
                                    int to = sourceBufferPos;
                                    int destPos = 0;

                                    // One copy per pixel in the last chunk, so a flush carries the
                                    // plane data for the pixels just written.
                                    for (int row = 0; (long) row < pixelsLeft; ++row) {
                                        BitCopier.copyBits(this.buffer, to, sourceBuffer, destPos, bitsPerSample);
                                        to += samplesPerPixelEnc;
                                        destPos += bitsPerSample;
                                    }

                                    byte[] dataToWrite = sourceBuffer;
                                    // Plane bytes rounded up: 100 pixels at 8 bits give 100 bytes,
                                    // and 10 pixels at 1 bit give 2 bytes.
                                    int dataLen = (int) ((pixelsLeft * (long) bitsPerSample + 7L) / 8L);
                                    // Only planes 1 and 2, the two chroma planes in YCbCr, are
                                    // subsampled; plane 0 is written at full resolution.
                                    if (this.chromaSubsampled && (s == 1 || s == 2)) {
                                        int rows = (int) (pixelsLeft / (long) this.width);
                                        dataToWrite = (new ChromaSubsampler(this.options, this.width, rows)).subsample(sourceBuffer);
                                        dataLen = dataToWrite.length;
                                    }

                                    // Same swap as the chunky path, but keyed on this plane's own
                                    // depth.
                                    if (bitsPerSample == 16 && byteOrder == 18761) {
                                        for (int i = 0; i < dataLen; i += 2) {
                                            byte tmp = dataToWrite[i];
                                            dataToWrite[i] = dataToWrite[i + 1];
                                            dataToWrite[i + 1] = tmp;
                                        }
                                    }

                                    partialDataWriter.writeData(dataToWrite, dataLen);
                                    if (this.remainingPixels == 0L) {
                                        int rowsToWrite = MathUtil.min(this.remainingRows, this.rowsPerStrip);
                                        partialDataWriter.write(rowsToWrite);
                                        this.remainingRows -= rowsToWrite;
                                        int rowsForPixelsCount = MathUtil.min(this.remainingRows, this.rowsPerStrip);
                                        this.remainingPixels = (long) (this.width * rowsForPixelsCount);
                                        this.bitPos = 7;
                                    } else if (this.bufferPos > 0 && (long) this.bufferPos < bufferLength && this.bitPos < 7) {
                                        this.buffer[0] = this.buffer[this.bufferPos];
                                    }

                                    this.bufferPos = 0;
                                }
                            }

                            // Moves the source offset on to the next sample's position inside each
                            // pixel.
                            sourceBufferPos += bitsPerSample;
                        }

                    }
                }
            }
        }
    }

    /**
     * Packs one-bit indices eight to a byte, filling each byte from the most significant bit down.
     * The fourth base argument is 1, so a row that is not a multiple of 8 pixels wide forces
     * single-row strips.
     */
    private static class Palette1Writer extends TiffPixelWriter.PixelRowWriter {
        private final PathData palette;
        private final CachedPixelSource lookup;

        public Palette1Writer(TiffOptions2 options, int width, int height, int bitsPerSample, PathData palette) {
            super(options, width, height, bitsPerSample, 1);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            } else {
                this.palette = palette;
                this.lookup = new CachedPixelSource(palette);
            }
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            CachedPixelSource lookup = this.lookup;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            int bitPos = this.bitPos;

            int remaining = count;
            while (remaining > 0) {
                // Pixels that still fit in the current byte: bitPos + 1 bits are free, for example
                // 3 when bitPos is 2.
                int availableCount = MathUtil.min(bitPos + 1, remaining);
                // Reads the existing byte so that bits already written, including a byte carried
                // to index 0 after a flush, are kept.
                byte bits = buffer[bufferPos];

                for (int i = 0; i < availableCount; ++i) {
                    int c = lookup.getValueAt(source[pos++]);
                    byte mask = (byte) (1 << bitPos);
                    // Only index 1 sets the bit; every other index clears it.
                    if (c == 1) {
                        bits = (byte) ((bits & 255) | mask & 255);
                    } else {
                        bits = (byte) (bits & 255 & (byte) ~(mask & 255) & 255);
                    }

                    --bitPos;
                }

                // The byte is stored after its inner loop, and the cursor moves to the next byte
                // only when all 8 bits are used.
                buffer[bufferPos] = bits;
                remaining -= availableCount;
                if (bitPos < 0) {
                    bitPos = 7;
                    ++bufferPos;
                }
            }

            this.bufferPos = bufferPos;
            this.bitPos = bitPos;
        }
    }

    /**
     * Packs 4-bit indices two to a byte, high nibble first.
     */
    private static class Palette4Writer extends TiffPixelWriter.PixelRowWriter {
        private final PathData palette;
        private final CachedPixelSource lookup;

        public Palette4Writer(TiffOptions2 options, int width, int height, int bitsPerSample, PathData palette) {
            super(options, width, height, bitsPerSample, 4);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            } else {
                this.palette = palette;
                this.lookup = new CachedPixelSource(palette);
            }
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            CachedPixelSource lookup = this.lookup;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            int bitPos = this.bitPos;

            int remaining = count;
            while (remaining > 0) {
                // Nibbles left in the current byte: 2 when bitPos is 7, 1 when it is 3.
                int bitsCount = (bitPos + 1) >> 2;
                int availableCount = MathUtil.min(bitsCount, remaining);
                byte b = buffer[bufferPos];

                for (int i = 0; i < availableCount; ++i) {
                    int c = lookup.getValueAt(source[pos++]);
                    // The shift is 4 for the high nibble (bitPos 7) and 0 for the low nibble
                    // (bitPos 3); the old nibble is masked out before the index is ORed in.
                    int shiftVal = bitPos - 3;
                    b = (byte) (
                            (b & 255
                                    & (byte) ~(15 << shiftVal) & 255) & 255 | (byte) (c << shiftVal) & 255
                    );
                    bitPos -= 4;
                }

                buffer[bufferPos] = b;
                remaining -= availableCount;
                if (bitPos < 0) {
                    bitPos = 7;
                    ++bufferPos;
                }
            }

            this.bufferPos = bufferPos;
            this.bitPos = bitPos;
        }
    }

    /**
     * One byte per pixel; each index is truncated to its low 8 bits.
     */
    private static class Palette8Writer extends TiffPixelWriter.PixelRowWriter {
        private final PathData palette;
        private final CachedPixelSource lookup;

        public Palette8Writer(TiffOptions2 options, int width, int height, int bitsPerSample, PathData palette) {
            super(options, width, height, bitsPerSample, 8);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            } else {
                this.palette = palette;
                this.lookup = new CachedPixelSource(palette);
            }
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            CachedPixelSource lookup = this.lookup;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;

            for (int i = 0; i < count; ++i) {
                byte c = (byte) lookup.getValueAt(source[pos++]);
                buffer[bufferPos++] = c;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * Writes each 8-bit index as its difference from the previous index in the same row, modulo
     * 256.
     */
    private static class Palette1DeltaWriter extends TiffPixelWriter.PixelRowWriter {
        private final PathData palette;
        private byte previous;
        private final CachedPixelSource lookup;

        public Palette1DeltaWriter(TiffOptions2 options, int width, int height, PathData palette) {
            // The base is given a strip height of 1 and 8 bits per pixel, so every strip is one
            // row and the strip-end test below is also the row-end test.
            super(options, width, height, 1, 8);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            } else {
                this.palette = palette;
                this.lookup = new CachedPixelSource(palette);
            }
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            CachedPixelSource lookup = this.lookup;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            byte i = this.previous;

            for (int n = 0; n < count; ++n) {
                byte c = (byte) lookup.getValueAt(source[pos++]);
                // Example: indices 10 then 7 are written as 10 and 253, since 7 - 10 wraps to -3.
                buffer[bufferPos++] = (byte) ((c & 255) - (i & 255));
                i = c;
            }

            this.bufferPos = bufferPos;
            // remainingPixels still includes this chunk, so reaching 0 means the chunk ends the
            // row; the next row then starts from 0 instead of this row's last index.
            if (this.remainingPixels - (long) count == 0L) {
                this.previous = 0;
            } else {
                this.previous = i;
            }
        }
    }

    /**
     * Grayscale 16-bit writer: each palette index is shifted left so that the index range fills 16
     * bits, then stored high byte first.
     */
    private static class Palette16ShiftWriter extends TiffPixelWriter.PixelRowWriter {
        private final PathData palette;
        private final CachedPixelSource lookup;

        public Palette16ShiftWriter(TiffOptions2 options, int width, int height, int bitsPerSample, PathData palette) {
            super(options, width, height, bitsPerSample, 16);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            } else {
                this.palette = palette;
                this.lookup = new CachedPixelSource(palette);
            }
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            CachedPixelSource lookup = this.lookup;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            // Shift is 16 minus the bits needed for the palette size: 256 entries need 8 bits, so
            // index 5 becomes 0x0500.
            int shiftVal = 16 - TiffPixelWriter.PixelRowWriter.ceilLog2(lookup.getCount());

            for (int i = 0; i < count; ++i) {
                // Bits pushed past bit 15 are dropped by the 16-bit mask.
                int c = lookup.getValueAt(source[pos++]) << shiftVal & '\uffff';
                buffer[bufferPos++] = (byte) (c >> 8 & 255);
                buffer[bufferPos++] = (byte) (c & 255);
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * 16-bit gray with horizontal differencing: each index, scaled as in Palette16ShiftWriter, is
     * stored as the difference from the previous index in its row, high byte first.
     */
    private static class Palette16DeltaWriter extends TiffPixelWriter.PixelRowWriter {
        private final PathData palette;
        private final CachedPixelSource lookup;
        private int previous;

        public Palette16DeltaWriter(TiffOptions2 options, int width, int height, int bitsPerSample, PathData palette) {
            super(options, width, height, bitsPerSample, 16);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            } else {
                this.palette = palette;
                this.lookup = new CachedPixelSource(palette);
            }
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            CachedPixelSource lookup = this.lookup;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            int i = this.previous;
            // Computed once per call, since the palette size does not change during writing.
            int shiftVal = 16 - TiffPixelWriter.PixelRowWriter.ceilLog2(lookup.getCount());
            long remaining = this.remainingPixels;

            for (int n = 0; n < count; ++n) {
                int c = lookup.getValueAt(source[pos++]);
                // The subtraction happens before the shift, so the scaled difference wraps modulo
                // 65536; with 256 entries, indices 7 then 5 give a difference of -2, stored as
                // 0xFE00.
                int delta = c - i << shiftVal & '\uffff';
                buffer[bufferPos++] = (byte) (delta >> 8 & 255);
                buffer[bufferPos++] = (byte) (delta & 255);
                --remaining;
                // A strip always holds whole rows, so a countdown of pixels left in the strip that
                // reaches a multiple of the width marks a row end, and the next pixel is
                // differenced against 0.
                if (remaining % (long) this.width == 0L) {
                    i = 0;
                } else {
                    i = c;
                }
            }

            this.bufferPos = bufferPos;
            this.previous = i;
        }
    }

    /**
     * Palette-colour 16-bit writer: indices are stored unscaled, high byte first.
     */
    private static class Palette16Writer extends TiffPixelWriter.PixelRowWriter {
        private final PathData palette;
        private final CachedPixelSource lookup;

        public Palette16Writer(TiffOptions2 options, int width, int height, int bitsPerSample, PathData palette) {
            super(options, width, height, bitsPerSample, 16);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            } else {
                this.palette = palette;
                this.lookup = new CachedPixelSource(palette);
            }
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            CachedPixelSource lookup = this.lookup;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;

            for (int i = 0; i < count; ++i) {
                int c = lookup.getValueAt(source[pos++]);
                buffer[bufferPos++] = (byte) (c >> 8 & 255);
                buffer[bufferPos++] = (byte) (c & 255);
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * Converts each pixel's three 8-bit components through the inherited lookupTable and stores
     * three clamped bytes. The table is read as nine 256-entry segments; each output channel sums
     * three segment entries and drops 16 fractional bits.
     */
    private static class RgbTableWriter extends YCbCrToRgbConverter {
        public RgbTableWriter(int width, int height, int bitsPerSample, TiffOptions2 options) {
            super(width, height, bitsPerSample, 24, options);
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            int rgbLowestLimit = 0;
            int rgbHighestLimit = 255;
            int[] lookup = this.lookupTable;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                // Bits 16–23, 8–15 and 0–7 select entries in the first, second and third segment
                // of each triple.
                int i = (byte) (pixel >> 16 & 255) & 255;
                int i2 = (byte) (pixel >> 8 & 255) & 255;
                int i3 = (byte) (pixel & 255) & 255;
                // The sum is in fixed point with 16 fractional bits, so shifting by 16 leaves the
                // integer part. The second output byte uses segments starting at 1536 and the
                // third uses those starting at 768.
                int r = (lookup[i + 0] + lookup[i2 + 256] + lookup[i3 + 512]) >> 16;
                int g = (lookup[i + 1536] + lookup[i2 + 1792] + lookup[i3 + 2048]) >> 16;
                int b = (lookup[i + 768] + lookup[i2 + 1024] + lookup[i3 + 1280]) >> 16;
                // The sum can fall outside 0–255, so each channel is clamped before being narrowed
                // to a byte.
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

                buffer[bufferPos++] = (byte) r;
                buffer[bufferPos++] = (byte) g;
                buffer[bufferPos++] = (byte) b;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * Same table conversion and clamping as RgbTableWriter, followed by horizontal differencing of
     * each output channel against the previous pixel's converted values.
     */
    private static class PredictedRgbWriter extends YCbCrToRgbConverter {
        private byte prev0;
        private byte prev1;
        private byte prev2;

        public PredictedRgbWriter(int width, int height, int bitsPerSample, TiffOptions2 options) {
            super(width, height, 1, bitsPerSample, options);
            // The strip is one row wide here, and remainingPixels is set to the width so that the
            // strip-end test below also finds each row end.
            this.remainingPixels = (long) width;
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            int rgbLowestLimit = 0;
            int rgbHighestLimit = 255;
            int[] lookup = this.lookupTable;
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            byte i = this.prev0;
            byte i2 = this.prev1;
            byte i3 = this.prev2;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                byte c0 = (byte) (pixel >> 16 & 255);
                byte c1 = (byte) (pixel >> 8 & 255);
                byte c2 = (byte) (pixel & 255);
                int r = (lookup[(c0 & 255) + 0] + lookup[(c1 & 255) + 256] + lookup[(c2 & 255) + 512]) >> 16;
                int g = (lookup[(c0 & 255) + 1536] + lookup[(c1 & 255) + 1792] + lookup[(c2 & 255) + 2048]) >> 16;
                int b = (lookup[(c0 & 255) + 768] + lookup[(c1 & 255) + 1024] + lookup[(c2 & 255) + 1280]) >> 16;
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

                // Differences are taken after conversion and clamping and wrap modulo 256, so the
                // values subtracted are the previous pixel's converted bytes.
                buffer[bufferPos++] = (byte) (((byte) r & 255) - (i & 255));
                buffer[bufferPos++] = (byte) (((byte) g & 255) - (i2 & 255));
                buffer[bufferPos++] = (byte) (((byte) b & 255) - (i3 & 255));
                i = (byte) r;
                i2 = (byte) g;
                i3 = (byte) b;
            }

            this.bufferPos = bufferPos;
            // A chunk that reaches the end of the strip clears the history, so the next row starts
            // from 0.
            if (this.remainingPixels - (long) count == 0L) {
                this.prev0 = 0;
                this.prev1 = 0;
                this.prev2 = 0;
            } else {
                this.prev0 = i;
                this.prev1 = i2;
                this.prev2 = i3;
            }
        }
    }

    /**
     * RGB with horizontal differencing at 24 bits per pixel and one row per strip;
     * PredictorRowWriter supplies the history and the row reset.
     */
    private static class Rgb8PredictedWriter extends PredictorRowWriter {
        public Rgb8PredictedWriter(TiffOptions2 options, int width, int height) {
            super(options, width, height, 24);
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            byte r = this.prevRed;
            byte g = this.prevGreen;
            byte b = this.prevBlue;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                byte red = (byte) (pixel >> 16 & 255);
                byte green = (byte) (pixel >> 8 & 255);
                byte blue = (byte) (pixel & 255);
                // Each channel minus the previous pixel's channel, modulo 256: red 10 then 7 is
                // written as 10 and 253.
                buffer[bufferPos] = (byte) ((red & 255) - (r & 255));
                buffer[bufferPos + 1] = (byte) ((green & 255) - (g & 255));
                buffer[bufferPos + 2] = (byte) ((blue & 255) - (b & 255));
                bufferPos += 3;
                r = red;
                g = green;
                b = blue;
            }

            this.bufferPos = bufferPos;
            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
            // Must follow the history update, so that a row end zeroes the values just stored.
            this.resetAtRowEnd(count);
        }
    }

    /**
     * Differenced RGBA for any channel count; four differenced bytes go into each pixel slot, and
     * slots are bytesPerPixel apart.
     */
    private static class Rgba8PredictedWriter extends PredictorRowWriter {
        private final int bytesPerPixel;

        public Rgba8PredictedWriter(TiffOptions2 options, int width, int height, int bitsPerSample, int bytesPerPixel) {
            super(options, width, height, bitsPerSample);
            this.bytesPerPixel = bytesPerPixel;
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            byte r = this.prevRed;
            byte g = this.prevGreen;
            byte b = this.prevBlue;
            byte a = this.prevAlpha;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                byte alpha = (byte) (pixel >> 24);
                byte red = (byte) (pixel >> 16 & 255);
                byte green = (byte) (pixel >> 8 & 255);
                byte blue = (byte) (pixel & 255);
                buffer[bufferPos] = (byte) ((red & 255) - (r & 255));
                buffer[bufferPos + 1] = (byte) ((green & 255) - (g & 255));
                buffer[bufferPos + 2] = (byte) ((blue & 255) - (b & 255));
                // Alpha from bits 24–31 goes last in each slot, after the three colour bytes.
                buffer[bufferPos + 3] = (byte) ((alpha & 255) - (a & 255));
                // Slots advance by the channel count, so with more than four channels the bytes
                // past the fourth in a slot are not written here.
                bufferPos += this.bytesPerPixel;
                a = alpha;
                r = red;
                g = green;
                b = blue;
            }

            this.bufferPos = bufferPos;
            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
            this.prevAlpha = a;
            this.resetAtRowEnd(count);
        }
    }

    /**
     * 24-bit output: each of the three 8-bit fields is scaled by alpha / 255 and stored, bits
     * 16–23 first.
     */
    private static class PremultipliedRgbaWriter extends TiffPixelWriter.PixelRowWriter {
        public PremultipliedRgbaWriter(TiffOptions2 options, int width, int height, int bitsPerSample) {
            super(options, width, height, bitsPerSample, 24);
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                // Alpha 255 keeps values unchanged and alpha 0 turns them to 0; for example 200
                // with alpha 128 gives 200 * 0.502, narrowed to 100.
                float multiplier = (float) (pixel >> 24 & 255) / 255.0F;
                byte pixelB = (byte) ((float) (pixel >> 16 & 255) * multiplier);
                byte pixelG = (byte) ((float) (pixel >> 8 & 255) * multiplier);
                byte pixelR = (byte) ((float) (pixel & 255) * multiplier);
                buffer[bufferPos++] = pixelB;
                buffer[bufferPos++] = pixelG;
                buffer[bufferPos++] = pixelR;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * 16-bit RGBA with horizontal differencing. Each channel takes a two-byte slot holding the
     * 8-bit difference in the first byte and 0 in the second, and a slot spans channels * 2 bytes.
     */
    private static class Rgba16PredictedWriter extends PixelRowWriter {
        private final int channels;
        private final boolean premultiply;
        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;
        private byte prevAlpha;

        public Rgba16PredictedWriter(TiffOptions2 options, int width, int height, int bitsPerSample, int samplesPerPixel, int channels) {
            super(options, width, height, bitsPerSample, samplesPerPixel);
            this.channels = channels;
            // Extra-sample type 1 is associated alpha, so colour values are multiplied by alpha
            // before differencing.
            this.premultiply = options.getExtraSampleType() == 1;
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            int increment = this.channels * 2;
            byte r = this.prevRed;
            byte g = this.prevGreen;
            byte b = this.prevBlue;
            byte a = this.prevAlpha;
            long remaining = this.remainingPixels;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                int alpha = pixel >> 24 & 255;
                int red = pixel >> 16 & 255;
                int green = pixel >> 8 & 255;
                int blue = pixel & 255;
                // Integer scaling: red 200 with alpha 128 gives 25600 / 255 = 100.
                if (this.premultiply) {
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }

                // The history is kept as the low 8 bits of the (possibly premultiplied) values, so
                // differences wrap modulo 256 within the first byte.
                buffer[bufferPos + 0] = (byte) (red - (r & 255));
                buffer[bufferPos + 1] = 0;
                buffer[bufferPos + 2] = (byte) (green - (g & 255));
                buffer[bufferPos + 3] = 0;
                buffer[bufferPos + 4] = (byte) (blue - (b & 255));
                buffer[bufferPos + 5] = 0;
                buffer[bufferPos + 6] = (byte) (alpha - (a & 255));
                buffer[bufferPos + 7] = 0;
                bufferPos += increment;
                --remaining;
                // remaining counts down from the pixels left in the strip, so a multiple of the
                // width marks a row end; with width 3 and 6 left, the history resets after the
                // third pixel.
                if (remaining % (long) this.width == 0L) {
                    a = 0;
                    r = 0;
                    g = 0;
                    b = 0;
                } else {
                    a = (byte) alpha;
                    r = (byte) red;
                    g = (byte) green;
                    b = (byte) blue;
                }
            }

            this.bufferPos = bufferPos;
            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
            this.prevAlpha = a;
        }
    }

    /**
     * 16-bit RGBA without a predictor: each 8-bit channel goes into the first byte of a two-byte
     * slot, with 0 in the second, optionally premultiplied by alpha.
     */
    private static class Rgba16Writer extends PixelRowWriter {
        private final int channels;
        private final boolean premultiply;

        public Rgba16Writer(TiffOptions2 options, int width, int height, int bitsPerSample, int samplesPerPixel, int channels) {
            super(options, width, height, bitsPerSample, samplesPerPixel);
            this.channels = channels;
            this.premultiply = options.getExtraSampleType() == 1;
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            int increment = this.channels * 2;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                int a = pixel >> 24 & 255;
                int r = pixel >> 16 & 255;
                int g = pixel >> 8 & 255;
                int b = pixel & 255;
                if (this.premultiply) {
                    r = r * a / 255;
                    g = g * a / 255;
                    b = b * a / 255;
                }

                // The order in each slot is red, green, blue, then alpha, matching the 16-bit
                // predicted writer.
                buffer[bufferPos + 0] = (byte) r;
                buffer[bufferPos + 1] = 0;
                buffer[bufferPos + 2] = (byte) g;
                buffer[bufferPos + 3] = 0;
                buffer[bufferPos + 4] = (byte) b;
                buffer[bufferPos + 5] = 0;
                buffer[bufferPos + 6] = (byte) a;
                buffer[bufferPos + 7] = 0;
                bufferPos += increment;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * 48-bit RGB with horizontal differencing; each channel's 8-bit difference goes into the first
     * byte of a two-byte slot.
     */
    private static class Rgb16PredictedWriter extends PixelRowWriter {
        private int prevRed;
        private int prevGreen;
        private int prevBlue;

        public Rgb16PredictedWriter(TiffOptions2 options, int width, int height, int bitsPerSample) {
            super(options, width, height, bitsPerSample, 48);
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;
            int r = this.prevRed;
            int g = this.prevGreen;
            int b = this.prevBlue;
            long remaining = this.remainingPixels;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                int red = pixel >> 16 & 255;
                int green = pixel >> 8 & 255;
                int blue = pixel & 255;
                buffer[bufferPos + 0] = (byte) (red - r);
                buffer[bufferPos + 1] = 0;
                buffer[bufferPos + 2] = (byte) (green - g);
                buffer[bufferPos + 3] = 0;
                buffer[bufferPos + 4] = (byte) (blue - b);
                buffer[bufferPos + 5] = 0;
                bufferPos += 6;
                --remaining;
                // A row end in the countdown of pixels left in the strip clears the history, so
                // each row starts differencing against 0.
                if (remaining % (long) this.width == 0L) {
                    r = 0;
                    g = 0;
                    b = 0;
                } else {
                    r = red;
                    g = green;
                    b = blue;
                }
            }

            this.bufferPos = bufferPos;
            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
        }
    }

    /**
     * 48-bit RGB written as three two-byte slots per pixel, each holding the 8-bit channel value
     * followed by a zero byte.
     */
    public static class Rgb16Writer extends PixelRowWriter {
        public Rgb16Writer(TiffOptions2 options, int width, int height, int bitsPerSample) {
            super(options, width, height, bitsPerSample, 48);
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                int red = pixel >> 16 & 255;
                int green = pixel >> 8 & 255;
                int blue = pixel & 255;
                buffer[bufferPos + 0] = (byte) red;
                buffer[bufferPos + 1] = 0;
                buffer[bufferPos + 2] = (byte) green;
                buffer[bufferPos + 3] = 0;
                buffer[bufferPos + 4] = (byte) blue;
                buffer[bufferPos + 5] = 0;
                bufferPos += 6;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * 8-bit RGBA without a predictor: red, green, blue and alpha bytes at the start of each slot,
     * with slots bytesPerPixel apart.
     */
    private static class RgbaChannelWriter extends PixelRowWriter {
        private final int bytesPerPixel;

        public RgbaChannelWriter(TiffOptions2 options, int width, int height, int bitsPerSample,
                                 int samplesPerPixel, int bytesPerPixel) {
            super(options, width, height, bitsPerSample, samplesPerPixel);
            this.bytesPerPixel = bytesPerPixel;
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] buffer = this.buffer;
            int bufferPos = this.bufferPos;

            for (int ii = 0; ii < count; ++ii) {
                int pixel = source[pos++];
                byte alpha = (byte) (pixel >> 24);
                byte red = (byte) (pixel >> 16 & 255);
                byte green = (byte) (pixel >> 8 & 255);
                byte blue = (byte) (pixel & 255);
                buffer[bufferPos] = red;
                buffer[bufferPos + 1] = green;
                buffer[bufferPos + 2] = blue;
                buffer[bufferPos + 3] = alpha;
                // With more than four channels, only the first four bytes of each slot are filled
                // here.
                bufferPos += this.bytesPerPixel;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * Base for the 8-bit predicted RGB and RGBA writers: it keeps the previous pixel's channels
     * across chunks and gives every row its own strip.
     */
    private abstract static class PredictorRowWriter extends TiffPixelWriter.PixelRowWriter {
        protected byte prevRed;
        protected byte prevGreen;
        protected byte prevBlue;
        protected byte prevAlpha;

        protected PredictorRowWriter(TiffOptions2 options, int width, int height, int bitsPerSample) {
            // The strip height is fixed at 1 and the subclass's value becomes the bits per pixel,
            // so every strip end is a row end.
            super(options, width, height, 1, bitsPerSample);
            this.remainingPixels = (long) width;
        }

        /**
         * Called after a chunk is packed and before the base reduces remainingPixels. A result of
         * 0 means the chunk finished the row, and the history is zeroed for the next one.
         * capacityFor never lets a chunk cross a row end, so the test cannot skip one.
         */
        protected final void resetAtRowEnd(int count) {
            if (this.remainingPixels - (long) count == 0L) {
                this.prevAlpha = 0;
                this.prevRed = 0;
                this.prevGreen = 0;
                this.prevBlue = 0;
            }
        }
    }

    /**
     * Four-sample separated (photometric 5) writer at 32 bits per pixel that hands whole chunks to
     * PixelConverter and copies the returned bytes into the buffer.
     */
    private static class Rgba32ColorTransformWriter extends TiffPixelWriter.PixelRowWriter {
        private final Stream2 profile;

        public Rgba32ColorTransformWriter(TiffOptions2 options, int width, int height, int bitsPerSample) {
            super(options, width, height, bitsPerSample, 32);
            this.profile = options.getIccProfile();
        }

        @Override
        protected void writeInts(int[] source, int pos, int count) {
            byte[] byteBuffer;
            // Without an ICC profile in the options the chunk becomes CMYK bytes; with one it is
            // converted to Lab using the default illuminant's profile and the given profile.
            if (this.profile == null) {
                byteBuffer = PixelConverter.toCmykBytes(source, pos, count);
            } else {
                byteBuffer = PixelConverter.toLabBytes(source, pos, count, LabIlluminants.getDefault().getProfile(), this.profile);
            }

            // The copy and the cursor advance use the converter's output length.
            SystemArray.copy(byteBuffer, 0, this.buffer, this.bufferPos, byteBuffer.length);
            this.bufferPos += byteBuffer.length;
        }
    }
}
