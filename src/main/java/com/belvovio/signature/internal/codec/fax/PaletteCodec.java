/*
 * Decodes a rectangular region of TIFF-style strip data into pixel arrays and passes them to a
 * segment writer. readImageData picks one of three nested readers and hands it to
 * RegionProcessor2. StripImageReader splits the region through a TileProcessor and reads whole
 * strips by index. TiffDeflateImage reads one strip run per sample plane and interleaves the
 * planes, while CcittFaxDecoder reads a single interleaved strip run. Both of these read only the
 * requested bytes of each row, read many rows at once when a region spans whole rows, and can
 * paint a configured fill color over strips that fail to decode. All readers share the owner's
 * options, strip tables and memory checks, plus the static pixel limit.
 */
package com.belvovio.signature.internal.codec.fax;

import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.LongMapper;
import com.belvovio.signature.internal.drawing.callbacks.LongSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.codec.imaging.core.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.raster2.ColorHelper;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.PixelSpec;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.codec.imaging.core.internal.runtime.ObjectFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.PixelSource;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.SegmentTable;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.StreamChunkReader;
import com.belvovio.signature.internal.subsampling.PixelDecoder;
import com.belvovio.signature.internal.subsampling.SubsampledImage;
import com.belvovio.signature.internal.arrayutil.AnnotationFilter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImageBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileDecoder;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.writers.RasterWriterBase;

/**
 * Adds a fill setting to TiffImageBase. Every nested reader keeps an owner reference to reach the
 * options, strip tables, predictor and memory-limit checks.
 */
public class PaletteCodec extends TiffImageBase {
    /**
     * Copied into TiffDeflateImage and CcittFaxDecoder when they are built. If it is null or its
     * fill value is zero, a failed strip throws; otherwise the rows of that strip get the fill
     * color.
     */
    private final FillSettings fillSettings;

    /**
     * Initializes a new instance of the {@link PaletteCodec} class.
     *
     * @param imageOptions The image options.
     * @param width The width.
     * @param height The height.
     * @param fillSettings The fill settings.
     */
    public PaletteCodec(TiffOptions2 imageOptions, int width, int height, FillSettings fillSettings) {
        super(imageOptions, width, height);
        // Stored as given and may be null; the readers check for null before each use.
        this.fillSettings = fillSettings;
    }

    /**
     * Static, so one value applies to every codec. Zero or a negative value turns the check off. A
     * positive value makes decodeSamples and decodeUpsampled throw OutOfMemoryException2 when a
     * region holds more pixels than this.
     */
    private static int pixelLimit;

    /**
     * Gets the pixel limit.
     *
     * @return The pixel limit.
     */
    public static int getPixelLimit() {
        return pixelLimit;
    }

    /**
     * Sets the pixel limit.
     *
     * @param value The pixel limit.
     */
    public static void setPixelLimit(int value) {
        // The limit is read again on each region decode, so a new value applies to regions decoded
        // after this call.
        pixelLimit = value;
    }

    /*
     * Reads the given area with the reader that fits the image data layout
     */
    @Override
    public void readImageData(DataReader source, Rect2 area,
                              IntSegmentWriter writer) {
        // Palette-color images, which depend on the inherited paletteColor flag, take
        // StripImageReader whatever their layout. Other images take CcittFaxDecoder when the
        // planar configuration is 1, and TiffDeflateImage for any other value.
        int planarConfiguration = getOptions().getPlanarConfiguration();
        // planar configuration 1 keeps the samples of a pixel together
        RasterWriterBase reader = paletteColor
                ? new StripImageReader(this, source, writer)
                : planarConfiguration == 1
                ? new CcittFaxDecoder(this, source, writer, area.getRegion())
                : new TiffDeflateImage(this, source, writer, area.getRegion());

        // The reader is built for this call only, with this region's bounds, before
        // RegionProcessor2 drives it over the same region.
        RegionProcessor2.process(area.getRegion(), reader);
    }

    /*
     * Specialized reader for palette-color images
     */
    static class StripImageReader extends RasterWriterBase implements ContextCloser, TileDecoder {
        private final DataReader reader;
        private final IntSegmentWriter writer;
        private final PaletteCodec owner;
        /**
         * The color lookup tables are built once for each reader and passed to every PixelSource
         * it creates.
         */
        private final int[][] tables;
        private final boolean useSubsampling;
        /**
         * Created only when useSubsampling is true, so it is null in every other case.
         */
        private PixelDecoder decoder;
        /**
         * Used to split the strip table into planes and to interleave plane bytes.
         */
        private int samplesPerPixel;

        public StripImageReader(PaletteCodec owner, DataReader source, IntSegmentWriter writer) {
            this.writer = writer;
            this.reader = source;
            this.owner = owner;
            tables = TiffColorConverter.createLookupTable(owner.getOptions());
            // Masking with 0xffff reads the 16-bit tag value as unsigned, so a stored value with
            // the top bit set does not become negative.
            this.samplesPerPixel = this.owner.getOptions().getSamplesPerPixel() & 0xffff;
            // YCbCr (6) data is subsampled unless it is JPEG-compressed (7 and 6)
            useSubsampling = this.owner.getOptions().getPhotometric() == 6 &&
                    this.owner.getCompression() != 7 &&
                    this.owner.getCompression() != 6;

            // The decoder is sized to the owner's tile width and length, and decodeContig runs the
            // whole strip through it.
            if (useSubsampling)
                decoder = SubsampledImage.createDecoder(this.owner.getOptions(), this.owner.tileWidth, this.owner.tileLength);
        }

        @Override
        public void decodeStrip(Rect2 area) {
            // A new TileProcessor is made for each call, using the image width and the owner's
            // tile sizes.
            new TileProcessor(owner.getImageWidth(), owner.tileWidth, owner.tileLength, writer).processTiles(area.getRegion(), this);
        }

        public final int[] decodeTile(int stripIndex, int unusedTileHeight, int skipRows, Rect2 area) {
            // Planar configuration 1 means one strip holds all samples. Any other value means each
            // sample has its own strip run.
            return owner.getOptions().getPlanarConfiguration() == 1
                    ? decodeContig(stripIndex, unusedTileHeight, skipRows, area.getRegion())
                    : decodeSeparate(stripIndex, unusedTileHeight, skipRows, area.getRegion());
        }

        /**
         * Reads the whole strip in one call. When useSubsampling is set, the bytes go through the
         * subsampling decoder. A PixelSource then turns them into exactly width × height ints for
         * the area.
         */
        private int[] decodeContig(int stripIndex, int unusedTileHeight, int skipRows, Rect2 area) {
            // Both tables hold unsigned 32-bit values. Masking into a long keeps a value above
            // 2^31 positive: a stored -1 becomes 4294967295, which checkStripByteCount then
            // rejects.
            long byteCount = owner.stripByteCounts[stripIndex] & 0xFFFFFFFFL;
            long offset = owner.stripOffsets[stripIndex] & 0xFFFFFFFFL;
            checkStripByteCount(byteCount, stripIndex);
            // checkStripByteCount has already capped byteCount at Integer.MAX_VALUE, so this int
            // cast cannot wrap.
            byte[] bytes = new byte[(int) byteCount];
            reader.read(bytes, 0, offset, byteCount);
            if (useSubsampling)
                bytes = decoder.decode(bytes);

            // The output size comes from the area alone, not the strip size, and the memory limit
            // is checked before the array is allocated.
            int count = area.getWidth() * area.getHeight();
            owner.checkMemoryLimit((long) count);
            int[] ints = new int[count];

            // A one-element array that readInto uses to take in and hand back a position. This
            // method starts it at 0 and does not read it afterwards.
            int[] bufferPos = new int[] { 0 };
            final PixelSource pixelSource = owner.createPixelSource(owner.getOptions(), tables, area.getRegion(), false);
            pixelSource.readInto(bytes, bytes.length, ints, count, bufferPos);
            return ints;
        }

        /**
         * Plane p's copy of strip stripIndex sits at index p × stripsPerPage + stripIndex. Each
         * plane is read separately, and planes 1 and 2 are expanded when subsampled. The planes
         * are then interleaved into one buffer of tileWidth × tileLength pixels before PixelSource
         * converts it.
         */
        private int[] decodeSeparate(int stripIndex, int unusedTileHeight, int skipRows, Rect2 area) {
            final byte[][] bytes = new byte[samplesPerPixel][];
            SubsampledImage codec = null;

            if (useSubsampling)
                codec = new SubsampledImage(owner.getOptions(), owner.tileWidth, owner.tileLength);

            // With 12 offsets and 3 samples there are 4 strips per plane, so strip 2 of plane 1 is
            // at index 1 × 4 + 2 = 6.
            int stripsPerPage = owner.stripOffsets.length / samplesPerPixel;

            for (int plane = 0; plane < samplesPerPixel; plane++) {
                int index = plane * stripsPerPage + stripIndex;
                long byteCount = owner.stripByteCounts[index] & 0xFFFFFFFFL;
                long offset = owner.stripOffsets[index] & 0xFFFFFFFFL;
                checkStripByteCount(byteCount, index);
                final byte[] data = new byte[(int) byteCount];
                reader.read(data, 0, offset, byteCount);
                // Only planes 1 and 2 are expanded. Every other plane keeps its raw bytes.
                bytes[plane] = (plane == 1 || plane == 2) ?
                        (useSubsampling ? codec.expand(data) : data) : data;
            }

            // The product is taken in long so the size check below sees the true value rather than
            // a wrapped int.
            long pixels = (long) owner.tileWidth * owner.tileLength;
            // For example, a 40000 × 20000 tile with 3 samples needs 2,400,000,000 bytes, which is
            // more than 2147483647, so it throws before any allocation.
            if (pixels * samplesPerPixel > Integer.MAX_VALUE)
                throw new CodedException(StringHelper.format("Invalid tile size {0} x {1}",
                        new Object[] { Integer.valueOf(owner.tileWidth), Integer.valueOf(owner.tileLength) }));
            owner.checkMemoryLimit(pixels * samplesPerPixel);
            byte[] data = AllocatorFactory.get(0).create((int) (pixels * samplesPerPixel));
            // Plane bytes are interleaved per pixel: with 3 samples, pixel 2 of plane 1 goes to
            // index 2 × 3 + 1 = 7. Each plane array must hold at least `pixels` bytes.
            for (long p = 0; p < pixels; p++)
                for (long plane = 0; plane < samplesPerPixel; plane++)
                    data[(int) (p * samplesPerPixel + plane)] = bytes[(int) plane][(int) p];

            int count = area.getWidth() * area.getHeight();
            // This figure is used only for the memory-limit check: count × TypeHelper.sizeOf(9),
            // plus the extra amount a LongMapper writer reports.
            long pixelOffset = (count * TypeHelper.sizeOf(9));
            LongMapper mapper = TypeHelper.castOrNull(writer, LongMapper.class);

            if (mapper != null)
                pixelOffset += mapper.map(count);

            owner.checkMemoryLimit(pixelOffset);
            int[] ints = new int[count];

            int[] bufferPos = new int[] { 0 };
            PixelSource source = owner.createPixelSource(owner.getOptions(), tables, area.getRegion(), false);
            source.readInto(data, (int) data.length, ints, count, bufferPos);
            return ints;
        }

        /**
         * Rejects counts above Integer.MAX_VALUE because Java byte arrays are int-indexed. It then
         * applies the owner's memory limit to the count that passed.
         */
        private void checkStripByteCount(long byteCount, int index) {
            if (byteCount > Integer.MAX_VALUE)
                throw new CodedException(StringHelper.format("Invalid strip byte count {0} for strip {1}",
                        new Object[] { Long.valueOf(byteCount), Integer.valueOf(index) }));
            owner.checkMemoryLimit(byteCount);
        }
    }

    /**
     * Decodes separate-plane data. Each sample has its own strip run, read through one
     * StreamChunkReader per plane, and the bytes are interleaved before PixelSource converts them.
     * nextStripRow and decodedTop carry over between decodeStrip calls. They let a region that
     * starts at the previous region's top row take pixels from pixelSource.readRow first, and they
     * let rows of a failed strip be filled without being read again.
     */
    static class TiffDeflateImage extends RasterWriterBase implements ContextCloser {
        private final DataReader reader;
        private final PaletteCodec owner;
        private final PixelSource pixelSource;
        private final SegmentTable segments;
        /**
         * These are the construction region's column bounds. setRange is called only when a
         * region's left matches left, and the strip index advances only when its right matches
         * right.
         */
        private final int left;
        private final int right;
        /**
         * The index of the last byte of one row within one plane. For 24 bits per pixel, 3 samples
         * and width 100: (2400 − 1) / 8 = 299, then 299 / 3 = 99.
         */
        private final int lastByte;
        private final int bytesPerRow;
        private final int bitsPerPixel;
        private final long[][] stripOffsets; // strip offsets of each sample plane
        private final FillSettings fillSettings;
        private final IntSegmentWriter writer;
        /**
         * The first row after the last strip that failed and was filled. Rows above it are filled
         * rather than read. It starts at 0, so nothing is skipped until a failure occurs.
         */
        private int nextStripRow;
        /**
         * Starts at ColorHelper.getAlphaFormatMask(). The constructor replaces it with the fill
         * color's ARGB when the fill value is nonzero.
         */
        private int fillValue = ColorHelper.getAlphaFormatMask();
        /**
         * The top row of the last region written. When the next region starts at this same row,
         * decoding first takes what pixelSource.readRow reports.
         */
        private int decodedTop;
        /**
         * Starts at 1 and is replaced in the constructor by the unsigned tag value.
         */
        private int samplesPerPixel = 1;

        static {
            // Runs once when the class loads. It registers a PixelSpec factory with TypeHelper;
            // both of its methods return a new PixelSpec.
            TypeHelper.registerFactory(PixelSpec.class, new ObjectFactory() {
                public PixelSpec createObject() {
                    return new PixelSpec();
                }

                public Object create() {
                    return createObject();
                }
            });
        }

        public TiffDeflateImage(PaletteCodec owner, DataReader source, IntSegmentWriter writer, Rect2 area) {
            left = area.getLeft();
            right = area.getRight();
            this.writer = writer;
            this.reader = source;
            this.owner = owner;
            // tag 273: strip offsets
            long[] stripOffsets = owner.getOptions().getLongArrayTag(273);
            // This must be set before the divisions below. A value of 0 makes the next division
            // throw ArithmeticException.
            this.samplesPerPixel = owner.getOptions().getSamplesPerPixel() & 0xFFFF;
            // Despite its name, this is the number of strips per plane: 12 offsets with 3 samples
            // give 4.
            int planes = (int) (stripOffsets.length / samplesPerPixel);
            int[][] lookupTable = TiffColorConverter.createLookupTable(owner.getOptions());
            // isSixteenBit reads this.writer and this.owner, so both must already be assigned when
            // this line runs.
            this.pixelSource = owner.createPixelSource(owner.getOptions(), lookupTable, area.getRegion(), isSixteenBit());
            this.bitsPerPixel = owner.getOptions().getTotalBitsPerPixel();
            // The byte length of one row in one plane, rounded up to a whole byte first. For 24
            // bits per pixel, 3 samples and width 100: (2400 + 7) / 8 = 300, then 300 / 3 = 100.
            this.bytesPerRow = ((bitsPerPixel * owner.getImageWidth() + 7) / 8) / samplesPerPixel;
            this.fillSettings = owner.fillSettings;
            this.lastByte = ((bitsPerPixel * owner.getImageWidth() - 1) / 8) / samplesPerPixel;
            if (fillSettings != null && fillSettings.getFillValue() != 0)
                this.fillValue = fillSettings.getFillColor().getArgb();

            // The table gets one entry per strip of a plane. The code uses offsetAt(i) as the
            // first image row of strip i and findIndex(row) as the strip that holds that row.
            this.segments = new SegmentTable(owner.getSource(), stripOffsets.length / samplesPerPixel,
                    owner.getBufferSize());

            // Every plane must have the same number of strips. This check runs after the divisions
            // above, which would already have dropped any remainder.
            if (stripOffsets.length % samplesPerPixel != 0)
                throw new CodedException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}",
                        new Object[] { Integer.valueOf(stripOffsets.length), Integer.valueOf(owner.getOptions().getSamplesPerPixel()) }));

            this.stripOffsets = new long[samplesPerPixel][];
            long[] planeOffsets = owner.getOptions().getLongArrayTag(273);
            for (int plane = 0; plane < samplesPerPixel; plane++) {
                final long[] bufferPlane = new long[planes];
                // Plane p's strips are the contiguous block that starts at p × planes. With 4
                // strips per plane, plane 2 copies entries 8 to 11.
                DotNetArray.copy(planeOffsets, plane * planes, bufferPlane, 0, planes);
                this.stripOffsets[plane] = bufferPlane;
            }
        }

        /**
         * Returns true only when the writer is a LongSegmentWriter and every bits-per-sample entry
         * is 16. For example, {16,16,16} gives true, {16,8,8} gives false, and an empty array
         * gives true. It is recomputed on every call.
         */
        private boolean isSixteenBit() {
            if (TypeHelper.isInstance(writer, LongSegmentWriter.class)) {
                boolean result = true;
                int[] bps = owner.getDirectory().getOptions().getBitsPerSample();

                for (int bp = 0; bp < bps.length; bp++)
                    if ((bps[bp] & 0xFFFF) != 16) {
                        result = false;
                        break;
                    }

                return result;
            }
            return false;
        }

        @Override
        public void decodeStrip(Rect2 strip) {
            Object data = null;
            int fillTop = strip.getTop();
            // YCbCr (6) data that is not JPEG-compressed (7 and 6) has subsampled chroma planes
            if (owner.getOptions().getPhotometric() == 6
                    && owner.getCompression() != 7 && owner.getCompression() != 6)
                data = decodeUpsampled(strip.getRegion());
            else
                data = decodeSamples(strip.getRegion());

            if (isSixteenBit()) {
                long[] ints = TypeHelper.<long[]>castTo(data, long[].class);
                if (fillSettings != null && fillSettings.isEnabled()) {
                }

                // The predictor runs over the full decoded array, including rows filled after a
                // failure.
                if (owner.isPredictorEnabled())
                    owner.applyPredictor(ints, 0, ints.length);

                decodedTop = fillTop;
                ((LongSegmentWriter) writer).write(strip.getRegion(), ints, strip.getPlacement().getLocation(),
                        new IntPoint(strip.getRight(), strip.getBottom()));
            } else {
                // Filled and decoded rows share this array. writeIndexed runs when fillSettings is
                // null or enabled, before the predictor.
                int[] ints = TypeHelper.castTo(data, int[].class);
                if (fillSettings == null || fillSettings.isEnabled())
                    writeIndexed(owner.getOptions(), ints, strip.getRegion(), fillSettings);

                if (owner.isPredictorEnabled())
                    owner.applyPredictor(ints, 0, ints.length);

                decodedTop = fillTop;
                writer.write(strip.getRegion(), ints, strip.getPlacement().getLocation(),
                        new IntPoint(strip.getRight(), strip.getBottom()));
            }
        }

        /**
         * Allocates width × height pixels and fills them row block by row block. Each block reads
         * each plane's bytes for the needed columns, interleaves them, and appends the converted
         * pixels through PixelSource. A decodedPixels counter tracks progress. Failed strips
         * either throw or are painted with fillValue.
         */
        private Object decodeSamples(Rect2 area) {
            int w = area.getWidth();
            int left = area.getLeft();
            int h = area.getHeight();
            int right = area.getRight();
            int top = area.getTop();
            int bottom = area.getBottom();
            int pixelCount = w * h;
            long pixelOffset;

            if (isSixteenBit()) {
                // Long pixels use TypeHelper.sizeOf(11) per pixel and int pixels use sizeOf(9),
                // plus any LongMapper amount. These figures only feed checkMemoryLimit.
                pixelOffset = (pixelCount * TypeHelper.sizeOf(11));
            } else {
                pixelOffset = (pixelCount * TypeHelper.sizeOf(9));
                LongMapper mapper = TypeHelper.castOrNull(writer, LongMapper.class);
                if (mapper != null)
                    pixelOffset += mapper.map(pixelCount);
            }

            owner.checkMemoryLimit(pixelOffset);
            // Checked after the memory limit and before any pixel array is allocated.
            if (getPixelLimit() > 0 && pixelCount > getPixelLimit())
                throw new OutOfMemoryException2();

            Object pixels = null;
            int decodedPixels = 0;
            if (isSixteenBit())
                pixels = new long[pixelCount];
            else
                pixels = new int[pixelCount];

            // When the region starts on the same row as the last one written, the pixels readRow
            // reports are counted as already decoded.
            if (decodedTop == top) {
                int[] firstPixel = new int[] { 0 };
                pixelSource.readRow(pixels, pixelCount, firstPixel);
                decodedPixels = firstPixel[0];
            }

            // Unlike isSixteenBit, this ignores the writer type and decides only whether samples
            // are interleaved as byte pairs.
            boolean is16bit = true;
            int[] bps = owner.getOptions().getBitsPerSample();
            for (int bp = 0; bp < bps.length; bp++)
                if ((bps[bp] & 0xFFFF) != 16) {
                    is16bit = false;
                    break;
                }

            // The do/while(false) runs its body once. It is skipped when readRow already supplied
            // every pixel.
            if (decodedPixels < pixelCount)
                do {
                    // Byte range of the remaining columns within a plane row. For 24 bits per
                    // pixel, 3 samples, left 10, right 20 and nothing decoded yet: begin (240 >>
                    // 3) / 3 = 10, end (479 >> 3) / 3 = 19, so 10 bytes per row.
                    int columnBegin = ((bitsPerPixel * (left + decodedPixels)) >> 3) / samplesPerPixel;
                    int columnEnd = (((bitsPerPixel * right - 1) >> 3) / samplesPerPixel);
                    int decodeBlockBytes = columnEnd - columnBegin + 1; // number of bytes to decode on each decoding iteration
                    int strip = 0;

                    // Only a top above 0 needs a lookup; row 0 always lies in strip 0.
                    if (top > 0)
                        strip = segments.findIndex(top);
                    int y = top;
                    while (decodedPixels < pixelCount && y < bottom) {
                        // Moves to the next strip once y reaches its first row, but only for
                        // regions that end at the construction right. Calls to setRange similarly
                        // happen only for regions that begin at the construction left.
                        if (y == segments.offsetAt(strip + 1) && this.right == right) {
                            strip++;
                        }
                        // Rows of a strip that failed earlier are filled up to nextStripRow, and y
                        // is rebuilt from the pixel count. With top 0, width 100, nextStripRow 16
                        // and 0 pixels done, 1600 pixels are filled and y becomes 16.
                        if (y < nextStripRow) {
                            int decodeBlockHeight = (nextStripRow - top) * w;
                            int[] firstPixel = new int[] { decodedPixels };
                            fillRows(pixels, pixelCount, decodeBlockHeight, firstPixel);
                            decodedPixels = firstPixel[0];
                            y = decodedPixels / w + top;
                            continue;
                        }

                        // read strip
                        if (left == this.left) // start of the strip
                            pixelSource.setRange(left, y);

                        int rc = 1; // we're able to decode more than one row at a time if the strip is byte-aligned

                        // Many rows are read at once only when a row covers bytes 0 through
                        // lastByte. With strip rows 0–15 (offsetAt(1) = 16), y 4 and bottom 10, rc
                        // = min(12, 6) = 6.
                        if (columnBegin == 0 && columnEnd == lastByte) {
                            rc = MathUtil.min(segments.offsetAt(strip + 1) - y, bottom - y);
                        }

                        // This is the pixel count at which these rows are complete, and it ends
                        // the chunk loop. With y 4, rc 6, top 0 and width 100, it is 1000.
                        long numberOfSamples = (y + rc - top) * w;
                        // The bytes needed from each plane for these rows.
                        long busyBytes = rc * decodeBlockBytes;

                        // Each plane gets a fresh PixelSpec for this row block, and
                        // readChunk().fill writes into it.
                        PixelSpec[] states = createSpecs(samplesPerPixel);
                        StreamChunkReader[] readers = new StreamChunkReader[samplesPerPixel];
                        for (int plane = 0; plane < samplesPerPixel; plane++) {
                            // The plane's strip start, plus the rows already passed in that strip
                            // times the plane row length, plus the column offset. With strip start
                            // 5000, y 4, strip first row 0, bytesPerRow 100 and columnBegin 10,
                            // the offset is 5410.
                            long offset = (stripOffsets[plane][strip] & 0xFFFFFFFFL) + (y - segments.offsetAt(strip)) * bytesPerRow + columnBegin;
                            readers[plane] = new StreamChunkReader(reader, offset, rc * decodeBlockBytes);
                        }

                        // Each pass fills one chunk per plane. The loop ends when the block's
                        // pixels are done or when a failure is filled.
                        do {
                            for (int p = 0; p < samplesPerPixel; p++) {
                                readers[p].readChunk().fill(states[p]);
                            }

                            // A PixelSpec with a nonzero height counts as a failed chunk, and its
                            // name carries the detail text used in the exception.
                            if (!DotNetArray.allMatch(states, new AnnotationFilter<PixelSpec>() {
                                @Override
                                public boolean test(PixelSpec s) {
                                    return s.height == 0;
                                }
                            })) {
                                // Without a nonzero fill value the first failed chunk aborts the
                                // region, and its name is reported. Otherwise the rest of the
                                // strip is filled.
                                if (fillSettings == null || fillSettings.getFillValue() == 0)
                                    throw new CodedException(StringHelper.concat4(new String[] { "Failed to decode the image strip ",
                                            Int32.toString(strip), ". Details: ", states[DotNetArray.findIndex(states, new AnnotationFilter<PixelSpec>() {
                                        @Override
                                        public boolean test(PixelSpec s) {
                                            return s.height != 0;
                                        }
                                    })].name }));
                                else {
                                    // Recording the strip's end row makes later rows of this strip
                                    // in this region, and in later regions, take the fill path
                                    // without another read.
                                    nextStripRow = segments.offsetAt(strip + 1);
                                    int decodeBlockHeight = (nextStripRow - top) * w;
                                    int[] firstPixel = new int[] { decodedPixels };
                                    fillRows(pixels, pixelCount, decodeBlockHeight, firstPixel);
                                    decodedPixels = firstPixel[0];
                                    break;
                                }
                            } else {
                                // Room for every plane's bytes, interleaved in the order
                                // PixelSource expects.
                                byte[] toDecode = AllocatorFactory.get(0).create((int) (busyBytes * samplesPerPixel));
                                // Sixteen-bit samples are interleaved in byte pairs: with 3 planes
                                // the order is plane 0 bytes i and i+1, then plane 1, then plane
                                // 2, and then i advances by 2.
                                if (is16bit) {
                                    int pos = 0;
                                    for (long i = 0; i < busyBytes; i += 2)
                                        for (int p = 0; p < samplesPerPixel; p++) {
                                            toDecode[pos++] = states[p].bytes[(int) i];
                                            toDecode[pos++] = states[p].bytes[(int) (i + 1)];
                                        }
                                } else {
                                    // For any other depth, byte i of each plane is placed next to
                                    // byte i of the others: with 3 planes, plane p's byte i lands
                                    // at 3i + p.
                                    int pos = 0;
                                    for (long i = 0; i < busyBytes; i++)
                                        for (int p = 0; p < samplesPerPixel; p++)
                                            toDecode[pos++] = states[p].bytes[(int) i];
                                }

                                int[] firstPixel = new int[] { decodedPixels };
                                // readInto appends pixels starting at the position passed in and
                                // returns the new position through the same array.
                                pixelSource.readInto(toDecode, (int) toDecode.length, pixels, pixelCount, firstPixel);
                                decodedPixels = firstPixel[0];
                                // If this chunk did not finish the rows, the loop reads another
                                // chunk from each plane.
                                if (decodedPixels >= numberOfSamples)
                                    break;
                            }
                        } while (true);

                        // y advances by the block height even after a fill. Any rows left in that
                        // strip are then handled by the nextStripRow branch.
                        y += rc;
                    }
                } while (false);
            return pixels;
        }

        /**
         * Handles YCbCr chroma subsampling. Planes other than 1 and 2 are read as in
         * decodeSamples. Chroma planes 1 and 2 are read as whole pixel-group blocks, expanded to
         * full size by SubsampledImage, and cut down to the requested rows and columns before
         * interleaving. Sixteen-bit output is rejected at the start.
         */
        private Object decodeUpsampled(Rect2 area) {
            if (isSixteenBit())
                throw new NotImplementedException2("Upsampling 16-bit TIFF image data is not supported at the moment.");

            int w = area.getWidth();
            int left = area.getLeft();
            int h = area.getHeight();
            int right = area.getRight();
            int top = area.getTop();
            int bottom = area.getBottom();
            int pixelCount = w * h;
            // Subsampling factors are read as unsigned 16-bit values. A factor of 0 would make the
            // divisions below throw.
            int subsamplingX = owner.getOptions().getYCbCrSubsampling()[0] & 0xFFFF;
            int subsamplingY = owner.getOptions().getYCbCrSubsampling()[1] & 0xFFFF;
            // The number of pixel groups in one image row: width 100 with a factor of 2 gives 50.
            int pixelGroups = (int) owner.getOptions().getImageWidth() / subsamplingX;
            // Group columns that cover the region. For left 10, right 20 and factor 2 these are
            // groups 5 through 9. max(left, right − 1) keeps an empty region on left's own group.
            int pgxBegin = left / subsamplingX;
            int pgxEnd = MathUtil.max(left, right - 1) / subsamplingX;
            // Only a memory estimate; the pixel array below is always int.
            long pixelOffset = (pixelCount * TypeHelper.sizeOf(9));
            LongMapper mapper = TypeHelper.castOrNull(writer, LongMapper.class);

            if (mapper != null)
                pixelOffset += mapper.map(pixelCount);

            owner.checkMemoryLimit(pixelOffset);
            if (getPixelLimit() > 0 && pixelCount > getPixelLimit())
                throw new OutOfMemoryException2();

            int decodedPixels = 0;
            int[] pixels = new int[pixelCount];
            // Same reuse of readRow as in decodeSamples when the region starts at the last written
            // top.
            if (decodedTop == top) {
                int[] firstPixel = new int[] { 0 };
                pixelSource.readRow(pixels, pixelCount, firstPixel);
                decodedPixels = firstPixel[0];
            }

            if (decodedPixels < pixelCount)
                do {
                    // The same byte-range calculation as decodeSamples, written with division by 8
                    // instead of a shift.
                    int columnBegin = ((bitsPerPixel * (left + decodedPixels)) / 8) / samplesPerPixel;
                    int columnEnd = (((bitsPerPixel * right - 1) / 8) / samplesPerPixel);
                    int decodeBlockBytes = columnEnd - columnBegin + 1; // number of bytes to decode on each decoding iteration
                    int strip = 0;
                    if (top > 0) {
                        strip = segments.findIndex(top);
                    }
                    int y = top;
                    while (decodedPixels < pixelCount && y < bottom) {
                        if (y == segments.offsetAt(strip + 1) && this.right == right) {
                            strip++;
                        }
                        if (y < nextStripRow) {
                            int decodeBlockHeight = (nextStripRow - top) * w;
                            int[] firstPixel = new int[] { decodedPixels };
                            fillRows(pixels, pixelCount, decodeBlockHeight, firstPixel);
                            decodedPixels = firstPixel[0];
                            y = decodedPixels / w + top;
                            continue;
                        }

                        // read strip
                        if (left == this.left) // start of the strip
                            pixelSource.setRange(left, y);

                        // The group row that holds y. With a vertical factor of 2, rows 4 and 5
                        // are group row 2.
                        int pgy = y / subsamplingY;
                        // we're able to decode more than one row at a time if the strip is byte-aligned
                        int rc = 1;
                        // allRows records that this block covers whole rows, which changes how the
                        // expanded chroma is cut.
                        boolean allRows = false;
                        if (columnBegin == 0 && columnEnd == lastByte) {
                            rc = MathUtil.min(segments.offsetAt(strip + 1) - y, bottom - y);
                            allRows = true;
                        }

                        // The block is rounded out to whole groups. With y 4, rc 3 and factor 2,
                        // group rows 2–3 give a blockHeight of 4.
                        int pgyEnd = (y + rc - 1) / subsamplingY;
                        // Groups 5 through 9 with a factor of 2 give a block width of 10 pixels.
                        int h2 = (pgxEnd - pgxBegin + 1) * subsamplingX; // the width of the decode block in pixels
                        int blockHeight = (pgyEnd - pgy + 1) * subsamplingY; // the height of the decode block in pixels
                        long numberOfSamples = (y + rc - top) * w;
                        long busyBytes = rc * decodeBlockBytes;
                        PixelSpec[] states = createSpecs(samplesPerPixel);
                        StreamChunkReader[] readers = new StreamChunkReader[samplesPerPixel];
                        // Chroma offsets count one byte per group: the plane's strip start, plus
                        // the group index (pgy × pixelGroups + pgxBegin), minus the groups above
                        // the strip's first row. With pgy 2, 50 groups per row, pgxBegin 5 and the
                        // strip starting at row 0, that is start + 105.
                        for (int i = 0; i < samplesPerPixel; i++) {
                            if (i != 1 && i != 2) {
                                long offset = (stripOffsets[i][strip] & 0xFFFFFFFFL) + (y - segments.offsetAt(strip)) * bytesPerRow + columnBegin;
                                readers[i] = new StreamChunkReader(reader, offset, busyBytes);
                            } else {
                                // the chroma planes are stored by pixel groups
                                long offset = (stripOffsets[i][strip] & 0xFFFFFFFFL) + (pgy * pixelGroups + pgxBegin)
                                        - pixelGroups * segments.offsetAt(strip) / subsamplingY;
                                // Chroma readers are limited to blockWidth × blockHeight bytes.
                                // Luma readers get busyBytes.
                                readers[i] = new StreamChunkReader(reader, offset, h2 * blockHeight);
                            }
                        }

                        // The same chunk loop as decodeSamples, but chroma chunks are expanded
                        // before interleaving.
                        do {
                            for (int i = 0; i < samplesPerPixel; i++) {
                                readers[i].readChunk().fill(states[i]);
                            }

                            if (!DotNetArray.allMatch(states, new AnnotationFilter<PixelSpec>() {
                                @Override
                                public boolean test(PixelSpec s) {
                                    return s.height == 0;
                                }
                            })) {
                                if (fillSettings == null || fillSettings.getFillValue() == 0)
                                    throw new CodedException(StringHelper.concat4(new String[] { "Failed to decode the image strip ",
                                            Int32.toString(strip), ". Details: ", states[DotNetArray.findIndex(states, new AnnotationFilter<PixelSpec>() {
                                        @Override
                                        public boolean test(PixelSpec s) {
                                            return s.height != 0;
                                        }
                                    })].name }));
                                else {
                                    nextStripRow = segments.offsetAt(strip + 1);
                                    int decodeBlockHeight = (nextStripRow - top) * w;
                                    int[] firstPixel = new int[] { decodedPixels };
                                    fillRows(pixels, pixelCount, decodeBlockHeight, firstPixel);
                                    decodedPixels = firstPixel[0];
                                    break;
                                }
                            } else {
                                byte[][] planes = new byte[samplesPerPixel][];
                                for (int i = 0; i < samplesPerPixel; i++) {
                                    if (i != 1 && i != 2) {
                                        planes[i] = states[i].bytes;
                                    } else {
                                        // Expands this chroma chunk to the full blockWidth ×
                                        // blockHeight size of the decode block.
                                        byte[] expanded = new SubsampledImage(owner.getOptions(), h2,
                                                blockHeight).expand(states[i].bytes);
                                        // For whole-row blocks the plane is one run of busyBytes.
                                        // Otherwise it is rc rows of decodeBlockBytes each.
                                        long rowBytes = allRows ? busyBytes : decodeBlockBytes;
                                        int rows = allRows ? 1 : rc;
                                        // The expanded plane is used as it is only for whole-row
                                        // blocks whose length already equals busyBytes.
                                        boolean whole = allRows && expanded.length == rowBytes;
                                        byte[] plane = whole ? expanded : new byte[(int) (rowBytes * rows)];
                                        if (!whole) {
                                            // take the rows of the decode block out of the expanded plane
                                            for (int row = 0; row < rows; row++) {
                                                // The source index is the row's offset inside the
                                                // group block times the block width, plus the
                                                // region's offset from the block's left edge. For y
                                                // 4, row 0, pgy 2 and factor 2 this gives 0 × h2 +
                                                // (10 − 10) = 0.
                                                DotNetArray.copy(expanded,
                                                        (y + row - pgy * subsamplingY) * h2 + left - pgxBegin * subsamplingX, plane,
                                                        (int) (row * rowBytes), (int) rowBytes);
                                            }
                                        }
                                        planes[i] = plane;
                                    }
                                }

                                // Byte i of plane p goes to i × samplesPerPixel + p. Every plane
                                // must hold at least busyBytes bytes.
                                byte[] toDecode = AllocatorFactory.get(0).create((int) (busyBytes * samplesPerPixel));
                                for (long i = 0; i < busyBytes; i++)
                                    for (long p = 0; p < samplesPerPixel; p++)
                                        toDecode[(int) (i * samplesPerPixel + p)] = planes[(int) p][(int) i];

                                int[] firstPixel = new int[] { decodedPixels };
                                pixelSource.readInto(toDecode, toDecode.length, pixels, pixelCount, firstPixel);
                                decodedPixels = firstPixel[0];
                                if (decodedPixels >= numberOfSamples)
                                    break;
                            }
                        } while (true);

                        y += rc;
                    }
                } while (false);
            return pixels;
        }

        /**
         * Builds a fresh PixelSpec for each plane so that no chunk state carries over between row
         * blocks.
         */
        private PixelSpec[] createSpecs(int samplesPerPixel) {
            PixelSpec[] states = new PixelSpec[samplesPerPixel];
            for (int i = 0; i < states.length; i++)
                states[i] = new PixelSpec();

            return states;
        }

        /**
         * Writes fillValue from the current position up to min(pixelCount, rowPixels) and advances
         * the position. With pixelCount 1000, rowPixels 600 and position 200, it fills 400 pixels.
         * It writes nothing when the position is already past rowPixels. Long arrays get the fill
         * color converted by ColorHelper.toLongArgb.
         */
        private void fillRows(Object pixels, int pixelCount, int rowPixels, int[] decodedPixels) {
            int length = MathUtil.min(pixelCount - decodedPixels[0], rowPixels - decodedPixels[0]);
            int[] pixels2d = TypeHelper.<int[]>castOrNull(pixels, int[].class);
            if (pixels2d != null) {
                final int value = fillValue;
                for (int i = 0; i < length; i++)
                    pixels2d[decodedPixels[0]++] = value;
            } else {
                long[] pixels3d = TypeHelper.<long[]>castOrNull(pixels, long[].class);
                if (pixels3d != null) {
                    long value = ColorHelper.toLongArgb(fillValue);
                    for (int i = 0; i < length; i++)
                        pixels3d[decodedPixels[0]++] = value;
                }
            }
        }
    }

    /**
     * Decodes contiguous data, where each strip holds all samples of a pixel together. It uses one
     * offset list and one StreamChunkReader per row block. It keeps the same fill, row-reuse and
     * strip-advance rules as TiffDeflateImage. Its upsampling path reads whole pixel groups and
     * decodes them with a PixelDecoder instead of expanding separate planes.
     */
    static class CcittFaxDecoder extends RasterWriterBase implements ContextCloser {
        private final DataReader reader;
        private final PaletteCodec owner;
        private final PixelSource pixelSource;
        private final SegmentTable segments;
        private final int left;
        private final int right;
        private final int lastByte;
        private final int bytesPerRow;
        private final int bitsPerPixel;
        /**
         * One offset per strip, with no split into planes.
         */
        private final long[] stripOffsets;
        private final FillSettings fillSettings;
        private final IntSegmentWriter writer;
        private int nextStripRow;
        private int fillValue = ColorHelper.getAlphaFormatMask();
        private int decodedTop;

        public CcittFaxDecoder(PaletteCodec owner, DataReader source, IntSegmentWriter writer, Rect2 area) {
            left = area.getLeft();
            right = area.getRight();
            this.writer = writer;
            this.reader = source;
            this.owner = owner;
            // tag 273: strip offsets
            this.stripOffsets = owner.getOptions().getLongArrayTag(273);
            // Every offset counts as a strip of its own here.
            this.segments = new SegmentTable(owner.getSource(), stripOffsets.length, owner.getBufferSize());
            int[][] lookupTable = TiffColorConverter.createLookupTable(owner.getOptions());
            this.pixelSource = owner.createPixelSource(owner.getOptions(), lookupTable, area.getRegion(), isSixteenBit());
            this.bitsPerPixel = owner.getOptions().getTotalBitsPerPixel();
            // The full row length in bytes, rounded up. For 1 bit per pixel and width 100: (100 +
            // 7) / 8 = 13.
            this.bytesPerRow = (bitsPerPixel * owner.getImageWidth() + 7) / 8;
            this.fillSettings = owner.fillSettings;
            // For 1 bit per pixel and width 100, lastByte is (100 − 1) / 8 = 12. A region counts
            // as whole rows only when its bytes run from 0 to 12.
            this.lastByte = (bitsPerPixel * owner.getImageWidth() - 1) / 8;
            if (fillSettings != null && fillSettings.getFillValue() != 0)
                this.fillValue = fillSettings.getFillColor().getArgb();
        }

        /**
         * Same rule as in TiffDeflateImage: a LongSegmentWriter and 16 bits in every sample, with
         * an empty array counting as true.
         */
        private boolean isSixteenBit() {
            if (TypeHelper.isInstance(writer, LongSegmentWriter.class)) {
                boolean result = true;
                int[] bps = owner.getDirectory().getOptions().getBitsPerSample();

                for (int bp = 0; bp < bps.length; bp++)
                    if ((bps[bp] & 0xFFFF) != 16) {
                        result = false;
                        break;
                    }

                return result;
            }
            return false;
        }

        /**
         * The same flow as TiffDeflateImage.decodeStrip: decode, optionally call writeIndexed, run
         * the predictor, record the top, then write to the int or long writer.
         */
        @Override
        public void decodeStrip(Rect2 strip) {
            Object data = null;
            int fillTop = strip.getTop();
            // YCbCr (6) data that is not JPEG-compressed (7 and 6) has subsampled chroma samples
            if (owner.getOptions().getPhotometric() == 6
                    && owner.getCompression() != 7 && owner.getCompression() != 6)
                data = decodeUpsampled(strip.getRegion());
            else
                data = decodeSamples(strip.getRegion());

            if (isSixteenBit()) {
                long[] ints = TypeHelper.castTo(data, long[].class);
                if (fillSettings != null && fillSettings.isEnabled()) {
                }

                if (owner.isPredictorEnabled())
                    owner.applyPredictor(ints, 0, ints.length);

                decodedTop = fillTop;
                ((LongSegmentWriter) writer).write(strip.getRegion(), ints, strip.getPlacement().getLocation(),
                        new IntPoint(strip.getRight(), strip.getBottom()));
            } else {
                int[] ints = TypeHelper.castTo(data, int[].class);
                if (fillSettings == null || fillSettings.isEnabled())
                    writeIndexed(owner.getOptions(), ints, strip.getRegion(), fillSettings);

                if (owner.isPredictorEnabled())
                    owner.applyPredictor(ints, 0, ints.length);

                decodedTop = fillTop;
                writer.write(strip.getRegion(), ints, strip.getPlacement().getLocation(),
                        new IntPoint(strip.getRight(), strip.getBottom()));
            }
        }

        /**
         * Here length enters as the total pixel count and offset as the end position of the fill.
         * Both are reduced by the current position. For example, length 1000, offset 600 and
         * position 200 fill 400 pixels.
         */
        private void fillRows(Object oddities, int length, int offset, int[] firstPixel) {
            length = MathUtil.min(length - firstPixel[0], offset - firstPixel[0]);
            int[] oddities2d = TypeHelper.castOrNull(oddities, int[].class);
            if (oddities2d != null) {
                final int value = fillValue;
                for (int i = 0; i < length; i++)
                    oddities2d[firstPixel[0]++] = value;
            } else {
                long[] oddities3d = TypeHelper.castOrNull(oddities, long[].class);
                if (oddities3d != null) {
                    long value = ColorHelper.toLongArgb(fillValue);
                    for (int i = 0; i < length; i++)
                        oddities3d[firstPixel[0]++] = value;
                }
            }
        }

        /**
         * Decodes the region row block by row block from a single strip run. Each block's bytes
         * come through one StreamChunkReader and are appended through PixelSource. Failed strips
         * either throw or are filled up to the strip's last row.
         */
        private Object decodeSamples(Rect2 area) {
            int imageWidth = area.getWidth();
            int left = area.getLeft();
            int imageHeight = area.getHeight();
            int right = area.getRight();
            int top = area.getTop();
            int bottom = area.getBottom();
            int count = imageWidth * imageHeight;
            long pixelOffset;

            if (isSixteenBit()) {
                pixelOffset = (count * TypeHelper.sizeOf(11));
            } else {
                pixelOffset = (count * TypeHelper.sizeOf(9));
                LongMapper mapper = TypeHelper.castOrNull(writer, LongMapper.class);
                if (mapper != null)
                    pixelOffset += mapper.map(count);
            }

            owner.checkMemoryLimit(pixelOffset);
            if (getPixelLimit() > 0 && count > getPixelLimit())
                throw new OutOfMemoryException2();

            Object oddities = null;
            int totalDecodedSamples = 0;
            if (isSixteenBit())
                oddities = new long[count];
            else
                oddities = new int[count];

            if (decodedTop == top) {
                int[] firstPixel = new int[] { 0 };
                pixelSource.readRow(oddities, count, firstPixel);
                totalDecodedSamples = firstPixel[0];
            }

            if (totalDecodedSamples < count)
                do {
                    // For interleaved data the byte range is not divided by the sample count. With
                    // 24 bits per pixel, left 10 and right 20 it covers bytes 30 through 59. With
                    // 1 bit per pixel, left 10 starts in byte 1.
                    int columnBegin = (bitsPerPixel * (left + totalDecodedSamples)) / 8;
                    int columnEnd = (bitsPerPixel * right - 1) / 8;
                    int decodeBlockBytes = columnEnd - columnBegin + 1; // number of bytes to decode on each decoding iteration
                    int strip = 0;

                    // Only a top above 0 needs a strip lookup.
                    if (top > 0)
                        strip = segments.findIndex(top);
                    int y = top;
                    while (totalDecodedSamples < count && y < bottom) {
                        if (y == segments.offsetAt(strip + 1) && this.right == right) {
                            strip++;
                        }
                        if (y < nextStripRow) {
                            int decodeBlockHeight = (nextStripRow - top) * imageWidth;
                            int[] firstPixel = new int[] { totalDecodedSamples };
                            fillRows(oddities, count, decodeBlockHeight, firstPixel);
                            totalDecodedSamples = firstPixel[0];
                            y = totalDecodedSamples / imageWidth + top;
                            continue;
                        }

                        // read strip
                        if (left == this.left) // start of the strip
                            pixelSource.setRange(left, y);

                        // we're able to decode more than one row at a time if the strip is byte-aligned
                        int rc = 1;
                        // Whole rows are read together only when the block spans bytes 0 through
                        // lastByte. They are capped at the strip's end and at the region's bottom.
                        if (columnBegin == 0 && columnEnd == lastByte) {
                            rc = MathUtil.min(segments.offsetAt(strip + 1) - y, bottom - y);
                        }

                        // The strip start, plus the rows passed in the strip times the full row
                        // length, plus the column offset. With start 5000, y 4, strip first row 0,
                        // 13 bytes per row and columnBegin 0, the offset is 5052.
                        long offset = (stripOffsets[strip] & 0xFFFFFFFFL) + (y - segments.offsetAt(strip)) * bytesPerRow + columnBegin;
                        // The pixel count at which this block is complete and the chunk loop
                        // stops.
                        long numberOfSamples = (y + rc - top) * imageWidth;
                        StreamChunkReader chunkReader = new StreamChunkReader(reader, offset, rc * decodeBlockBytes);

                        do {
                            // Each pass takes one chunk. A nonzero height marks a failure, and
                            // name holds the detail text.
                            PixelSpec chunkBytes = chunkReader.readChunk().next();
                            if (chunkBytes.height != 0)
                                if (fillSettings == null || fillSettings.getFillValue() == 0)
                                    throw new CodedException(StringHelper.concat4(new String[] { "Failed to decode the image strip ",
                                            Int32.toString(strip), ". Details: ", chunkBytes.name }));
                                else {
                                    nextStripRow = segments.offsetAt(strip + 1);
                                    int decodeBlockHeight = (nextStripRow - top) * imageWidth;
                                    int[] firstPixel = new int[] { totalDecodedSamples };
                                    fillRows(oddities, count, decodeBlockHeight, firstPixel);
                                    totalDecodedSamples = firstPixel[0];
                                    break;
                                }
                            else {
                                int[] firstPixel = new int[] { totalDecodedSamples };
                                // The chunk's width is passed where the other calls pass the
                                // buffer length.
                                pixelSource.readInto(chunkBytes.bytes, chunkBytes.width, oddities, count, firstPixel);
                                totalDecodedSamples = firstPixel[0];
                                if (totalDecodedSamples >= numberOfSamples)
                                    break;
                            }
                        } while (true);

                        y += rc;
                    }
                } while (false);
            return oddities;
        }

        /**
         * For contiguous YCbCr data, each block of whole pixel groups is read and decoded with a
         * PixelDecoder. The rows and columns of the region are then copied out before conversion,
         * and sixteen-bit output is rejected at the start.
         */
        private Object decodeUpsampled(Rect2 area) {
            if (isSixteenBit())
                throw new NotImplementedException2("Upsampling 16-bit TIFF image data is not supported at the moment.");

            int imageWidth = area.getWidth();
            int left = area.getLeft();
            int imageHeight = area.getHeight();
            int right = area.getRight();
            int top = area.getTop();
            int bottom = area.getBottom();
            int count = imageWidth * imageHeight;
            int samplesPerPixel = owner.getOptions().getSamplesPerPixel() & 0xFFFF;
            int subsamplingX = owner.getOptions().getYCbCrSubsampling()[0] & 0xFFFF;
            int subsamplingY = owner.getOptions().getYCbCrSubsampling()[1] & 0xFFFF;
            int pixelGroups = (int) owner.getOptions().getImageWidth() / subsamplingX;
            int pgxBegin = left / subsamplingX;
            int pgxEnd = MathUtil.max(left, right - 1) / subsamplingX;
            long pixelOffset;

            if (isSixteenBit()) {
                pixelOffset = (count * TypeHelper.sizeOf(11));
            } else {
                pixelOffset = (count * TypeHelper.sizeOf(9));
                LongMapper mapper = TypeHelper.castOrNull(writer, LongMapper.class);
                if (mapper != null)
                    pixelOffset += mapper.map(count);
            }

            owner.checkMemoryLimit(pixelOffset);
            if (getPixelLimit() > 0 && count > getPixelLimit())
                throw new OutOfMemoryException2();

            int totalDecodedSamples = 0;
            Object pixels;
            if (isSixteenBit())
                pixels = new long[count];
            else
                pixels = new int[count];

            if (decodedTop == top) {
                int[] firstPixel = new int[] { 0 };
                pixelSource.readRow(pixels, count, firstPixel);
                totalDecodedSamples = firstPixel[0];
            } else {
                // When the region does not start at decodedTop, a new int array replaces the one
                // allocated above.
                pixels = new int[count];
            }

            // If the first readRow reported no pixels, readRow is asked once more from position 0.
            if (decodedTop == top && totalDecodedSamples == 0) {
                int[] firstPixel = new int[] { totalDecodedSamples };
                pixelSource.readRow(pixels, count, firstPixel);
                totalDecodedSamples = firstPixel[0];
            }

            if (totalDecodedSamples < count)
                do {
                    int columnBegin = (bitsPerPixel * (left + totalDecodedSamples)) / 8;
                    int columnEnd = (bitsPerPixel * right - 1) / 8;
                    int decodeBlockBytes = columnEnd - columnBegin + 1; // number of bytes to decode on each decoding iteration
                    int strip = 0;
                    if (top > 0)
                        strip = segments.findIndex(top);
                    int y = top;
                    while (totalDecodedSamples < count && y < bottom) {
                        if (y == segments.offsetAt(strip + 1) && this.right == right) {
                            strip++;
                        }
                        if (y < nextStripRow) {
                            int decodeBlockHeight = (nextStripRow - top) * imageWidth;
                            int[] firstPixel = new int[] { totalDecodedSamples };
                            fillRows(pixels, count, decodeBlockHeight, firstPixel);
                            totalDecodedSamples = firstPixel[0];
                            y = totalDecodedSamples / imageWidth + top;
                            continue;
                        }

                        // read strip
                        if (left == this.left) // start of the strip
                            pixelSource.setRange(left, y);

                        int pgy = y / subsamplingY;
                        long stripOffset = stripOffsets[strip] & 0xFFFFFFFFL;
                        long offset = stripOffset + (y - segments.offsetAt(strip)) * bytesPerRow + columnBegin;
                        // by default decode up to the end of the current row of pixel groups
                        int rc = MathUtil.min(MathUtil.max(top, bottom - 1) + 1 - y, (pgy + 1) * subsamplingY - y);
                        // we're able to decode more than one row at a time if the strip is byte-aligned
                        boolean allRows = false;
                        // By default rc stops at the end of the current group row or the region's
                        // last row: with top 0, bottom 10, y 3 and factor 2, rc = min(7, 1) = 1.
                        // Whole-row blocks instead run to the strip end or the region's bottom.
                        if (columnBegin == 0 && columnEnd == lastByte) {
                            rc = MathUtil.min(segments.offsetAt(strip + 1) - y, bottom - y);
                            allRows = true;
                        }

                        // The block is rounded out to whole group rows, matching the group layout
                        // of the data.
                        int pgyEnd = (y + rc - 1) / subsamplingY;
                        int h2 = (pgxEnd - pgxBegin + 1) * subsamplingX; // the width of the decode block in pixels
                        int h = (pgyEnd - pgy + 1) * subsamplingY; // the height of the decode block in pixels
                        // A decoder is made for each block, sized blockWidth × blockHeight, and it
                        // supplies the bytes per group.
                        PixelDecoder decoder = SubsampledImage.createDecoder(owner.getOptions(), h2, h);
                        int bytesPerGroup = decoder.getBytesPerGroup();
                        // The strip start, plus the group index times bytesPerGroup, minus the
                        // strip's first row times the row length. With pgy 2, 50 groups per row,
                        // pgxBegin 5, 6 bytes per group and the strip at row 0, that is start +
                        // 630.
                        long groupOffset = stripOffset + (pgy * pixelGroups + pgxBegin) * bytesPerGroup
                                - segments.offsetAt(strip) * bytesPerRow;
                        // The reader is limited to blockWidth × blockHeight × bytesPerGroup bytes.
                        long groupBytes = h2 * h * bytesPerGroup;
                        long numberOfSamples = (y + rc - top) * imageWidth;
                        // Used only to test whether the decoded buffer can be passed on whole.
                        long busyBytes = rc * decodeBlockBytes;
                        // The reader starts at the group offset, not at the row offset computed
                        // above.
                        StreamChunkReader chunkReader = new StreamChunkReader(reader, groupOffset, groupBytes);

                        do {
                            PixelSpec chunkBytes = chunkReader.readChunk().next();
                            if (chunkBytes.height != 0)
                                if (fillSettings == null || fillSettings.getFillValue() == 0)
                                    throw new CodedException(StringHelper.concat4(new String[] { "Failed to decode the image strip ",
                                            Int32.toString(strip), ". Details: ", chunkBytes.name }));
                                else {
                                    nextStripRow = segments.offsetAt(strip + 1);
                                    int decodeBlockHeight = (nextStripRow - top) * imageWidth;
                                    int[] firstPixel = new int[] { totalDecodedSamples };
                                    fillRows(pixels, count, decodeBlockHeight, firstPixel);
                                    totalDecodedSamples = firstPixel[0];
                                    break;
                                }
                            else {
                                // Decodes this chunk's pixel groups into samplesPerPixel bytes per
                                // pixel, which the row copy below relies on.
                                byte[] decoded = decoder.decode(chunkBytes.bytes);
                                long rowBytes = allRows ? busyBytes : decodeBlockBytes;
                                int rows = allRows ? 1 : rc;
                                // Only a whole-row block whose decoded size equals busyBytes is
                                // handed to PixelSource directly.
                                boolean whole = allRows && decoded.length == rowBytes;
                                byte[] row = whole ? decoded : new byte[(int) rowBytes];
                                if (whole) {
                                    int[] firstPixel = new int[] { totalDecodedSamples };
                                    pixelSource.readInto(row, row.length, pixels, count, firstPixel);
                                    totalDecodedSamples = firstPixel[0];
                                } else {
                                    // take each row of the decode block out of the decoded pixel groups
                                    for (int r = 0; r < rows; r++) {
                                        // The index is the row inside the group block times the
                                        // block width, plus the region's offset from the block
                                        // edge, all times samplesPerPixel. For y 3, pgy 1, factor
                                        // 2, block width 10, r 0 and left equal to the block's
                                        // left edge, it is ((3 − 2) × 10 + 0) × 3 = 30.
                                        DotNetArray.copy(decoded,
                                                ((y + r - pgy * subsamplingY) * h2 + left - pgxBegin * subsamplingX) * samplesPerPixel, row, 0,
                                                row.length);
                                        int[] firstPixel = new int[] { totalDecodedSamples };
                                        pixelSource.readInto(row, row.length, pixels, count, firstPixel);
                                        totalDecodedSamples = firstPixel[0];
                                    }
                                }
                                // If the block's rows are not yet complete, another chunk is read
                                // from the same group range.
                                if (totalDecodedSamples >= numberOfSamples)
                                    break;
                            }
                        } while (true);

                        // Moves past the block. Any rows left in a filled strip are then covered
                        // by the nextStripRow branch.
                        y += rc;
                    }
                } while (false);
            return pixels;
        }
    }
}
