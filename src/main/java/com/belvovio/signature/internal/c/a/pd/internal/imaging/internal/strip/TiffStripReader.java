/*
 * Decodes a rectangular region of a strip-organized TIFF whose samples are stored as separate
 * planes, and hands the resulting ARGB pixels to a PixelProcessor. The constructor splits the
 * StripOffsets tag into one offset array per sample. readRegion then picks readSubsampledData for
 * YCbCr data that is not JPEG-compressed, and readStripData otherwise. Both readers read each
 * sample plane's bytes for a run of rows, interleave them into pixel order and feed them to the
 * shared ScanlineDecoder, which advances a write position in the output buffer. The fields
 * stripEndRow and decodedRowTop carry state between calls: a strip that failed under recovery mode
 * keeps its rows filled with background, and rows the decoder already buffered are drained first
 * when the next call starts at the same top.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ColorMapReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DecodeResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.ScanlineDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.StripDecodeTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.StripIndex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.BaseRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.samples.ExtraSamplesInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffTiledFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageSink64;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;

/// <summary>
/// Reads strip-organized TIFF image data for a requested region and passes the pixels to a processor.
/// </summary>
public class TiffStripReader extends BaseRasterImage {
    private final PixelProcessor processor;
    private final StreamReader2 dataStream;
    /**
     * Maps image rows to strips: findStrip gives the strip that holds a row, and getRow(i) gives
     * the first row of strip i, so getRow(i + 1) is the row where strip i ends.
     */
    private final StripIndex stripTable;
    /**
     * Bytes in one row of a single sample plane.
     */
    private final int rowBytes;
    private final DecodeOptions decodeOptions;
    private final int imageWidth;
    private final TiffTiledFrame tiffImage;
    private final ColorConverter colorTransform;
    /**
     * One array of strip offsets per sample, indexed [sample][strip].
     */
    private final long[][] stripOffsets;
    private final boolean is16Bit;
    private int backgroundColor = ColorConversion.defaultBackgroundColor();
    private final ScanlineDecoder scanlineDecoder;
    private final int samplesPerPixel;
    /**
     * Byte index of the last column within a sample-plane row. A read whose column span runs from
     * 0 to this value covers whole rows, which lets it take several rows at once.
     */
    private final int lastColumnStrip;
    /**
     * Horizontal bounds of the constructor's region. The read methods compare the requested area
     * against them to decide whether to seek the decoder and whether to move to the next strip.
     */
    private final int regionLeft;
    private final int regionRight;
    /**
     * First row past a strip that failed to decode in recovery mode. Rows above it are filled with
     * the background color instead of being read again. It stays 0 until a failure happens.
     */
    private int stripEndRow;
    /**
     * Top row of the last region passed to the processor. A later read that starts at the same top
     * first takes rows already buffered in the scanline decoder.
     */
    private int decodedRowTop;

    /**
     * Builds the per-sample strip offset tables, the scanline decoder and, unless the decode
     * options turn ICC conversion off, a color converter for the region. It throws a
     * CodedException when the StripOffsets count is not a multiple of the sample count.
     */
    public TiffStripReader(TiffTiledFrame tiffImage, StreamReader2 stream, PixelProcessor processor, Rectangle2 region, MemoryManager memoryManager) {
        super(tiffImage.getIfd(), memoryManager);
        this.regionLeft = region.getLeft();
        this.regionRight = region.getRight();
        this.processor = processor;
        this.dataStream = stream;
        this.tiffImage = tiffImage;
        this.is16Bit = isSixteenBit(this.processor, this.tiffImage);
        // StripOffsets tag
        final long[] stripOffsets = tiffImage.getIfd().getLongArrayTag(273);
        // The mask reads the 16-bit sample count as unsigned.
        this.samplesPerPixel = getHeader().samples & 0xFFFF;
        // Offsets are stored plane after plane: all strips of sample 0, then all strips of sample
        // 1, and so on.
        final int stripsPerSample = stripOffsets.length / this.samplesPerPixel;
        final int[][] colorMap = ColorMapReader.readColorMap(getHeader());
        this.scanlineDecoder = tiffImage.createScanlineDecoder(getHeader(), colorMap, region.Clone(), is16Bit);
        this.imageWidth = getHeader().width;
        // Example: width 100 at 24 bits per pixel with 3 samples gives (2400 + 7) / 8 = 300 row
        // bytes, or 100 per plane.
        this.rowBytes = (this.imageWidth * tiffImage.getBitsPerPixel() + 7) / 8 / this.samplesPerPixel;
        this.decodeOptions = tiffImage.getDecodeOptions();
        // With the same numbers this gives 2399 / 8 / 3 = 99, the last byte index of a 100-byte
        // plane row.
        this.lastColumnStrip = ((this.imageWidth * tiffImage.getBitsPerPixel()) - 1) / 8 / this.samplesPerPixel;
        if (this.decodeOptions != null && this.decodeOptions.getDataRecoveryMode() != 0)
            this.backgroundColor = this.decodeOptions.getDataBackgroundColor().toArgb();

        // The strip table is built with one entry per strip of a single plane, not with the full
        // offset count.
        this.stripTable = new StripIndex(tiffImage.getSourceStream(), stripOffsets.length / this.samplesPerPixel, tiffImage.getStripLimit());
        if (stripOffsets.length % this.samplesPerPixel != 0)
            throw new CodedException(StringUtils.format("Invalid strip offsets value {0} for samples count {1}",
                    new Object[]{Integer.valueOf(stripOffsets.length), Integer.valueOf(getHeader().samples)}));

        // Copies each plane's block of offsets out of the flat tag array. With 6 offsets and 3
        // samples, plane 1 gets offsets[2..3].
        this.stripOffsets = new long[this.samplesPerPixel][];
        long[] offsets = tiffImage.getIfd().getLongArrayTag(273);
        for (int i = 0; i < this.samplesPerPixel; i++) {
            long[] subset = new long[stripsPerSample];
            System.arraycopy(offsets, i * stripsPerSample, subset, 0, stripsPerSample);
            this.stripOffsets[i] = subset;
        }

        // When options are absent, conversion is treated as enabled, so the converter is created.
        if (this.decodeOptions != null && !this.decodeOptions.getUseIccProfileConversion())
            this.colorTransform = null;
        else
            this.colorTransform = createColorConverter(getHeader(), region.Clone(), this.decodeOptions);
    }


    /// <summary>
    /// Reads the pixels of the region and passes them to the processor.
    /// </summary>
    @Override
    public void readRegion(Rectangle2 region) {
        // Only one of the two readers runs. The 16-bit branch casts the buffer to long[] and sends
        // it through ImageSink64 without ICC conversion. The 32-bit branch may convert colors
        // before any bit reversal. Both record the top row so the next read can resume from
        // buffered rows.
        final int top = region.getTop();
        Object pixels;
        // YCbCr data that is not JPEG-compressed has to be upsampled
        if (getHeader().photometric == 6 && tiffImage.getCompression() != 7 && tiffImage.getCompression() != 6)
            pixels = readSubsampledData(region);
        else
            pixels = readStripData(region);

        if (this.is16Bit) {
            long[] data = TypeHelper.cast(pixels, long[].class);
            if (this.tiffImage.needsBitReversal())
                this.tiffImage.reverseBits(data, 0, data.length);

            // Set only after the pixels are produced, so the readers still see the previous top
            // while they run.
            decodedRowTop = top;
            ((ImageSink64) this.processor).process64(region.Clone(), data, region.getLocation().Clone(), new Point2(region.getRight(), region.getBottom()));
        } else {
            int[] data = TypeHelper.cast(pixels, int[].class);
            // color profile conversion
            if ((decodeOptions == null || decodeOptions.getUseIccProfileConversion()) && colorTransform != null && colorTransform.requiresConversion()) {
                // Conversion runs on the int buffer in place, before bit reversal.
                colorTransform.convert(data, region.Clone());
            }

            if (this.tiffImage.needsBitReversal())
                this.tiffImage.reverseBits(data, 0, data.length);

            decodedRowTop = top;
            // The end point handed to the processor is the region's bottom-right corner.
            this.processor.process(region, data, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        }
    }


    /**
     * Each pixel takes 8 bytes as one long in 16-bit mode and 4 bytes as one int otherwise.
     */
    @Override
    public long getPixelStride() {
        return is16Bit ? 8 : 4;
    }

    /// <summary>
    /// Releases the managed resources.
    /// </summary>
    @Override
    protected void releaseManagedResources() {
        // The converter exists only when ICC conversion was enabled at construction.
        if (this.colorTransform != null) {
            this.colorTransform.dispose();
        }

        super.releaseManagedResources();
    }

    /**
     * Fills a width × height buffer row by row. It first drains pixels the scanline decoder still
     * holds. Then, for each run of rows, it reads the matching bytes from every sample plane,
     * interleaves them and decodes them until the rows are done. A strip that fails either throws
     * or, in recovery mode, is replaced by background.
     */
    private Object readStripData(Rectangle2 area) {
        int width = area.getWidth();
        int left = area.getLeft();
        int height = area.getHeight();
        int right = area.getRight();
        int top = area.getTop();
        int bottom = area.getBottom();

        int pixelCount = width * height;

        // Memory is reserved before the buffer is allocated. Extra-sample bytes are counted only
        // for 32-bit output.
        long allocatedBytes = is16Bit ? pixelCount * 8L : pixelCount * 4L; // 4 bytes per pixel for 32 bits
        if (!is16Bit) {
            ExtraSamplesInfo exInfo = TypeHelper.as(this.processor, ExtraSamplesInfo.class);
            if (exInfo != null) {
                allocatedBytes += exInfo.computeExtraBytes(pixelCount);
            }
        }

        this.tiffImage.reserveBytes(allocatedBytes);

        int position = 0;
        Object data = is16Bit ? new long[pixelCount] : new int[pixelCount];
        // A region that resumes at the last processed top starts with the rows the decoder
        // buffered. position is the number of pixels already written.
        if (decodedRowTop == top) {
            int[] decoderPos = new int[]{0};
            this.scanlineDecoder.decodeRows(data, pixelCount, decoderPos);
            position = decoderPos[0];
        }

        // When every sample is 16 bits wide, interleaving copies samples as byte pairs rather than
        // single bytes.
        boolean allBits16 = true;
        int[] bits = getHeader().bitsPerSample;
        for (int index = 0; index < bits.length; index++) {
            if ((bits[index] & 0xFFFF) != 16) {
                allBits16 = false;
                break;
            }
        }

        if (position < pixelCount) {
            // Byte offset, within one plane row, of the first column still to decode. The shift by
            // 3 divides the bit offset by 8.
            int firstColumnStrip = ((this.tiffImage.getBitsPerPixel() * (left + position)) >> 3) / this.samplesPerPixel;
            // This local covers the requested right edge and hides the field for the image's full
            // width.
            int lastColumnStrip = ((this.tiffImage.getBitsPerPixel() * right - 1) >> 3) / this.samplesPerPixel;
            int stripColumns = lastColumnStrip - firstColumnStrip + 1;
            int stripIndex = 0;
            if (top > 0)
                // find the strip that contains the first requested row
                stripIndex = this.stripTable.findStrip(top);

            int y = top;
            while (position < pixelCount && y < bottom) {
                // Moves to the next strip once y reaches its first row, but only when the right
                // edge matches the constructor's region.
                if (y == this.stripTable.getRow(stripIndex + 1) && regionRight == right) {
                    stripIndex++;
                }

                // fill in background color, if the strip data failed to decode
                if (y < stripEndRow) {
                    // Example: width 10, top 0, stripEndRow 8 and position 30 give a target of 80
                    // pixels. fillBackground writes 50 pixels, and y becomes 80 / 10 + 0 = 8.
                    int backgroundLength = width * (stripEndRow - top);
                    int[] backgroundPos = new int[]{position};
                    fillBackground(data, pixelCount, backgroundLength, backgroundPos);
                    position = backgroundPos[0];
                    y = position / width + top;
                    continue;
                }

                // The decoder is repositioned only when the area starts at the region's left edge.
                if (left == regionLeft)
                    this.scanlineDecoder.seek(left, y);

                // One row is read at a time unless the column span covers the full row width. In
                // that case the read runs to the strip end, capped by the rows left in the region:
                // if the next strip starts at row 64, y is 40 and bottom is 140, then rows is 24.
                int rows = 1;
                // when whole rows are requested, read up to the end of the strip at once
                boolean isWholeStripWithin = firstColumnStrip == 0 && lastColumnStrip == this.lastColumnStrip;
                if (isWholeStripWithin)
                    rows = MathUtils.min(this.stripTable.getRow(stripIndex + 1) - y, bottom - y);

                // Pixel index in the output buffer where this run of rows ends.
                long endPosition = (long) (y + rows - top) * width;
                long stripLength = (long) rows * stripColumns;
                DecodeResult[] stripResults = (DecodeResult[]) ArrayUtils.toObjectArray(ArrayUtils.newArray(TypeHelper.typeOf(DecodeResult.class), this.samplesPerPixel));

                StripDecodeTask[] stripTasks = new StripDecodeTask[this.samplesPerPixel];
                for (int sample = 0; sample < this.samplesPerPixel; sample++) {
                    // Start byte for this plane: the unsigned 32-bit strip offset, plus the rows
                    // already passed in the strip times rowBytes, plus the first column byte.
                    // Example: offset 1000, strip starting at row 64, y 70, rowBytes 100 and first
                    // column 5 give 1605.
                    long startPos = (this.stripOffsets[sample][stripIndex] & 0xFFFFFFFFL) + (long) (y - this.stripTable.getRow(stripIndex)) * this.rowBytes + firstColumnStrip;
                    stripTasks[sample] = new StripDecodeTask(this.dataStream, startPos, stripLength);
                }

                // Loops until the decoder has written up to endPosition. Each pass reads the next
                // chunk from every plane's task.
                while (true) {
                    for (int index = 0; index < this.samplesPerPixel; index++) {
                        stripTasks[index].getReader().read(stripResults[index]);
                    }

                    if (!ArrayUtils.allMatch(stripResults, new Predicate2<DecodeResult>() {
                        @Override
                        public boolean test(DecodeResult arg) {
                            return arg.status == 0;
                        }
                    })) {
                        // Without recovery mode, the message from the first failing plane ends the
                        // read.
                        if (this.decodeOptions == null || this.decodeOptions.getDataRecoveryMode() == 0) {
                            int errorIndex = ArrayUtils.findIndex(stripResults, new Predicate2<DecodeResult>() {
                                @Override
                                public boolean test(DecodeResult arg) {
                                    return arg.status != 0;
                                }
                            });
                            throw new CodedException(StringUtils.join(new String[]{"Failed to decode the image strip ", IntFormatter.format(stripIndex), ". Details: ", stripResults[errorIndex].message}));
                        }

                        // In recovery mode, every row up to the end of this strip becomes
                        // background, and later passes skip those rows through the stripEndRow
                        // check.
                        stripEndRow = this.stripTable.getRow(stripIndex + 1);
                        int backgroundLength = width * (stripEndRow - top);
                        int[] backgroundPos = new int[]{position};
                        fillBackground(data, pixelCount, backgroundLength, backgroundPos);
                        position = backgroundPos[0];
                    } else {
                        // The buffer holds stripLength bytes from each plane.
                        byte[] readerBytes = (byte[]) RasterFactory.getInstance(0).allocateArray(byte.class, stripLength * this.samplesPerPixel);
                        int idx = 0;
                        // Planar to chunky: with 3 planes of 16-bit samples, each step writes R0
                        // R1 G0 G1 B0 B1. With other widths, one byte per plane goes out in turn.
                        if (allBits16) {
                            // Interleave the samples, two bytes per sample value
                            for (long index = 0; index < stripLength; index += 2) {
                                for (int sample = 0; sample < this.samplesPerPixel; sample++) {
                                    readerBytes[idx++] = stripResults[sample].data[(int) index];
                                    readerBytes[idx++] = stripResults[sample].data[(int) (index + 1)];
                                }
                            }
                        } else {
                            for (long index = 0; index < stripLength; index++) {
                                for (int sample = 0; sample < this.samplesPerPixel; sample++) {
                                    readerBytes[idx++] = stripResults[sample].data[(int) index];
                                }
                            }
                        }

                        // decodeRows takes the interleaved bytes and moves the position forward by
                        // the pixels it writes. Leftover pixels stay buffered in the decoder.
                        int[] decoderPos = new int[]{position};
                        this.scanlineDecoder.decodeRows(readerBytes, readerBytes.length, data, pixelCount, decoderPos);
                        position = decoderPos[0];
                        // Too few pixels for the run means another chunk must be read from the
                        // same tasks.
                        if (position < endPosition) {
                            continue;
                        }
                    }

                    y += rows;
                    break;
                }
            }
        }

        return data;
    }

    /**
     * Works like readStripData, but chroma planes 1 and 2 are read as subsampled blocks and
     * decoded with JpegStripCodec, then cropped to the requested columns and rows before
     * interleaving. Only 32-bit output is supported, and 16-bit input throws.
     */
    private Object readSubsampledData(Rectangle2 area) {
        if (this.is16Bit) {
            throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
        }

        int width = area.getWidth();
        int left = area.getLeft();
        int height = area.getHeight();
        int right = area.getRight();
        int top = area.getTop();
        int bottom = area.getBottom();

        int pixelCount = width * height;
        // Horizontal and vertical chroma subsampling factors, read as unsigned 16-bit values.
        int subSamplingX = getHeader().chromaSubsampling[0] & 0xFFFF;
        int subSamplingY = getHeader().chromaSubsampling[1] & 0xFFFF;
        // Number of chroma bytes in one block row.
        int yCbCrStrideRow = (int) getHeader().blockRowStride / subSamplingX;
        // Block columns that hold left and right - 1. max keeps rightBlock from falling below
        // leftBlock when the area is empty. Example: factor 2, left 5 and right 12 give blocks 2
        // through 5.
        int leftBlock = left / subSamplingX;
        int rightBlock = MathUtils.max(left, right - 1) / subSamplingX;

        // reserve memory for the pixels and any extra samples
        long allocatedBytes = pixelCount * 4L; // 4 bytes per pixel for 32 bits
        ExtraSamplesInfo exInfo = TypeHelper.as(this.processor, ExtraSamplesInfo.class);
        if (exInfo != null)
            allocatedBytes += exInfo.computeExtraBytes(pixelCount);

        this.tiffImage.reserveBytes(allocatedBytes);

        int position = 0;
        int[] data = new int[pixelCount];
        // Drains rows the decoder buffered when this read resumes at the previous top.
        if (decodedRowTop == top) {
            int[] decoderPos = new int[]{0};
            this.scanlineDecoder.decodeRows(data, pixelCount, decoderPos);
            position = decoderPos[0];
        }

        if (position < pixelCount) {
            int firstStrip = this.tiffImage.getBitsPerPixel() * (left + position) / 8 / this.samplesPerPixel;
            int lastStrip = (this.tiffImage.getBitsPerPixel() * right - 1) / 8 / this.samplesPerPixel;
            int stripColumns = lastStrip - firstStrip + 1;
            int stripIndex = 0;
            if (top > 0)
                // find the strip that contains the first requested row
                stripIndex = stripTable.findStrip(top);

            int y = top;
            while (position < pixelCount && y < bottom) {
                if (y == this.stripTable.getRow(stripIndex + 1) && regionRight == right) {
                    stripIndex++;
                }

                // fill in background color, if the strip data failed to decode
                if (y < stripEndRow) {
                    int backgroundLength = width * (stripEndRow - top);
                    int[] backgroundPos = new int[]{position};
                    fillBackground(data, pixelCount, backgroundLength, backgroundPos);
                    position = backgroundPos[0];
                    y = position / width + top;
                    continue;
                }

                if (left == regionLeft)
                    scanlineDecoder.seek(left, y);

                // Block row that holds y.
                int yCbCrStrideRowIndex = y / subSamplingY;
                int rows = 1;
                // when whole rows are requested, read up to the end of the strip at once
                boolean isWholeStripWithin = firstStrip == 0 && lastStrip == this.lastColumnStrip;
                if (isWholeStripWithin)
                    rows = MathUtils.min(this.stripTable.getRow(stripIndex + 1) - y, bottom - y);

                // Example: y 7, 4 rows and vertical factor 2 give block rows 3 through 5.
                int yCbCrStripRowIndexEnd = (y + rows - 1) / subSamplingY;
                // Width of the block area in samples. For blocks 2 to 5 with factor 2 this is (5 -
                // 2 + 1) * 2 = 8.
                int yCbCrSamplesWidth = (rightBlock - leftBlock + 1) * subSamplingX;
                // Height of the block area in samples. For block rows 3 to 5 with factor 2 this is
                // (5 - 3 + 1) * 2 = 6.
                int yCbCrSamplesHeight = (yCbCrStripRowIndexEnd - yCbCrStrideRowIndex + 1) * subSamplingY;
                long endPosition = (long) (y + rows - top) * width;
                long stripLength = (long) rows * stripColumns; // number of data samples
                DecodeResult[] stripResults = (DecodeResult[]) ArrayUtils.toObjectArray(ArrayUtils.newArray(TypeHelper.typeOf(DecodeResult.class), this.samplesPerPixel));

                StripDecodeTask[] stripTasks = new StripDecodeTask[this.samplesPerPixel];
                for (int sample = 0; sample < this.samplesPerPixel; sample++) {
                    // Chroma planes start at the block row and block column, measured from the
                    // block row where the strip begins. Their read size is the whole block area.
                    if (sample == 1 || sample == 2) {
                        long startPos = (this.stripOffsets[sample][stripIndex] & 0xFFFFFFFFL) +
                                (yCbCrStrideRowIndex * yCbCrStrideRow + leftBlock) - yCbCrStrideRow * this.stripTable.getRow(stripIndex) / subSamplingY;
                        stripTasks[sample] = new StripDecodeTask(this.dataStream, startPos, (long) yCbCrSamplesWidth * yCbCrSamplesHeight);
                    } else {
                        long startPos = (this.stripOffsets[sample][stripIndex] & 0xFFFFFFFFL) + (long) (y - this.stripTable.getRow(stripIndex)) * this.rowBytes + firstStrip;
                        stripTasks[sample] = new StripDecodeTask(this.dataStream, startPos, stripLength);
                    }
                }

                while (true) {
                    for (int index = 0; index < this.samplesPerPixel; index++) {
                        stripTasks[index].getReader().read(stripResults[index]);
                    }

                    if (!ArrayUtils.allMatch(stripResults, new Predicate2<DecodeResult>() {
                        @Override
                        public boolean test(DecodeResult arg) {
                            return arg.status == 0;
                        }
                    })) {
                        if (decodeOptions == null || decodeOptions.getDataRecoveryMode() == 0) {
                            int errorIndex = ArrayUtils.findIndex(stripResults, new Predicate2<DecodeResult>() {
                                @Override
                                public boolean test(DecodeResult arg) {
                                    return arg.status != 0;
                                }
                            });
                            throw new CodedException(StringUtils.join(new String[]{"Failed to decode the image strip ", IntFormatter.format(stripIndex), ". Details: ", stripResults[errorIndex].message}));
                        }

                        stripEndRow = this.stripTable.getRow(stripIndex + 1);
                        int backgroundLength = width * (stripEndRow - top);
                        int[] backgroundPos = new int[]{position};
                        fillBackground(data, pixelCount, backgroundLength, backgroundPos);
                        position = backgroundPos[0];
                    } else {
                        byte[][] stripDataArray = new byte[this.samplesPerPixel][];
                        for (int index = 0; index < this.samplesPerPixel; index++) {
                            if (index == 1 || index == 2) {
                                // Each chroma plane is decoded to a yCbCrSamplesWidth ×
                                // yCbCrSamplesHeight block.
                                JpegStripCodec codec = new JpegStripCodec(this.tiffImage.getIfd(), yCbCrSamplesWidth, yCbCrSamplesHeight);
                                byte[] componentArray = codec.decode(stripResults[index].data);
                                // For a whole-strip read, one copy of stripLength bytes is enough.
                                // Otherwise each of the rows gets stripColumns bytes.
                                long decodedLength = isWholeStripWithin ? stripLength : stripColumns;
                                int decodedRows = isWholeStripWithin ? 1 : rows;
                                // The decoded block is used as is only for a whole-strip read of
                                // exactly the expected length.
                                boolean noCrop = isWholeStripWithin && componentArray.length == decodedLength;
                                int stride = yCbCrSamplesWidth;
                                byte[] croppedArray = noCrop ? componentArray : new byte[(int) (decodedLength * decodedRows)];
                                // The source offset is the row inside the block area times its
                                // stride, plus the column offset from the left block edge. For y 7
                                // at block row 3 with factor 2, and left 5 at block 2, both
                                // offsets are 1.
                                if (!noCrop) {
                                    // copy the requested columns of each row
                                    for (int line = 0; line < decodedRows; line++)
                                        System.arraycopy(componentArray, (int) (((long) (y + line) - yCbCrStrideRowIndex * subSamplingY) * stride
                                                + left - leftBlock * subSamplingX), croppedArray, (int) (line * decodedLength), (int) decodedLength);
                                }

                                stripDataArray[index] = croppedArray;
                            } else {
                                stripDataArray[index] = stripResults[index].data;
                            }
                        }

                        // Each plane contributes one byte per sample, interleaved in plane order
                        // for every position.
                        byte[] readerBytes = (byte[]) RasterFactory.getInstance(0).allocateArray(byte.class, stripLength * this.samplesPerPixel);
                        // Interleave the samples into a single array
                        for (long index = 0; index < stripLength; index++) {
                            for (long sample = 0; sample < this.samplesPerPixel; sample++) {
                                readerBytes[(int) (index * this.samplesPerPixel + sample)] = stripDataArray[(int) sample][(int) index];
                            }
                        }

                        int[] decoderPos = new int[]{position};
                        this.scanlineDecoder.decodeRows(readerBytes, readerBytes.length, data, pixelCount, decoderPos);
                        position = decoderPos[0];
                        // Keeps reading chunks until the decoder has written this run's rows.
                        if (position < endPosition) {
                            continue;
                        }
                    }

                    y += rows;
                    break;
                }
            }
        }

        return data;
    }

    /**
     * Writes the background color from pos[0] up to the smaller of the buffer length and end, then
     * returns the new position in pos[0]. If the position is already past either bound, nothing is
     * written.
     */
    private void fillBackground(Object pixels, int length, int end, int[] pos) {
        int count = MathUtils.min(length - pos[0], end - pos[0]);
        int[] intPixels = TypeHelper.as(pixels, int[].class);
        if (intPixels != null) {
            int color = this.backgroundColor;
            for (int index = 0; index < count; index++) {
                intPixels[pos[0]++] = color;
            }
        } else {
            long[] longPixels = TypeHelper.as(pixels, long[].class);
            if (longPixels != null) {
                // Long buffers get the background color converted to the 64-bit pixel format.
                long color = ColorConversion.toLongColor(this.backgroundColor);
                for (int index = 0; index < count; index++) {
                    longPixels[pos[0]++] = color;
                }
            }
        }
    }
}
