/*
 * Decodes a region of a strip-based TIFF whose samples are stored as separate planes into 32-bit
 * or 64-bit ARGB pixels and hands them to a pixel processor. The constructor splits the
 * StripOffsets and StripByteCounts arrays into one TiffStripState per plane, and the decode
 * methods read the same rows from every plane and interleave their bytes. A ScanlineDecoder then
 * turns the interleaved bytes into pixels. The decoder, the strip buffer size and the reload flag
 * are kept between loop passes, and decodedRowCount marks rows to be filled with the background
 * colour after a corrupt strip is met in recovery mode. YCbCr data that is not JPEG-compressed
 * takes a separate path that runs the chroma planes through a strip codec before interleaving.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.ScanlineDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strips.TiffStripState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterloading.BaseRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.upsampling.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sizing.ExtraSamplesInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.IntArrayScanner;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ColorMapReader;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageSink64;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/// <summary>
/// Loads strip-organized TIFF data that is stored as separate planes, one per sample.
public class TiffStripLoader extends BaseRasterImage {
    /**
     * Frame that supplies options, size, row reads, decoder creation and flipping for every step
     * of decoding.
     */
    private final TiffStripFrame frame;
    private final PixelProcessor pixelLoader;
    /**
     * One strip cursor per plane, indexed by plane number.
     */
    private final TiffStripState[] strips;
    private final int rowsPerStrip;
    /**
     * Per-sample bit layout from ColorMapReader, passed to every ScanlineDecoder this class
     * creates.
     */
    private final int[][] bitsPerSampleMap;
    private final DecodeOptions colorProfile;
    private final ColorConverter colorTransform;
    /**
     * Unpadded bytes in one row, rounded up to whole bytes.
     */
    private final int bytesPerRow;
    private final Rectangle2 cachedRegion = new Rectangle2();
    /**
     * Rows above this index are filled with the background colour instead of being decoded; it
     * stays 0 until a corrupt strip is met in recovery mode.
     */
    private int decodedRowCount;
    private ScanlineDecoder stripDecoder;
    /**
     * Bytes of the current strip held in each plane; it is compared against the decoder's
     * available count to detect a fully consumed strip.
     */
    private int stripBufferSize;
    /**
     * Set after a background fill or a corrupt strip so the next pass seeks and creates a new
     * decoder.
     */
    private boolean needsStripReload;
    private JpegStripCodec differencingHelper;
    private final boolean is16Bit;

    /// <summary>
    /// Initializes a new instance of the <see cref="TiffStripLoader"></see> class.
    public TiffStripLoader(TiffStripFrame frame, StreamReader2 stream2, PixelProcessor pixelLoader, Rectangle2 regionVal, MemoryManager manager) {
        // The base class receives the frame's options before any field here is set, so getHeader()
        // is usable in the steps below.
        super(frame.getOptions(), manager);
        // Copies the region so later changes to the caller's rectangle do not reach the decoders
        // created from it.
        regionVal.CloneTo(this.cachedRegion);
        this.pixelLoader = pixelLoader;
        this.frame = frame;

        TiffOptions2 options = frame.getOptions();
        // 273 = StripOffsets, 279 = StripByteCounts
        long[] offsets = options.getCachedLongs(273);
        // Both arrays must divide evenly by the plane count, which is checked below.
        long[] bytes = options.getCachedLongs(279);

        rowsPerStrip = frame.getRowsPerStrip();
        int bitsPerSample = getHeader().bitsPerSample;
        // Done in long so width times bits cannot overflow before the range check; for example,
        // width 10 at 1 bit gives (10 + 7) / 8 = 2 bytes.
        long rowBytes = ((long) frame.getWidth() * bitsPerSample + 7) / 8;
        if (rowBytes < 0 || rowBytes > Integer.MAX_VALUE) {
            throw new CodedException(StringUtils.format("Invalid row size for width {0} and bits per sample {1}",
                    new Object[]{frame.getWidth(), bitsPerSample}));
        }

        bytesPerRow = (int) rowBytes;
        //There is a strip for each plane but the file contains the strips for planes one after another.
        int planes = getHeader().samplesPerPixel & 0xFFFF;
        if (planes == 0) {
            throw new CodedException(StringUtils.format("Invalid samples per pixel value {0}",
                    new Object[]{planes}));
        }

        // Planes are stored one after another, so 12 offsets over 3 planes give 4 strips per
        // plane, and plane 1 uses entries 4 to 7.
        int stripsPerPlane = offsets.length / planes;

        // Only used in the error messages below; the division uses the header plane count.
        int samples = options.getSamplesPerPixel();
        if (offsets.length % planes != 0) {
            throw new CodedException(StringUtils.format("Invalid strip offsets value {0} for samples count {1}",
                    new Object[]{offsets.length, samples}));
        }

        if (bytes.length % planes != 0) {
            throw new CodedException(StringUtils.format("Invalid strip bytes count {0} for samples count {1}",
                    new Object[]{bytes.length, samples}));
        }

        strips = new TiffStripState[planes];

        for (int plane = 0; plane < planes; plane++) {
            long[] planeOffsets = new long[stripsPerPlane];
            long[] planeBytes = new long[stripsPerPlane];

            // Copies this plane's contiguous slice of the offsets and byte counts into its own
            // strip cursor.
            System.arraycopy(options.getCachedLongs(273), plane * stripsPerPlane,
                    planeOffsets, 0, stripsPerPlane);
            System.arraycopy(options.getCachedLongs(279), plane * stripsPerPlane,
                    planeBytes, 0, stripsPerPlane);
            strips[plane] = new TiffStripState(stream2, options, frame.getHeight(), planeOffsets, planeBytes, rowsPerStrip);
        }

        bitsPerSampleMap = ColorMapReader.getBitsPerSampleMap(getHeader());
        colorProfile = frame.getDecodeOptions();
        is16Bit = BaseRasterImage.is16Bit(this.pixelLoader, this.frame);
        // A converter is built when there are no decode options or when ICC conversion is on;
        // otherwise colorTransform stays null and is skipped at dispose time.
        if (colorProfile == null || colorProfile.getUseIccProfileConversion()) {
            colorTransform = this.createConverter(getHeader(), regionVal, colorProfile);
        } else {
            colorTransform = null;
        }
    }

    /// <summary>
    /// Decodes image data into the pixel loader.
    @Override
    public void decode(Rectangle2 region) {
        // YCbCr data (photometric 6) needs chroma upsampling unless it is JPEG-compressed (compression 6 or 7).
        if (getHeader().photometric == 6 && frame.getCompression() != 7 &&
                frame.getCompression() != 6) {
            // The upsampling path supports only 32-bit output and throws for 16-bit frames.
            decodeUpsampled(region);
        } else {
            decodeRegion64(region);
        }
    }

    /// <summary>
    /// Gets the number of bytes per decoded pixel.
    @Override
    public long getBytesPerPixel() {
        // Eight bytes for 64-bit pixels of 16-bit data, four for 32-bit ARGB.
        return is16Bit ? 8 : 4;
    }

    /// <summary>
    /// Releases the colour converter and the base resources.
    @Override
    protected void releaseManagedResources() {
        // The converter is disposed before the base resources are released.
        if (colorTransform != null) {
            colorTransform.dispose();
        }

        super.releaseManagedResources();
    }

    /**
     * Fills a pixel array for the region one loop pass at a time: each pass first drains pixels
     * the current decoder still holds, then either fills rows above decodedRowCount with the
     * background colour or reads the next chunk from every plane, interleaves it and decodes it.
     * The finished array is colour-converted (32-bit only), flipped if needed and passed to the
     * pixel processor.
     */
    private void decodeRegion64(Rectangle2 region) {
        boolean is64Bit = is16Bit;
        int pixelsCount = region.getWidth() * region.getHeight();
        // The reservation is in long so large regions keep their byte size; extra bytes for alpha
        // samples are added when the processor exposes ExtraSamplesInfo.
        long bytesSize = is64Bit ? pixelsCount * 8L : pixelsCount * 4L;
        ExtraSamplesInfo alphaInfo = TypeHelper.resolve(pixelLoader, ExtraSamplesInfo.class);
        if (alphaInfo != null) {
            bytesSize += alphaInfo.extraBytes(bytesSize);
        }

        this.frame.reserveBuffer(bytesSize);
        // The pixel array is held as Object so one loop serves both long[] and int[] output.
        Object pixels = is64Bit ? new long[pixelsCount] : (Object) new int[pixelsCount];
        int pixelIndex = 0;
        int planeIndex = 0;
        int planes = getHeader().samplesPerPixel & 0xFFFF;
        // Room for one full strip of all planes interleaved; each plane buffer gets an equal share
        // of it.
        int sampleBytes = rowsPerStrip * bytesPerRow;
        byte[] sample = (byte[]) RasterFactory.getAllocator(0).allocate(Byte.TYPE, sampleBytes);
        byte[][] plane = new byte[planes][];
        for (int i = 0; i < planes; i++) {
            plane[i] = (byte[]) RasterFactory.getAllocator(0).allocate(Byte.TYPE, sampleBytes / planes);
        }

        // Background defaults to black when no decode options are given.
        int backgroundArgb = colorProfile != null ? colorProfile.getDataBackgroundColor().toArgb() : Color2.getBlack().toArgb();
        long backgroundArgb64 = ColorConversion.toPixel64(backgroundArgb);
        while (pixelIndex < pixelsCount) {
            int stripBytesRead = 0;
            // Region row of the next pixel: with width 50, top 10 and pixelIndex 120, row is 12.
            int row = pixelIndex / region.getWidth() + region.getTop();
            if (row < decodedRowCount) {
                // Pixels the decoder has already produced are taken first; the loop restarts if
                // they complete the region.
                if (this.stripDecoder != null) {
                    int[] positionRef = new int[]{pixelIndex};
                    this.stripDecoder.decode(pixels, pixelsCount, positionRef);
                    pixelIndex = positionRef[0];
                    if (pixelIndex == pixelsCount) {
                        continue;
                    }
                }

                // Fills up to the row returned by getRowStart, measured from the region top,
                // capped by the pixels left; with top 10, width 50, a row start of 14 and
                // pixelIndex 120, that is 80 pixels.
                int rowCount = MathUtils.min((strips[planeIndex].getRowStart(row) - region.getTop()) * region.getWidth() - pixelIndex, pixelsCount - pixelIndex);
                if (is64Bit) {
                    long[] pixels64 = TypeHelper.cast(pixels, long[].class);
                    for (int i = 0; i < rowCount; i++) {
                        pixels64[pixelIndex++] = backgroundArgb64;
                    }
                } else {
                    int[] pixels32 = TypeHelper.cast(pixels, int[].class);
                    for (int i = 0; i < rowCount; i++) {
                        pixels32[pixelIndex++] = backgroundArgb;
                    }
                }

                // Decoding may resume from a different position after the fill, so the decoder is
                // rebuilt on the next pass.
                needsStripReload = true;
            } else {
                boolean isEndOfData = false;
                if (this.stripDecoder != null) {
                    // How much strip data the decoder still holds; it equals the whole strip
                    // across all planes once a strip has been fully supplied.
                    stripBytesRead = this.stripDecoder.getAvailable();
                    isEndOfData = this.stripDecoder.isEndOfData();
                }

                boolean resetCursor = false;
                // && binds tighter than ||, so a reload happens when it is flagged, or when a full
                // strip is held and the decoder has not reached end of data.
                if (needsStripReload || stripBytesRead == stripBufferSize * planes && !isEndOfData) {
                    resetCursor = true;
                    // Plane 0 is seeked to find the first row of the strip holding this row; the
                    // other planes are seeked in the read loop below.
                    int rowStart = strips[0].seekRow(row);
                    stripDecoder = this.frame.createScanlineDecoder(getHeader(), bitsPerSampleMap, cachedRegion, is64Bit);
                    // The last strip may be short: height 100, 16 rows per strip and a start of 96
                    // give 4 rows.
                    int rowCount = MathUtils.min(this.frame.getHeight() - rowStart, rowsPerStrip);
                    // Per-plane share of that strip's bytes.
                    stripBufferSize = rowCount * bytesPerRow / planes;
                    stripDecoder.setOffset(rowStart);
                    needsStripReload = false;
                }

                int[] positionRef = new int[]{pixelIndex};
                // Drains any pixels the new or current decoder can produce before more data is
                // read.
                this.stripDecoder.decode(pixels, pixelsCount, positionRef);
                pixelIndex = positionRef[0];
                if (pixelIndex < pixelsCount) {
                    // One-element arrays let the anonymous matcher and reducer below read these
                    // values, since captured locals must be effectively final.
                    final int[] planeLenArray = new int[planes];
                    final ReadResult[] result = (ReadResult[]) ArrayUtils.wrap(ArrayUtils.newArray(TypeHelper.typeOf(ReadResult.class), planes));
                    // Bytes to request from each plane: the strip's remaining per-plane bytes,
                    // capped by the plane buffer; with a share of 1000, a buffer of 800 and 600
                    // available over 3 planes, that is min(200 + 800, 1000) - 200 = 800.
                    final int[] rowCount = new int[]{MathUtils.min(stripDecoder.getAvailable() / planes + plane[0].length, stripBufferSize) -
                                                             stripDecoder.getAvailable() / planes};
                    for (int i = 0; i < planes; i++) {
                        // After a decoder rebuild every plane cursor is moved to the same strip
                        // before reading.
                        if (resetCursor) {
                            strips[i].seekRow(row);
                        }

                        this.frame.initDecoder(strips[i]);
                        // The count in each result is the number of bytes the plane actually
                        // supplied.
                        this.frame.readRow(plane[i], rowCount[0]).readInto(result[i]);
                        planeLenArray[i] = result[i].getCount();
                    }

                    boolean isFullStrip = IntArrayScanner.allMatch(planeLenArray, new IntArrayScanner.Matcher() {
                        @Override
                        public boolean matches(int k) {
                            return k == rowCount[0];
                        }
                    });
                    final int[] minPlaneLen = new int[]{rowCount[0]};
                    if (!isFullStrip) {
                        // The combiner ignores planes that supplied the full amount, so the result
                        // is the shortest read, the number of bytes every plane can provide.
                        minPlaneLen[0] = IntArrayScanner.reduce(planeLenArray, new IntArrayScanner.Reducer() {
                            @Override
                            public int combine(int x, int y) {
                                return y != rowCount[0] ? Math.min(x, y) : x;
                            }
                        });
                    }

                    // True only when every sample depth is 16 bits; an empty depth array also
                    // leaves it true.
                    boolean is16BitInt = true;
                    int[] depthArray = getHeader().sampleBitDepths;
                    for (int depth : depthArray) {
                        if ((depth & 0xFFFF) != 16) {
                            is16BitInt = false;
                            break;
                        }
                    }

                    int sampleByte = 0;
                    if (is16BitInt) {
                        // Copies two bytes per plane at a time so each 16-bit sample stays whole:
                        // planes a0 a1 a2 a3 and b0 b1 b2 b3 become a0 a1 b0 b1 a2 a3 b2 b3.
                        for (int k = 0; k < minPlaneLen[0]; k += 2) {
                            for (int index1 = 0; index1 < planes; index1++) {
                                sample[sampleByte++] = plane[index1][k];
                                sample[sampleByte++] = plane[index1][k + 1];
                            }
                        }
                    } else {
                        // Byte-wise interleave: planes a0 a1 and b0 b1 become a0 b0 a1 b1.
                        for (int k = 0; k < minPlaneLen[0]; k++) {
                            for (int index1 = 0; index1 < planes; index1++) {
                                sample[sampleByte++] = plane[index1][k];
                            }
                        }
                    }

                    positionRef[0] = pixelIndex;
                    stripDecoder.decode(sample, planes * rowCount[0], pixels, pixelsCount, positionRef);
                    pixelIndex = positionRef[0];
                    if (!isFullStrip) {
                        // The first plane whose count equals the shortest read is taken as the
                        // corrupt plane.
                        planeIndex = IntArrayScanner.indexOf(planeLenArray, new IntArrayScanner.Matcher() {
                            @Override
                            public boolean matches(int k) {
                                return k == minPlaneLen[0];
                            }
                        });

                        // Recovery mode 0, or no decode options, turns a short read into an error
                        // naming the strip and plane.
                        if (colorProfile == null || colorProfile.getDataRecoveryMode() == 0) {
                            throw new CodedException(StringUtils.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                                    new Object[]{strips[planeIndex].getStripIndex(), planeIndex, result[planeIndex].getMessage()}));
                        }

                        // In recovery mode, rows before this plane's strip start are filled with
                        // background on later passes, and the decoder is rebuilt.
                        this.decodedRowCount = strips[planeIndex].getRowStart(row);
                        needsStripReload = true;
                    }
                }
            }
        }

        // The 64-bit path skips colour conversion and needs the processor to be an ImageSink64.
        if (is16Bit) {
            long[] pixels64 = TypeHelper.cast(pixels, long[].class);
            if (frame.isFlipped()) {
                frame.flipPixels(pixels64, 0, pixels64.length);
            }

            ((ImageSink64) pixelLoader).process64(region, pixels64, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        } else {
            int[] pixels32 = TypeHelper.cast(pixels, int[].class);
            // Colour conversion runs before flipping, and only when enabled, present and reported
            // as needed.
            if ((colorProfile == null || colorProfile.getUseIccProfileConversion()) && colorTransform != null && colorTransform.needsConversion()) {
                colorTransform.convert(pixels32, region);
            }

            if (frame.isFlipped()) {
                frame.flipPixels(pixels32, 0, pixels32.length);
            }

            // The end point is the region's right and bottom edges.
            pixelLoader.process(region, pixels32, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    /**
     * Same pass structure as decodeRegion64, but for YCbCr data that is not JPEG-compressed: it
     * builds a JpegStripCodec for each new strip, reads a codec-defined byte count from the chroma
     * planes and passes those planes through the codec before interleaving. Output is always
     * 32-bit.
     */
    private void decodeUpsampled(Rectangle2 region) {
        boolean is64Bit = this.is16Bit;
        if (is64Bit) {
            throw new NotImplementedException("Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
        }

        int pixelsCount = region.getWidth() * region.getHeight();
        // Four bytes per ARGB pixel, plus any alpha bytes from ExtraSamplesInfo.
        long bytesSize = pixelsCount * 4L;
        ExtraSamplesInfo alphaInfo = TypeHelper.resolve(this.pixelLoader, ExtraSamplesInfo.class);
        if (alphaInfo != null) {
            bytesSize += alphaInfo.extraBytes(bytesSize);
        }

        frame.reserveBuffer(bytesSize);
        int[] pixels = new int[pixelsCount];
        int pixelIndex = 0;
        int planeIndex = 0;
        int planes = getHeader().samplesPerPixel & 0xFFFF;
        int sampleBytes = rowsPerStrip * bytesPerRow;
        byte[] sample = (byte[]) RasterFactory.getAllocator(0).allocate(Byte.TYPE, sampleBytes);
        byte[][] plane = new byte[planes][];
        for (int i = 0; i < planes; i++) {
            plane[i] = (byte[]) RasterFactory.getAllocator(0).allocate(Byte.TYPE, sampleBytes / planes);
        }

        // Each pass either drains decoded pixels, fills background rows or reads and decodes the
        // next chunk of every plane.
        while (pixelIndex < pixelsCount) {
            int rowOffset = 0;
            int row = pixelIndex / region.getWidth() + region.getTop();
            if (row < decodedRowCount) {
                if (this.stripDecoder != null) {
                    int[] positionRef = new int[]{pixelIndex};
                    this.stripDecoder.decode(pixels, pixelsCount, positionRef);
                    pixelIndex = positionRef[0];
                    if (pixelIndex == pixelsCount) {
                        continue;
                    }
                }

                // Background here comes from the decode options, with no black default.
                int backgroundArgb = this.colorProfile.getDataBackgroundColor().toArgb();
                // Fills up to the row given by getRowStart for the current plane, capped by the
                // pixels left.
                int rowCount = MathUtils.min((strips[planeIndex].getRowStart(row) - region.getTop()) * region.getWidth() - pixelIndex, pixelsCount - pixelIndex);
                for (int i = 0; i < rowCount; i++) {
                    pixels[pixelIndex++] = backgroundArgb;
                }

                needsStripReload = true;
            } else {
                boolean isEndOfData = false;
                if (stripDecoder != null) {
                    rowOffset = stripDecoder.getAvailable();
                    isEndOfData = stripDecoder.isEndOfData();
                }

                boolean resetCursor = false;
                // Rebuilds when flagged, or when a whole strip across all planes is held and the
                // decoder is not at end of data.
                if (needsStripReload || rowOffset == stripBufferSize * planes && !isEndOfData) {
                    resetCursor = true;
                    int rowStart = strips[0].seekRow(row);
                    stripDecoder = frame.createScanlineDecoder(getHeader(), bitsPerSampleMap, cachedRegion, is64Bit);
                    int rowCount = MathUtils.min(frame.getHeight() - rowStart, rowsPerStrip);
                    stripBufferSize = rowCount * bytesPerRow / planes;
                    stripDecoder.setOffset(rowStart);
                    needsStripReload = false;
                    // A new codec is made per strip, sized by the frame width and the strip's row
                    // count.
                    differencingHelper = new JpegStripCodec(frame.getOptions(), frame.getWidth(), rowCount);
                }

                int[] positionRef = new int[]{pixelIndex};
                stripDecoder.decode(pixels, pixelsCount, positionRef);
                pixelIndex = positionRef[0];
                if (pixelIndex < pixelsCount) {
                    int[] rowCount = new int[planes];
                    int[] lastRowIndexRequested = new int[planes];
                    ReadResult[] result = new ReadResult[planes];
                    // Bytes to request from plane 0 and planes past 2, by the same rule as in
                    // decodeRegion64: the strip's remaining per-plane bytes capped by the buffer
                    // length.
                    int lastRowIndex = MathUtils.min(stripDecoder.getAvailable() / planes + plane[0].length, stripBufferSize)

                            - stripDecoder.getAvailable() / planes;
                    for (int i = 0; i < planes; i++) {
                        if (resetCursor) {
                            strips[i].seekRow(row);
                        }

                        frame.initDecoder(strips[i]);
                        // Planes 1 and 2 hold the subsampled chroma data.
                        lastRowIndexRequested[i] = i != 1 && i != 2 ? lastRowIndex : differencingHelper.getOffset();
                        result[i] = frame.readRow(plane[i], lastRowIndexRequested[i]);
                        rowCount[i] = result[i].getCount();
                    }

                    // Unlike decodeRegion64, the first plane that returns less than it asked for
                    // is taken as the corrupt one, not the shortest.
                    boolean isFullStrip = true;
                    int searchIndex = 0;
                    for (int i = 0; i < planes; i++) {
                        if (rowCount[i] != lastRowIndexRequested[i]) {
                            isFullStrip = false;
                            searchIndex = i;
                            break;
                        }
                    }

                    // On a short read only that plane's count is interleaved; the rest of sample
                    // keeps earlier bytes.
                    int bytesToCopy = isFullStrip ? lastRowIndex : rowCount[searchIndex];
                    byte[][] planeData = new byte[planes][];
                    for (int i = 0; i < planes; i++) {
                        // Chroma planes are replaced by the codec's output; plane 0 and planes
                        // past 2 are used as read.
                        planeData[i] = i != 1 && i != 2 ? plane[i] : differencingHelper.apply(plane[i]);
                    }

                    for (int k = 0; k < bytesToCopy; k++) {
                        for (int index1 = 0; index1 < planes; index1++) {
                            // Interleaved position of plane index1's byte k: with 3 planes, k 2
                            // and plane 1, the byte goes to 7.
                            int sampleByte = k * planes + index1;
                            sample[sampleByte] = planeData[index1][k];
                        }
                    }

                    positionRef[0] = pixelIndex;
                    // The length passed is the full requested chunk across all planes.
                    stripDecoder.decode(sample, planes * lastRowIndex, pixels, pixelsCount, positionRef);
                    pixelIndex = positionRef[0];
                    if (!isFullStrip) {
                        planeIndex = searchIndex;
                        // Without recovery mode a short read is an error naming the strip and
                        // plane.
                        if (colorProfile == null || colorProfile.getDataRecoveryMode() == 0) {
                            throw new CodedException(StringUtils.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                                    new Object[]{strips[planeIndex].getStripIndex(), planeIndex, result[planeIndex].getMessage()}));
                        }

                        // Rows before that plane's strip start are then filled with background,
                        // and the decoder is rebuilt.
                        decodedRowCount = strips[planeIndex].getRowStart(row);
                        needsStripReload = true;
                    }
                }
            }
        }

        if ((colorProfile == null || colorProfile.getUseIccProfileConversion()) && colorTransform != null && colorTransform.needsConversion()) {
            // The converter receives a copy of the region.
            colorTransform.convert(pixels, region.Clone());
        }

        // Flipping comes after colour conversion, as in the 32-bit path of decodeRegion64.
        if (frame.isFlipped()) {
            frame.flipPixels(pixels, 0, pixels.length);
        }

        pixelLoader.process(region, pixels, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
    }
}
