/*
 * Decodes requested regions of a TIFF strip image into int or long pixel arrays and hands each
 * result to a visitor. decodeStrip picks one of three nested loaders from the inherited
 * useSeparateBuffers flag and the directory's planar configuration, then passes a copy of the
 * region and that loader to PixelRegionTiler.processPartial. Each loader finds the strips covering
 * the region's rows from strip offsets and byte counts, reads their bytes through the
 * ByteBufferReader, interleaves per-plane samples where needed, and expands chroma for compression
 * code 6 when the photometric value is neither 6 nor 7. The bytes then go through a sink from the
 * owner's createSink, which writes pixels and advances a shared one-element cursor array. In the
 * two row-walking loaders the OptionsSource decides whether a failed strip read throws a
 * CodedException or is replaced by a fill value.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.codec.subsampling.BufferCodec;
import com.belvovio.signature.internal.codec.subsampling.ChromaSubsampler;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryAllocators;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.patterns.AbstractPatternPainter;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormats;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.pixels2.PixelSpec;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.raster2.IntervalTable;
import com.belvovio.signature.internal.c.a.s.internal.raster2.ScanlineSink;
import com.belvovio.signature.internal.c.a.s.internal.raster2.StreamChunkReader;
import com.belvovio.signature.internal.imaging.tiff.TiffCodecBase;
import com.belvovio.signature.internal.imaging.tiff.TiffStripCodec;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TileSource;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TiledRegionWriter;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongFunction;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Strip codec whose own state is just the OptionsSource given at construction; strip offsets, byte
 * counts, the directory and memory checks all come from the TiffStripCodec base and are shared by
 * the nested loaders through their owner reference.
 */
public class ElementSizeProvider extends TiffStripCodec {
    /**
     * Per-region pixel cap shared by all instances; the decode methods throw OutOfMemoryException
     * only when it is positive and a region holds more pixels, so at its default of 0 the cap does
     * nothing.
     */
    private static int maxPixelCount;
    /**
     * May be null; the loaders then keep the default fill value, throw on a failed strip read, and
     * still apply the pattern step on the int path.
     */
    private final OptionsSource optionsSource;

    public ElementSizeProvider(TiffOptions2 tiffOptions2, int imgHeight, int imgWidth, OptionsSource optionsSource) {
        super(tiffOptions2, imgHeight, imgWidth);

        this.optionsSource = optionsSource;
    }

    /**
     * Builds a fresh loader for each call, so loader state such as decodedRow and filledUntil
     * lasts only for one strip request and is shared by every sub-region the tiler passes to that
     * loader's paint.
     */
    @Override
    public void decodeStrip(ByteBufferReader reader, Rectangle2 region, IntArrayVisitor outVisitor) {
        int planarConfig = getDirectory().getPlanarConfiguration();

        // useSeparateBuffers takes priority over the planar configuration; otherwise planar
        // configuration 1 selects SingleSampleLoader, which reads one strip list, and any other
        // value selects ChunkyRasterLoader, which splits the strip offsets into one list per
        // sample plane.
        AbstractPatternPainter loader = useSeparateBuffers ?
            new PlanarRasterLoader(this, reader, outVisitor) :
            (planarConfig == 1 ?
                new SingleSampleLoader(this, reader, outVisitor, region.copy()) :
                new ChunkyRasterLoader(this, reader, outVisitor, region.copy()));

        // The region is copied before being handed on, so the caller's rectangle is not changed by
        // the tiler or the loader.
        PixelRegionTiler.processPartial(region.copy(), loader);
    }

    /**
     * Decodes whole strips as tiles: paint builds a TiledRegionWriter that calls back into
     * readTile, whose sampleIndex is used directly as the strip index.
     */
    static class PlanarRasterLoader extends AbstractPatternPainter implements TileSource {

        /**
         * Lookup tables from TiffCodecBase.createTables, built once per loader and passed to every
         * sink this loader creates.
         */
        private final int[][] tables;
        private final ByteBufferReader source;
        private final ElementSizeProvider owner;
        private final IntArrayVisitor visitor;
        private int planeCount;
        private final boolean isJpeg;
        private BufferCodec transformCodec;

        public PlanarRasterLoader(ElementSizeProvider owner, ByteBufferReader source, IntArrayVisitor visitor) {
            this.visitor = visitor;
            this.source = source;
            this.owner = owner;
            tables = TiffCodecBase.createTables(this.owner.getDirectory());
            // Samples per pixel is read as an unsigned 16-bit value, so a stored value with the
            // top bit set gives 32768 or more rather than a negative count.
            this.planeCount = 0xFFFF & this.owner.getDirectory().getSamplesPerPixel();
            // The same compression and photometric test that the other loaders make in paint; when
            // it holds, contiguous strips are transformed and planes 1 and 2 of separate strips
            // are expanded.
            this.isJpeg = (this.owner.getDirectory().getCompression() == 6) &&
                ((this.owner.getPhotometric() != 7) && (this.owner.getPhotometric() != 6));

            // Built for the full image width and height, so decodeContiguous transforms a strip's
            // bytes as an interleaved buffer of image size; it stays null when isJpeg is false and
            // is only used behind that flag.
            if (this.isJpeg) {
                this.transformCodec = ChromaSubsampler.createInterleaved(this.owner.getDirectory(),
                    this.owner.imageWidth,
                    this.owner.imageHeight);
            }
        }

        /**
         * Hands the region, the owner's sample count, the image size and the visitor to
         * TiledRegionWriter, passing this loader as the TileSource that supplies pixel data.
         */
        @Override
        public void paint(Rectangle2 region) {
            new TiledRegionWriter(this.owner.getSampleCount(), this.owner.imageWidth, this.owner.imageHeight, visitor).processRegion(region.copy(), this);
        }

        /**
         * Only sampleIndex and tileRegion steer decoding; planeIndex and stripIndex are passed
         * through but neither decode method reads them.
         */
        @Override
        public final int[] readTile(int sampleIndex, int planeIndex, int stripIndex, Rectangle2 tileRegion) {
            return this.owner.getDirectory().getPlanarConfiguration() == 1 ?
                this.decodeContiguous(sampleIndex,
                    planeIndex,
                    stripIndex,
                    tileRegion.copy()) :
                this.decodeSeparate(sampleIndex,
                    planeIndex,
                    stripIndex,
                    tileRegion.copy());
        }

        /**
         * Reads strip sampleIndex in full, optionally transforms it, and decodes it into an int
         * array sized to the rectangle's width times height, so the tile must fit inside what that
         * single strip supplies.
         */
        private int[] decodeContiguous(int sampleIndex, int planeIndex, int stripIndex, Rectangle2 rect) {
            // Offsets and byte counts are masked to unsigned 32-bit values so entries above 2^31
            // are not read as negative.
            long ds = 0xFFFFFFFFL & owner.stripByteCounts[sampleIndex];
            long dataOffset = 0xFFFFFFFFL & owner.stripOffsets[sampleIndex];
            // Must run before the byte array is allocated: it rejects counts that do not fit an
            // int array length and asks the owner whether that much memory may be used.
            checkStripByteCount(ds, sampleIndex);
            byte[] bb = new byte[(int) ds];
            source.readBytes(bb, 0, dataOffset, ds);

            if (this.isJpeg) {
                // The transform may return an array of a different length, so the sink below
                // receives bb.length rather than the stored byte count.
                bb = transformCodec.transform(bb);
            }

            int pixelCount = rect.getWidth() * rect.getHeight();
            owner.checkMemoryRequirement(pixelCount);
            int[] pixels = new int[pixelCount];
            // One-element array used as an in-out write cursor; the sink starts at pixel 0 and
            // advances it as it writes.
            int[] position = new int[]{0};

            owner.createSink(owner.getDirectory(), this.tables, rect.copy(), false).transferBlock(bb, bb.length, pixels, pixelCount, position);

            return pixels;
        }

        /**
         * Reads strip sampleIndex from every sample plane, expands planes 1 and 2 when isJpeg is
         * set, interleaves all planes for the whole image one byte per sample, then decodes the
         * interleaved bytes into the rectangle's pixels.
         */
        private int[] decodeSeparate(int sampleIndex, int planeIndex, int stripIndex, Rectangle2 rect) {
            byte[][] planes = new byte[this.planeCount][];
            ChromaSubsampler subsampler = null;

            if (this.isJpeg) {
                subsampler = new ChromaSubsampler(this.owner.getDirectory(), this.owner.imageWidth, this.owner.imageHeight);
            }

            // Strip offsets are stored plane by plane, so with 6 offsets and 3 planes each plane
            // owns 2 consecutive strips.
            int stripsPerPlane = this.owner.stripOffsets.length / this.planeCount;

            for (int plane = 0; plane < this.planeCount; plane++) {
                // Picks the same strip position in each plane; with 2 strips per plane and
                // sampleIndex 1, plane 0 reads strip 1, plane 1 strip 3 and plane 2 strip 5.
                int strip = plane * stripsPerPlane + sampleIndex;
                long ds = 0xFFFFFFFFL & owner.stripByteCounts[strip];
                long dataOffset = 0xFFFFFFFFL & owner.stripOffsets[strip];
                checkStripByteCount(ds, strip);
                byte[] bb = new byte[(int) ds];
                source.readBytes(bb, 0, dataOffset, ds);

                // Only planes 1 and 2 go through the subsampler; plane 0 and any plane beyond 2
                // are used as read.
                if ((plane != 1) && (plane != 2)) {
                    planes[plane] = bb;
                } else {
                    planes[plane] = this.isJpeg ? subsampler.expand(bb) : bb;
                }
            }

            // The pixel count is formed in long arithmetic, then the product with planeCount is
            // cast to int for the allocation.
            long imagePixels = (long) this.owner.imageWidth * this.owner.imageHeight;
            byte[] interleaved = MemoryAllocators.getAllocator(0).allocate((int) (imagePixels * this.planeCount));

            // Places byte pixel of each plane next to each other: with 3 planes, pixel 2 of plane
            // 1 lands at index 2 * 3 + 1 = 7. Each plane array must hold at least imagePixels
            // bytes.
            for (long pixel = 0L; pixel < imagePixels; pixel++) {
                for (long plane = 0L; plane < this.planeCount; plane++) {
                    interleaved[(int) (pixel * this.planeCount + plane)] = planes[(int) plane][(int) pixel];
                }
            }

            int pixelCount = rect.getWidth() * rect.getHeight();
            // The memory estimate is pixels times the size from TypeHelper.sizeOf(9), plus
            // whatever the visitor reports through LongFunction when it implements that interface.
            long requiredMemory = pixelCount * TypeHelper.sizeOf(9);
            LongFunction extraMemory = TypeHelper.tryCast(this.visitor, LongFunction.class);

            if (extraMemory != null) {
                requiredMemory += extraMemory.apply(pixelCount);
            }

            owner.checkMemoryRequirement(requiredMemory);
            int[] pixels = new int[pixelCount];
            int[] position = new int[]{0};

            owner.createSink(owner.getDirectory(), this.tables, rect.copy(), false).transferBlock(interleaved, interleaved.length, pixels, pixelCount, position);

            return pixels;
        }

        /**
         * Guards every strip read: a byte count above Integer.MAX_VALUE cannot back a Java byte
         * array, so it is rejected with a CodedException naming the strip before any allocation.
         */
        private void checkStripByteCount(long byteCount, int strip) {
            if (byteCount > Integer.MAX_VALUE) {
                throw new CodedException(StringHelper.format("Invalid strip byte count {0} for strip {1}",
                    new Object[]{Long.valueOf(byteCount), Integer.valueOf(strip)}));
            }

            owner.checkMemoryRequirement(byteCount);
        }
    }

    /**
     * Decodes row ranges from strips stored as one strip list per sample plane. It reads the same
     * byte range from each plane, interleaves the samples and feeds them through a ScanlineSink,
     * and for the chroma case reads planes 1 and 2 from subsampled blocks and expands them first.
     */
    static class ChunkyRasterLoader extends AbstractPatternPainter {
        private final int bitsPerSample;
        private final ScanlineSink sink;
        private final IntArrayVisitor visitor;
        /**
         * leftEdge and rightEdge are the edges of the rectangle given at construction; they are
         * compared with each painted region to decide when to reset the sink row and when to
         * advance the strip index.
         */
        private final int leftEdge;
        private final int rightEdge;
        private final int lastByteIndex;
        private final OptionsSource optionsSource;
        private final IntervalTable stripIntervals;
        private final int bytesPerRow;
        private final ByteBufferReader source;
        /**
         * Per-plane strip offsets, indexed as planeOffsets[plane][strip]; each row holds
         * stripsPerPlane entries.
         */
        private final long[][] planeOffsets;
        private int samplesPerPixel = 1;
        private int fillValue = PixelFormats.getDefaultFormat();
        /**
         * Row index up to which rows are written with the fill value after a failed strip read; it
         * stays 0 until such a failure, so the fill branch is skipped until then.
         */
        private int filledUntil;
        private final ElementSizeProvider owner;
        /**
         * Top row of the last painted region; when the next region has the same top, the sink's
         * fillRow is asked for pixels first. It starts at 0, so a first region at row 0 also takes
         * that path.
         */
        private int decodedRow;

        /**
         * Reads the strip offsets, splits them per plane, and prepares the sink and row geometry;
         * construction fails with a CodedException when the offset count is not a multiple of the
         * samples per pixel.
         */
        public ChunkyRasterLoader(ElementSizeProvider owner, ByteBufferReader source, IntArrayVisitor visitor, Rectangle2 editedRectangle) {
            this.leftEdge = editedRectangle.getLeft();
            this.rightEdge = editedRectangle.getRight();
            this.visitor = visitor;
            this.source = source;
            this.owner = owner;

            // 273 is the StripOffsets TIFF tag
            long[] offsets = owner.getDirectory().getLongTag(273);
            this.samplesPerPixel = 0xFFFF & owner.getDirectory().getSamplesPerPixel();
            int stripsPerPlane = offsets.length / this.samplesPerPixel;
            int[][] tables = TiffCodecBase.createTables(owner.getDirectory());
            // usesLongSamples reads visitor and owner, so both must be assigned above this line;
            // moving it earlier would fail on null fields.
            this.sink = owner.createSink(owner.getDirectory(), tables, editedRectangle.copy(), this.usesLongSamples());
            this.bitsPerSample = owner.getDirectory().getBitsPerSample();
            // Bytes per row of one plane: with bitsPerSample 24, a sample count of 100 and 3
            // samples, (2400 + 7) / 8 = 300 bytes per interleaved row, divided by 3 gives 100.
            this.bytesPerRow = (this.bitsPerSample * owner.getSampleCount() + 7) / 8 / this.samplesPerPixel;
            this.optionsSource = owner.optionsSource;
            // Index of the last byte of a plane row; for the same numbers (2400 - 1) / 8 = 299, /
            // 3 = 99. A read whose range runs from 0 to this index covers whole rows.
            this.lastByteIndex = (this.bitsPerSample * owner.getSampleCount() - 1) / 8 / this.samplesPerPixel;

            // A nonzero mode both replaces the default fill value here and turns failed strip
            // reads into filled rows instead of exceptions.
            if (this.optionsSource != null && this.optionsSource.getMode() != 0) {
                this.fillValue = this.optionsSource.getDefaults().getFillValue();
            }

            // Row intervals are indexed per plane strip, so the table gets offsets.length divided
            // by samples per pixel entries; getOffset(i) is used below as the first row of strip
            // i.
            this.stripIntervals = new IntervalTable(owner.getStreamSource(), offsets.length / this.samplesPerPixel, owner.getBufferSize());
            // Checked after the division above, so a remainder never yields a loader with
            // truncated plane offset lists.
            if (offsets.length % this.samplesPerPixel != 0) {
                throw new CodedException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}",
                    new Object[]{Integer.valueOf(offsets.length), Integer.valueOf(owner.getDirectory().getSamplesPerPixel())}));
            }

            this.planeOffsets = new long[this.samplesPerPixel][];
            long[] allOffsets = owner.getDirectory().getLongTag(273);

            // With 6 offsets and 3 planes, plane 1 receives allOffsets[2] and allOffsets[3].
            for (int plane = 0; plane < this.samplesPerPixel; ++plane) {
                long[] planeStripOffsets = new long[stripsPerPlane];
                SystemArray.copyFastPath(allOffsets, plane * stripsPerPlane, planeStripOffsets, 0, stripsPerPlane);
                this.planeOffsets[plane] = planeStripOffsets;
            }
        }

        static {
            // Runs once when the class is initialised and registers a factory so TypeHelper can
            // create PixelSpec instances on request.
            TypeHelper.register(PixelSpec.class, new Factory() {
                public PixelSpec create() {
                    return new PixelSpec();
                }

                @Override
                public Object createInstance() {
                    return create();
                }
            });
        }

        /**
         * True only when the visitor is a LongArrayVisitor and every entry of the image header's
         * bits-per-sample array is 16; an empty array with a LongArrayVisitor also gives true. It
         * is recomputed on every call.
         */
        private boolean usesLongSamples() {
            boolean longSamples = false;
            if (TypeHelper.isInstanceOf(this.visitor, LongArrayVisitor.class)) {
                longSamples = true;

                int[] bitsPerSampleArray = this.owner.getImage().getHeader().getBitsPerSampleArray();

                for (int i = 0; i < bitsPerSampleArray.length; ++i) {
                    if ((0xFFFF & bitsPerSampleArray[i]) != 16) {
                        longSamples = false;
                        break;
                    }
                }
            }

            return longSamples;
        }

        /**
         * Decodes the region, post-processes the pixels and passes them to the visitor together
         * with the region, its offset and its right-bottom corner as a Point3.
         */
        @Override
        public void paint(Rectangle2 rect) {
            int top = rect.getTop();
            Object decoded;
            // Compression code 6 with a photometric value other than 6 or 7 takes the chroma path,
            // which throws NotImplementedException for long samples.
            if (((this.owner.getDirectory().getCompression() == 6) &&
                (this.owner.getPhotometric() != 7)) && (this.owner.getPhotometric() != 6)) {
                decoded = this.decodeSubsampled(rect.copy());
            } else {
                decoded = this.decodeChunky(rect.copy());
            }

            // The long path never runs applyPattern; only the predictor step applies to long data.
            if (this.usesLongSamples()) {
                long[] longData = TypeHelper.castOrThrow(decoded, long[].class);
                if ((this.optionsSource != null) && this.optionsSource.isEnabled()) {
                }

                if (this.owner.needsPredictor()) {
                    this.owner.applyPredictor(longData, 0, longData.length);
                }

                // Recorded before the visitor is called, so the next paint can compare its top row
                // with this one.
                this.decodedRow = top;
                ((LongArrayVisitor) this.visitor).apply(rect.copy(), longData, rect.getOffset().copy(), new Point3(rect.getRight(), rect.getBottom()));
            } else {
                int[] intData = TypeHelper.castOrThrow(decoded, int[].class);
                // With no OptionsSource the pattern step still runs; with one it runs only when
                // isEnabled returns true.
                if ((this.optionsSource == null) || this.optionsSource.isEnabled()) {
                    this.applyPattern(this.owner.getDirectory(), intData, rect.copy(), this.optionsSource);
                }

                if (this.owner.needsPredictor()) {
                    this.owner.applyPredictor(intData, 0, intData.length);
                }

                this.decodedRow = top;
                this.visitor.apply(rect.copy(), intData, rect.getOffset().copy(), new Point3(rect.getRight(), rect.getBottom()));
            }
        }

        /**
         * Fills an int or long buffer for the region row by row: cached sink rows first, then
         * strip data read per plane, interleaved and passed through the sink. Rows covered by a
         * failed strip in fill mode receive the fill value.
         */
        private Object decodeChunky(Rectangle2 region) {
            Object buffer = null;
            long bufferSize = 0L;
            int regionWidth = region.getWidth();
            int leftOffset = region.getLeft();
            int regionHeight = region.getHeight();
            int rightOffset = region.getRight();
            int topOffset = region.getTop();
            int bottomOffset = region.getBottom();
            int totalPixels = regionWidth * regionHeight;

            // Long buffers are sized with TypeHelper.sizeOf(11) per pixel and no visitor extra;
            // int buffers use sizeOf(9) plus the visitor's LongFunction estimate when present.
            if (this.usesLongSamples()) {
                bufferSize = totalPixels * TypeHelper.sizeOf(11);
            } else {
                bufferSize = totalPixels * TypeHelper.sizeOf(9);
                LongFunction extraMemory = TypeHelper.tryCast(this.visitor, LongFunction.class);
                if (extraMemory != null) {
                    bufferSize += extraMemory.apply(totalPixels);
                }
            }

            owner.checkMemoryRequirement(bufferSize);
            // Checked after the owner's memory check and before allocation, so an oversized region
            // fails without allocating.
            if ((ElementSizeProvider.maxPixelCount > 0) && (totalPixels > ElementSizeProvider.maxPixelCount)) {
                throw new OutOfMemoryException();
            }

            int decodedPixels = 0;

            if (this.usesLongSamples()) {
                buffer = new long[totalPixels];
            } else {
                buffer = new int[totalPixels];
            }

            // Lets the sink supply pixels for a region that starts on the previous region's top
            // row; its advanced cursor becomes decodedPixels and stream decoding resumes from
            // there.
            if (this.decodedRow == topOffset) {
                int[] sinkParams = new int[]{0};
                this.sink.fillRow(buffer, totalPixels, sinkParams);
                decodedPixels = sinkParams[0];
            }

            // Read from the directory rather than the image header used by usesLongSamples; it
            // only chooses whether interleaving moves two bytes or one byte per plane at a time.
            boolean twoByteOptimised = true;
            int[] bitsPerSampleArray = this.owner.getDirectory().getBitsPerSampleArray();

            for (int i = 0; i < bitsPerSampleArray.length; i++) {
                if ((bitsPerSampleArray[i] & 0xFFFF) != 16) {
                    twoByteOptimised = false;
                    break;
                }
            }

            if (decodedPixels < totalPixels) {
                // Per-plane byte range of the region's columns: with bitsPerSample 24, 3 samples,
                // left 10, right 20 and no cached pixels, startByte = (240 >> 3) / 3 = 10 and
                // endByte = (479 >> 3) / 3 = 19, so 10 bytes are read per row.
                int startByte = (this.bitsPerSample * (leftOffset + decodedPixels) >> 3) / this.samplesPerPixel;
                int endByte = (this.bitsPerSample * rightOffset - 1) >> 3;
                endByte /= this.samplesPerPixel;
                int bytesToRead = endByte - startByte + 1;
                // Rows above the table's first interval stay in strip 0; a region starting lower
                // looks up the strip that holds its top row.
                int currentStrip = 0;
                if (topOffset > 0) {
                    currentStrip = this.stripIntervals.findIndex(topOffset);
                }

                int rowIndex = topOffset;

                while ((decodedPixels < totalPixels) && (rowIndex < bottomOffset)) {
                    // Moves to the next strip when the row reaches that strip's first row, but
                    // only for regions whose right edge equals the loader's right edge.
                    if (rowIndex == this.stripIntervals.getOffset(currentStrip + 1)) {
                        if (this.rightEdge == rightOffset) {
                            ++currentStrip;
                        }
                    }

                    // Rows before filledUntil belong to a strip that failed earlier; fillCount is
                    // an end index, not a count. With width 10, top 4, filledUntil 8 and cursor 0,
                    // 40 entries are filled and rowIndex becomes 4 + 40 / 10 = 8.
                    if (rowIndex < this.filledUntil) {
                        int fillCount = regionWidth * (this.filledUntil - topOffset);
                        int[] sinkParams = new int[]{decodedPixels};
                        this.fillRepeat(buffer, totalPixels, fillCount, sinkParams);
                        decodedPixels = sinkParams[0];
                        rowIndex = topOffset + (decodedPixels / regionWidth);
                    } else {
                        // The sink's row position is reset only for regions starting at the
                        // loader's left edge.
                        if (leftOffset == this.leftEdge) {
                            this.sink.setRange(leftOffset, rowIndex);
                        }

                        int requiredRows = 1;

                        // Only a read covering whole rows may span several rows; then it runs to
                        // the strip end or the region bottom, so a strip starting at row 0 with
                        // the next at 16, row 4 and bottom 10 gives min(12, 6) = 6 rows.
                        if ((startByte == 0) && (endByte == this.lastByteIndex)) {
                            requiredRows = MathUtil.min(this.stripIntervals.getOffset(currentStrip + 1) - rowIndex, bottomOffset - rowIndex);
                        }

                        // Cursor value at which this batch is complete: all region rows up to
                        // rowIndex + requiredRows times the region width.
                        long requiredPixels = (rowIndex + requiredRows - topOffset) * regionWidth;
                        long requiredBytes = requiredRows * bytesToRead;
                        PixelSpec[] specs = this.createSpecs(this.samplesPerPixel);
                        StreamChunkReader[] readers = new StreamChunkReader[this.samplesPerPixel];

                        for (int plane = 0; plane < this.samplesPerPixel; ++plane) {
                            // Position in plane p: strip start, plus rows already passed inside
                            // the strip times the plane row size, plus the column start; with
                            // strip start 1000, row 4 in a strip starting at row 0, bytesPerRow
                            // 100 and startByte 10, reading begins at 1410.
                            long planeOffset = (this.planeOffsets[plane][currentStrip] & 4294967295L) + (rowIndex - this.stripIntervals.getOffset(currentStrip)) * this.bytesPerRow + startByte;
                            readers[plane] = new StreamChunkReader(this.source, planeOffset, requiredBytes);
                        }

                        // Reads chunks from every plane together until the sink's cursor reaches
                        // requiredPixels or a failed read breaks out in fill mode.
                        while (true) {
                            for (int planeIdx = 0; planeIdx < this.samplesPerPixel; ++planeIdx) {
                                PixelSpec chunk = readers[planeIdx].readChunk();
                                chunk.copyTo(specs[planeIdx]);
                            }

                            // A chunk with a nonzero height is treated as a failed read, and its
                            // name field is used as the error detail.
                            if (!SystemArray.allMatch(specs, new Predicate() {
                                public boolean matches(PixelSpec spec) {
                                    return spec.height == 0;
                                }

                                @Override
                                public boolean invoke(Object o) {
                                    return matches((PixelSpec) o);
                                }
                            })) {
                                // Marks every remaining row of the current strip for filling,
                                // fills up to that row, and leaves the chunk loop; the outer loop
                                // then fills any further rows through the filledUntil branch.
                                if ((this.optionsSource != null) && (this.optionsSource.getMode() != 0)) {
                                    // Skip the broken strip by filling its rows with the fill value
                                    this.filledUntil = this.stripIntervals.getOffset(currentStrip + 1);
                                    int fillCount = regionWidth * (this.filledUntil - topOffset);
                                    int[] sinkParams = new int[]{decodedPixels};
                                    this.fillRepeat(buffer, totalPixels, fillCount, sinkParams);
                                    decodedPixels = sinkParams[0];
                                    break;
                                }

                                // Finds the first plane whose chunk failed so the exception can
                                // report its detail text together with the strip index.
                                int failed = SystemArray.findIndex(specs, new Predicate() {
                                    public boolean matches(PixelSpec spec) {
                                        return spec.height != 0;
                                    }

                                    @Override
                                    public boolean invoke(Object o) {
                                        return matches((PixelSpec) o);
                                    }
                                });
                                throw new CodedException(StringHelper.concat(new String[]{
                                        "Failed to decode the image strip ", Int32Helper.format(currentStrip),
                                        ". Details: ", specs[failed].name}));
                            }

                            byte[] sampleData = MemoryAllocators.getAllocator(0).allocate((int) (requiredBytes * this.samplesPerPixel));
                            long elementIdx;
                            int sampleIdx;
                            // Moves two bytes per plane per step: with 3 planes the output reads
                            // p0[0], p0[1], p1[0], p1[1], p2[0], p2[1], then p0[2] and so on.
                            if (twoByteOptimised) {
                                elementIdx = 0L;
                                sampleIdx = 0;

                                while (elementIdx < requiredBytes) {
                                    for (int planeIdx = 0; planeIdx < this.samplesPerPixel; ++planeIdx) {
                                        sampleData[sampleIdx++] = specs[planeIdx].data[(int) elementIdx];
                                        sampleData[sampleIdx++] = specs[planeIdx].data[(int) (elementIdx + 1L)];
                                    }

                                    elementIdx += 2L;
                                }
                            } else {
                                elementIdx = 0L;
                                sampleIdx = 0;

                                // One byte per plane per step; with 3 planes, element 4 of plane 2
                                // lands at index 4 * 3 + 2 = 14.
                                while (elementIdx < requiredBytes) {
                                    for (int planeIdx = 0; planeIdx < this.samplesPerPixel; ++planeIdx) {
                                        sampleData[sampleIdx++] = specs[planeIdx].data[(int) elementIdx];
                                    }

                                    ++elementIdx;
                                }
                            }

                            int[] sinkParams = new int[]{decodedPixels};
                            // The sink writes pixels starting at decodedPixels and returns the
                            // advanced cursor in sinkParams[0].
                            this.sink.transferBlock(sampleData, sampleData.length, buffer, totalPixels, sinkParams);
                            decodedPixels = sinkParams[0];
                            // A chunk may not cover the whole batch, so reading continues until
                            // the cursor reaches this batch's target.
                            if (decodedPixels >= requiredPixels) {
                                break;
                            }
                        }

                        // Advances by the planned row count even when a failed strip ended the
                        // batch in fill mode.
                        rowIndex += requiredRows;
                    }
                }
            }

            return buffer;
        }

        /**
         * Same row walk as decodeChunky, but planes 1 and 2 are read from subsampled blocks and
         * expanded with a ChromaSubsampler before interleaving; 16-bit long output is rejected at
         * entry, so only int buffers are produced.
         */
        private Object decodeSubsampled(Rectangle2 region) {
            if (this.usesLongSamples()) {
                throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }
            int regionWidth = region.getWidth();
            int leftOffset = region.getLeft();
            int regionHeight = region.getHeight();
            int rightOffset = region.getRight();
            int topOffset = region.getTop();
            int bottomOffset = region.getBottom();
            int totalPixels = regionWidth * regionHeight;
            // Horizontal and vertical subsampling factors from the directory, read as unsigned
            // 16-bit values.
            int lumaWidth = 0xFFFF & owner.getDirectory().getSubsampling()[0];
            int lumaHeight = 0xFFFF & owner.getDirectory().getSubsampling()[1];
            // The strip's row count is divided by the horizontal factor, and the result is used as
            // the block stride in the plane 1 and 2 offsets below.
            int lumaRowsPerStrip = (int) owner.getDirectory().getRowsPerStrip() / lumaWidth;
            int lumaColOffset = leftOffset / lumaWidth;
            // Block columns covering the region: with lumaWidth 2, left 5 and right 11, blocks 2
            // to 5 are needed. The max keeps the last block at or after the first when right - 1
            // falls below left.
            int lumaRightOffset = MathUtil.max(leftOffset, rightOffset - 1) / lumaWidth;
            long bufferSize = totalPixels * TypeHelper.sizeOf(9);
            LongFunction extraMemory = TypeHelper.tryCast(this.visitor, LongFunction.class);

            if (extraMemory != null) {
                bufferSize += extraMemory.apply(totalPixels);
            }

            owner.checkMemoryRequirement(bufferSize);
            if ((ElementSizeProvider.maxPixelCount > 0) && (totalPixels > ElementSizeProvider.maxPixelCount)) {
                throw new OutOfMemoryException();
            }

            int decodedPixels = 0;
            int[] fullImage = new int[totalPixels];

            if (this.decodedRow == topOffset) {
                int[] sinkParams = new int[]{0};
                this.sink.fillRow(fullImage, totalPixels, sinkParams);
                decodedPixels = sinkParams[0];
            }

            if (decodedPixels < totalPixels) {
                int startByte = this.bitsPerSample * (leftOffset + decodedPixels) / 8 / this.samplesPerPixel;
                int endByte = (this.bitsPerSample * rightOffset - 1) / 8 / this.samplesPerPixel;
                int bytesToRead = endByte - startByte + 1;
                int currentStrip = 0;
                if (topOffset > 0) {
                    currentStrip = this.stripIntervals.findIndex(topOffset);
                }

                int rowIndex = topOffset;

                while ((decodedPixels < totalPixels) && (rowIndex < bottomOffset)) {
                    if (rowIndex == this.stripIntervals.getOffset(currentStrip + 1)) {
                        if (this.rightEdge == rightOffset) {
                            ++currentStrip;
                        }
                    }

                    if (rowIndex < this.filledUntil) {
                        int fillCount = regionWidth * (this.filledUntil - topOffset);
                        int[] sinkParams = new int[]{decodedPixels};
                        this.fillRepeat(fullImage, totalPixels, fillCount, sinkParams);
                        decodedPixels = sinkParams[0];
                        rowIndex = topOffset + (decodedPixels / regionWidth);
                    } else {
                        if (leftOffset == this.leftEdge) {
                            this.sink.setRange(leftOffset, rowIndex);
                        }

                        // Block row holding the current pixel row; with lumaHeight 2, row 5 is in
                        // block row 2.
                        int lumaRowIndex = rowIndex / lumaHeight;
                        int requiredRows = 1;
                        boolean fullLineReadAllowed = false;
                        if ((startByte == 0) && (endByte == this.lastByteIndex)) {
                            requiredRows = MathUtil.min(this.stripIntervals.getOffset(currentStrip + 1) - rowIndex, bottomOffset - rowIndex);
                            fullLineReadAllowed = true;
                        }

                        // With blocks 2 to 5, lumaWidth 2, lumaHeight 2, row 5 and one row
                        // required, the expanded area is (5 - 2 + 1) * 2 = 8 columns by (2 - 2 +
                        // 1) * 2 = 2 rows.
                        int lumaRightRowOffset = (rowIndex + requiredRows - 1) / lumaHeight;
                        int lumaColumns = (lumaRightOffset - lumaColOffset + 1) * lumaWidth;
                        int lumaRowCount = (lumaRightRowOffset - lumaRowIndex + 1) * lumaHeight;
                        long requiredPixels = (rowIndex + requiredRows - topOffset) * regionWidth;
                        long requiredBytes = requiredRows * bytesToRead;
                        PixelSpec[] specs = this.createSpecs(this.samplesPerPixel);
                        StreamChunkReader[] readers = new StreamChunkReader[this.samplesPerPixel];

                        for (int plane = 0; plane < this.samplesPerPixel; ++plane) {
                            // Planes other than 1 and 2 use the full-resolution offset and length;
                            // planes 1 and 2 read lumaColumns times lumaRowCount bytes from a
                            // block-based offset inside the same strip.
                            if ((plane != 1) && (plane != 2)) {
                                long planeOffset = (this.planeOffsets[plane][currentStrip] & 4294967295L) + (rowIndex - this.stripIntervals.getOffset(currentStrip)) * this.bytesPerRow + startByte;
                                readers[plane] = new StreamChunkReader(this.source, planeOffset, requiredBytes);
                            } else {
                                long planeOffset = (this.planeOffsets[plane][currentStrip] & 4294967295L) + (lumaRowIndex * lumaRowsPerStrip + lumaColOffset) - lumaRowsPerStrip * this.stripIntervals.getOffset(currentStrip) / lumaHeight;
                                readers[plane] = new StreamChunkReader(this.source, planeOffset, lumaColumns * lumaRowCount);
                            }
                        }

                        while (true) {
                            for (int planeIdx = 0; planeIdx < this.samplesPerPixel; ++planeIdx) {
                                PixelSpec chunk = readers[planeIdx].readChunk();
                                chunk.copyTo(specs[planeIdx]);
                            }

                            if (!SystemArray.allMatch(specs, new Predicate() {
                                public boolean matches(PixelSpec spec) {
                                    return spec.height == 0;
                                }

                                @Override
                                public boolean invoke(Object o) {
                                    return matches((PixelSpec) o);
                                }
                            })) {
                                if ((this.optionsSource != null) && (this.optionsSource.getMode() != 0)) {
                                    this.filledUntil = this.stripIntervals.getOffset(currentStrip + 1);
                                    int fillCount = regionWidth * (this.filledUntil - topOffset);
                                    int[] sinkParams = new int[]{decodedPixels};
                                    this.fillRepeat(fullImage, totalPixels, fillCount, sinkParams);
                                    decodedPixels = sinkParams[0];
                                    break;
                                }

                                int failed = SystemArray.findIndex(specs, new Predicate() {
                                    public boolean matches(PixelSpec spec) {
                                        return spec.height != 0;
                                    }

                                    @Override
                                    public boolean invoke(Object o) {
                                        return matches((PixelSpec) o);
                                    }
                                });
                                throw new CodedException(StringHelper.concat(new String[]{
                                        "Failed to decode the image strip ", Int32Helper.format(currentStrip),
                                        ". Details: ", specs[failed].name}));
                            }

                            byte[][] sampleData = new byte[this.samplesPerPixel][];

                            for (int planeIdx = 0; planeIdx < this.samplesPerPixel; ++planeIdx) {
                                if ((planeIdx != 1) && (planeIdx != 2)) {
                                    sampleData[planeIdx] = specs[planeIdx].data;
                                } else {
                                    // Expansion brings the chroma bytes up to the block area's
                                    // pixel grid so they can be cut to the same columns as the
                                    // other planes.
                                    byte[] expanded = new ChromaSubsampler(this.owner.getDirectory(), lumaColumns, lumaRowCount).expand(specs[planeIdx].data);
                                    long chunkSize = fullLineReadAllowed ? requiredBytes : bytesToRead;
                                    int chunkHeight = fullLineReadAllowed ? 1 : requiredRows;
                                    // Expanded data is used as is only for a whole-row read whose
                                    // length matches exactly; otherwise the needed rows are copied
                                    // out.
                                    boolean sameDimensions = fullLineReadAllowed && (expanded.length == chunkSize);
                                    byte[] chunkData = sameDimensions ? expanded : new byte[(int) (chunkSize * chunkHeight)];

                                    if (!sameDimensions) {
                                        for (int chunkLine = 0; chunkLine < chunkHeight; ++chunkLine) {
                                            // Row inside the block area times its width, plus the
                                            // column inside it: for row 5, block row 2, lumaHeight
                                            // 2, 8 columns, left 5 and block column 2 with
                                            // lumaWidth 2, the copy starts at 1 * 8 + 1 = 9.
                                            int chunkSourceOffset = (int) (long) ((rowIndex + chunkLine - lumaRowIndex * lumaHeight) * lumaColumns + leftOffset - lumaColOffset * lumaWidth);
                                            SystemArray.copyFastPath(expanded, chunkSourceOffset, chunkData, (int) (chunkLine * chunkSize), (int) chunkSize);
                                        }
                                    }

                                    sampleData[planeIdx] = chunkData;
                                }
                            }

                            byte[] interleaved = MemoryAllocators.getAllocator(0).allocate((int) (requiredBytes * this.samplesPerPixel));

                            // Interleaves one byte per plane per element; with 3 planes, element 4
                            // of plane 1 lands at index 13.
                            for (long elementIdx = 0L; elementIdx < requiredBytes; ++elementIdx) {
                                for (long plane = 0L; plane < this.samplesPerPixel; ++plane) {
                                    interleaved[(int) (elementIdx * this.samplesPerPixel + plane)] = sampleData[(int) plane][(int) elementIdx];
                                }
                            }

                            int[] sinkParams = new int[]{decodedPixels};
                            this.sink.transferBlock(interleaved, interleaved.length, fullImage, totalPixels, sinkParams);
                            decodedPixels = sinkParams[0];
                            if (decodedPixels >= requiredPixels) {
                                break;
                            }
                        }

                        rowIndex += requiredRows;
                    }
                }
            }

            return fullImage;
        }

        /**
         * Fresh PixelSpec targets for each plane, one array per batch, into which each read chunk
         * is copied.
         */
        private PixelSpec[] createSpecs(int size) {
            PixelSpec[] specs = new PixelSpec[size];
            for (int i = 0; i < size; ++i) {
                specs[i] = new PixelSpec();
            }

            return specs;
        }

        /**
         * requestedElements is an end index, not a count: with total 100, cursor 30 and request
         * 40, ten entries are written and the cursor ends at 40. A request at or below the cursor
         * writes nothing, and targets that are neither int[] nor long[] are left unchanged.
         */
        private void fillRepeat(Object target, int totalElements, int requestedElements, int[] targetIndex) {
            int actualElements = MathUtil.min(totalElements - targetIndex[0], requestedElements - targetIndex[0]);
            int[] intBuffer = TypeHelper.tryCast(target, int[].class);

            if (intBuffer != null) {
                int fillValue = this.fillValue;

                for (int i = 0; i < actualElements; ++i) {
                    intBuffer[targetIndex[0]++] = fillValue;
                }
            } else {
                long[] longBuffer = TypeHelper.tryCast(target, long[].class);
                if (longBuffer != null) {
                    // Long buffers receive the fill value widened by PixelFormats.expandColor.
                    long fillLong = PixelFormats.expandColor(fillValue);

                    for (int i = 0; i < actualElements; ++i) {
                        longBuffer[targetIndex[0]++] = fillLong;
                    }
                }
            }
        }
    }

    /**
     * Decodes row ranges from a single strip list holding all samples of a pixel together, so row
     * sizes and byte ranges are not divided by the sample count. For the chroma case it reads
     * whole subsampling blocks and transforms them to interleaved bytes.
     */
    static class SingleSampleLoader extends AbstractPatternPainter {
        private final ScanlineSink sink;
        private final IntArrayVisitor visitor;
        private final IntervalTable stripIntervals;
        private final int bytesPerRow;
        private final int bitsPerSample;
        private final int leftEdge;
        private final int rightEdge;
        private final int lastByteIndex;
        private final OptionsSource optionsSource;
        /**
         * Strip offsets read directly from tag 273; each entry starts one strip covering all
         * samples.
         */
        private final long[] stripOffsets;
        private final ByteBufferReader source;
        private final ElementSizeProvider owner;
        private int fillValue = PixelFormats.getDefaultFormat();
        private int decodedRow;
        private int filledUntil;

        /**
         * Prepares strip geometry and the sink for the rectangle given; unlike ChunkyRasterLoader
         * it does not validate the offset count.
         */
        public SingleSampleLoader(ElementSizeProvider owner, ByteBufferReader source, IntArrayVisitor visitor, Rectangle2 region) {
            this.leftEdge = region.getLeft();
            this.rightEdge = region.getRight();
            this.visitor = visitor;
            this.source = source;
            this.owner = owner;

            // 273 is the StripOffsets TIFF tag
            this.stripOffsets = owner.getDirectory().getLongTag(273);
            this.stripIntervals = new IntervalTable(owner.getStreamSource(), this.stripOffsets.length, owner.getBufferSize());

            int[][] tables = TiffCodecBase.createTables(owner.getDirectory());
            // usesLongSamples reads visitor and owner, so both must be assigned before this call.
            this.sink = owner.createSink(owner.getDirectory(), tables, region.copy(), this.usesLongSamples());
            this.bitsPerSample = owner.getDirectory().getBitsPerSample();
            // Whole interleaved row size: with bitsPerSample 24 and a sample count of 100, (2400 +
            // 7) / 8 = 300 bytes.
            this.bytesPerRow = (this.bitsPerSample * owner.getSampleCount() + 7) / 8;
            this.optionsSource = owner.optionsSource;
            this.lastByteIndex = (this.bitsPerSample * owner.getSampleCount() - 1) / 8;

            if ((this.optionsSource != null) && (this.optionsSource.getMode() != 0)) {
                this.fillValue = this.optionsSource.getDefaults().getFillValue();
            }
        }

        /**
         * True only when the visitor is a LongArrayVisitor and every bits-per-sample entry in the
         * image header equals 16; recomputed on every call.
         */
        private boolean usesLongSamples() {
            boolean longSamples = false;
            if (TypeHelper.isInstanceOf(this.visitor, LongArrayVisitor.class)) {
                longSamples = true;

                int[] bitsPerSampleArray = this.owner.getImage().getHeader().getBitsPerSampleArray();

                for (int i = 0; i < bitsPerSampleArray.length; ++i) {
                    if ((0xFFFF & bitsPerSampleArray[i]) != 16) {
                        longSamples = false;
                        break;
                    }
                }
            }

            return longSamples;
        }

        /**
         * Same flow as ChunkyRasterLoader.paint: chooses the chroma or plain decode by compression
         * and photometric values, applies pattern and predictor, records the top row and then
         * calls the visitor.
         */
        @Override
        public void paint(Rectangle2 region) {
            int top = region.getTop();
            Object rawData;
            if (((this.owner.getDirectory().getCompression() == 6) &&
                (this.owner.getPhotometric() != 7)) && (this.owner.getPhotometric() != 6)) {
                rawData = this.decodeSingleSubsampled(region.copy());
            } else {
                rawData = this.decodeSingle(region.copy());
            }

            if (this.usesLongSamples()) {
                long[] longData = TypeHelper.castOrThrow(rawData, long[].class);
                if ((this.optionsSource != null) && this.optionsSource.isEnabled()) {
                }

                if (this.owner.needsPredictor()) {
                    this.owner.applyPredictor(longData, 0, longData.length);
                }

                this.decodedRow = top;
                ((LongArrayVisitor) this.visitor).apply(region.copy(), longData, region.getOffset().copy(), new Point3(region.getRight(), region.getBottom()));
            } else {
                int[] intData = TypeHelper.castOrThrow(rawData, int[].class);
                if ((this.optionsSource == null) || this.optionsSource.isEnabled()) {
                    this.applyPattern(this.owner.getDirectory(), intData, region.copy(), this.optionsSource);
                }

                if (this.owner.needsPredictor()) {
                    this.owner.applyPredictor(intData, 0, intData.length);
                }

                this.decodedRow = top;
                this.visitor.apply(region.copy(), intData, region.getOffset().copy(), new Point3(region.getRight(), region.getBottom()));
            }
        }

        /**
         * Writes the fill value from the cursor up to requestedElements, which is an end index,
         * without passing totalElements; long buffers get the value widened by
         * PixelFormats.expandColor.
         */
        private void fillRepeat(Object target, int totalElements, int requestedElements, int[] targetIndex) {
            int actualElements = MathUtil.min(totalElements - targetIndex[0], requestedElements - targetIndex[0]);
            int[] intBuffer = TypeHelper.tryCast(target, int[].class);

            if (intBuffer != null) {
                int fillValue = this.fillValue;

                for (int i = 0; i < actualElements; ++i) {
                    intBuffer[targetIndex[0]++] = fillValue;
                }
            } else {
                long[] longBuffer = TypeHelper.tryCast(target, long[].class);
                if (longBuffer != null) {
                    long fillLong = PixelFormats.expandColor(this.fillValue);

                    for (int i = 0; i < actualElements; ++i) {
                        longBuffer[targetIndex[0]++] = fillLong;
                    }
                }
            }
        }

        /**
         * Walks the region row by row over one strip list: cached sink pixels first, then one read
         * per batch of rows from the strip bytes, passed to the sink until the batch's pixel
         * target is reached.
         */
        private Object decodeSingle(Rectangle2 region) {
            Object buffer = null;
            long bufferSize = 0L;
            int regionWidth = region.getWidth();
            int leftOffset = region.getLeft();
            int regionHeight = region.getHeight();
            int rightOffset = region.getRight();
            int topOffset = region.getTop();
            int bottomOffset = region.getBottom();
            int totalPixels = regionWidth * regionHeight;

            if (this.usesLongSamples()) {
                bufferSize = totalPixels * TypeHelper.sizeOf(11);
            } else {
                bufferSize = totalPixels * TypeHelper.sizeOf(9);
                LongFunction extraMemory = TypeHelper.tryCast(this.visitor, LongFunction.class);
                if (extraMemory != null) {
                    bufferSize += extraMemory.apply(totalPixels);
                }
            }

            owner.checkMemoryRequirement(bufferSize);
            if ((ElementSizeProvider.maxPixelCount > 0) && (totalPixels > ElementSizeProvider.maxPixelCount)) {
                throw new OutOfMemoryException();
            }

            int decodedPixels = 0;

            if (this.usesLongSamples()) {
                buffer = new long[totalPixels];
            } else {
                buffer = new int[totalPixels];
            }

            if (this.decodedRow == topOffset) {
                int[] sinkParams = new int[]{0};
                this.sink.fillRow(buffer, totalPixels, sinkParams);
                decodedPixels = sinkParams[0];
            }

            if (decodedPixels < totalPixels) {
                // With bitsPerSample 24, left 10 and right 20, the bytes run from 30 to (480 - 1)
                // / 8 = 59, so 30 bytes are read per row.
                int startByte = this.bitsPerSample * (leftOffset + decodedPixels) / 8;
                int endByte = (this.bitsPerSample * rightOffset - 1) / 8;
                int bytesToRead = endByte - startByte + 1;
                int currentStrip = 0;
                if (topOffset > 0) {
                    currentStrip = this.stripIntervals.findIndex(topOffset);
                }

                int rowIndex = topOffset;

                while ((decodedPixels < totalPixels) && (rowIndex < bottomOffset)) {
                    if (rowIndex == this.stripIntervals.getOffset(currentStrip + 1)) {
                        if (this.rightEdge == rightOffset) {
                            ++currentStrip;
                        }
                    }

                    if (rowIndex < this.filledUntil) {
                        int fillCount = regionWidth * (this.filledUntil - topOffset);
                        int[] sinkParams = new int[]{decodedPixels};
                        this.fillRepeat(buffer, totalPixels, fillCount, sinkParams);
                        decodedPixels = sinkParams[0];
                        rowIndex = topOffset + (decodedPixels / regionWidth);
                    } else {
                        if (leftOffset == this.leftEdge) {
                            this.sink.setRange(leftOffset, rowIndex);
                        }

                        // Strip start, plus rows already passed inside the strip times the full
                        // row size, plus the column start; strip start 1000, row 4 in a strip
                        // starting at row 0 and startByte 30 give 1000 + 1200 + 30 = 2230.
                        long pixelSourceOffset = (this.stripOffsets[currentStrip] & 4294967295L) + (rowIndex - this.stripIntervals.getOffset(currentStrip)) * this.bytesPerRow + startByte;
                        int requiredRows = 1;
                        if ((startByte == 0) && (endByte == this.lastByteIndex)) {
                            requiredRows = MathUtil.min(this.stripIntervals.getOffset(currentStrip + 1) - rowIndex, bottomOffset - rowIndex);
                        }

                        long requiredPixels = (rowIndex + requiredRows - topOffset) * regionWidth;
                        // Requests the whole batch as one byte range; the reader may deliver it in
                        // several chunks, which the loop below consumes.
                        StreamChunkReader reader = new StreamChunkReader(this.source, pixelSourceOffset, requiredRows * bytesToRead);

                        while (true) {
                            PixelSpec spec = reader.readChunk().duplicate();
                            // A nonzero height marks a failed read; in fill mode the rest of the
                            // strip is filled and the batch ends, otherwise a CodedException
                            // carries the strip index and the chunk's name.
                            if (spec.height != 0) {
                                if ((this.optionsSource != null) && (this.optionsSource.getMode() != 0)) {
                                    this.filledUntil = this.stripIntervals.getOffset(currentStrip + 1);
                                    int fillCount = regionWidth * (this.filledUntil - topOffset);
                                    int[] sinkParams = new int[]{decodedPixels};
                                    this.fillRepeat(buffer, totalPixels, fillCount, sinkParams);
                                    decodedPixels = sinkParams[0];
                                    break;
                                }

                                throw new CodedException(StringHelper.concat(new String[]{
                                        "Failed to decode the image strip ",
                                        Int32Helper.format(currentStrip), ". Details: ", spec.name}));
                            }

                            int[] sinkParams = new int[]{decodedPixels};
                            // The chunk's width field is passed as the number of bytes to consume.
                            this.sink.transferBlock(spec.data, spec.width, buffer, totalPixels, sinkParams);
                            decodedPixels = sinkParams[0];
                            if (decodedPixels >= requiredPixels) {
                                break;
                            }
                        }

                        rowIndex += requiredRows;
                    }
                }
            }

            return buffer;
        }

        /**
         * Decodes the chroma case for a single strip list: for each block row it reads the
         * subsampling blocks covering the region's columns, converts them to interleaved bytes
         * with a per-block codec, and passes the needed rows to the sink.
         */
        private Object decodeSingleSubsampled(Rectangle2 region) {
            if (this.usesLongSamples()) {
                throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }
            int regionWidth = region.getWidth();
            int leftOffset = region.getLeft();
            int regionHeight = region.getHeight();
            int rightOffset = region.getRight();
            int topOffset = region.getTop();
            int bottomOffset = region.getBottom();
            int totalPixels = regionWidth * regionHeight;
            // Used as the byte size of one converted pixel when locating a row inside the
            // transformed block data.
            int bytesPerPixel = 0xFFFF & owner.getDirectory().getSamplesPerPixel();
            int lumaWidth = 0xFFFF & owner.getDirectory().getSubsampling()[0];
            int lumaHeight = 0xFFFF & owner.getDirectory().getSubsampling()[1];
            int lumaRowsPerStrip = (int) owner.getDirectory().getRowsPerStrip() / lumaWidth;
            int lumaColOffset = leftOffset / lumaWidth;
            int lumaRightOffset = MathUtil.max(leftOffset, rightOffset - 1) / lumaWidth;
            long bufferSize;

            if (this.usesLongSamples()) {
                bufferSize = totalPixels * TypeHelper.sizeOf(11);
            } else {
                bufferSize = totalPixels * TypeHelper.sizeOf(9);
                LongFunction extraMemory = TypeHelper.tryCast(this.visitor, LongFunction.class);
                if (extraMemory != null) {
                    bufferSize += extraMemory.apply(totalPixels);
                }
            }

            owner.checkMemoryRequirement(bufferSize);
            if ((ElementSizeProvider.maxPixelCount > 0) && (totalPixels > ElementSizeProvider.maxPixelCount)) {
                throw new OutOfMemoryException();
            }

            int decodedPixels = 0;
            Object buffer;

            if (this.usesLongSamples()) {
                buffer = new long[totalPixels];
            } else {
                buffer = new int[totalPixels];
            }

            // When the region's top differs from the previous one, the first buffer is replaced by
            // a new int array before decoding.
            if (this.decodedRow == topOffset) {
                int[] sinkParams = new int[]{0};
                this.sink.fillRow(buffer, totalPixels, sinkParams);
                decodedPixels = sinkParams[0];
            } else {
                buffer = new int[totalPixels];
            }

            // Retries the sink's cached rows once when the first fillRow call left the cursor at
            // 0.
            if ((this.decodedRow == topOffset) && (decodedPixels == 0)) {
                int[] sinkParams = new int[]{decodedPixels};
                this.sink.fillRow(buffer, totalPixels, sinkParams);
                decodedPixels = sinkParams[0];
            }

            if (decodedPixels < totalPixels) {
                int startByte = this.bitsPerSample * (leftOffset + decodedPixels) / 8;
                int endByte = (this.bitsPerSample * rightOffset - 1) / 8;
                int bytesToRead = endByte - startByte + 1;
                int currentStrip = 0;
                if (topOffset > 0) {
                    currentStrip = this.stripIntervals.findIndex(topOffset);
                }

                int rowIndex = topOffset;

                while ((decodedPixels < totalPixels) && (rowIndex < bottomOffset)) {
                    if (rowIndex == this.stripIntervals.getOffset(currentStrip + 1)) {
                        if (this.rightEdge == rightOffset) {
                            ++currentStrip;
                        }
                    }

                    if (rowIndex < this.filledUntil) {
                        int fillCount = regionWidth * (this.filledUntil - topOffset);
                        int[] sinkParams = new int[]{decodedPixels};
                        this.fillRepeat(buffer, totalPixels, fillCount, sinkParams);
                        decodedPixels = sinkParams[0];
                        rowIndex = topOffset + (decodedPixels / regionWidth);
                    } else {
                        if (leftOffset == this.leftEdge) {
                            this.sink.setRange(leftOffset, rowIndex);
                        }

                        // Block row of the current pixel row; the strip start is kept separately
                        // because both the row offset and the block offset below start from it.
                        int lumaRowIndex = rowIndex / lumaHeight;
                        long stripStart = this.stripOffsets[currentStrip] & 4294967295L;
                        long pixelSourceOffset = stripStart + (rowIndex - this.stripIntervals.getOffset(currentStrip)) * this.bytesPerRow + startByte;
                        // Read up to the end of the current subsampling block
                        int requiredRows = MathUtil.min(MathUtil.max(topOffset, bottomOffset - 1) + 1 - rowIndex, (lumaRowIndex + 1) * lumaHeight - rowIndex);
                        boolean fullLineReadAllowed = false;
                        // Whole-row reads replace the block limit with the strip end or region
                        // bottom, which can span several block rows.
                        if ((startByte == 0) && (endByte == this.lastByteIndex)) {
                            requiredRows = MathUtil.min(this.stripIntervals.getOffset(currentStrip + 1) - rowIndex, bottomOffset - rowIndex);
                            fullLineReadAllowed = true;
                        }

                        int lumaRightRowOffset = (rowIndex + requiredRows - 1) / lumaHeight;
                        int lumaColumns = (lumaRightOffset - lumaColOffset + 1) * lumaWidth;
                        int lumaRowCount = (lumaRightRowOffset - lumaRowIndex + 1) * lumaHeight;
                        // A codec is built for each batch because the block area's columns and
                        // rows change with the region and row; its bytes per pixel sets the block
                        // stride in the stream.
                        BufferCodec transformCodec = ChromaSubsampler.createInterleaved(owner.getDirectory(), lumaColumns, lumaRowCount);
                        int blockPixelSize = transformCodec.getBytesPerPixel();
                        // Block position in the strip: the block row times the stride plus the
                        // block column, scaled by bytes per pixel, minus the strip's first row
                        // times the full row size.
                        long blockSourceOffset = stripStart + (lumaRowIndex * lumaRowsPerStrip + lumaColOffset) * blockPixelSize - this.stripIntervals.getOffset(currentStrip) * this.bytesPerRow;
                        long blockLength = lumaColumns * lumaRowCount * blockPixelSize;
                        long requiredPixels = (rowIndex + requiredRows - topOffset) * regionWidth;
                        long requiredBytes = requiredRows * bytesToRead;
                        StreamChunkReader reader = new StreamChunkReader(this.source, blockSourceOffset, blockLength);

                        while (true) {
                            PixelSpec spec = reader.readChunk().duplicate();
                            if (spec.height != 0) {
                                if ((this.optionsSource != null) && (this.optionsSource.getMode() != 0)) {
                                    this.filledUntil = this.stripIntervals.getOffset(currentStrip + 1);
                                    int fillCount = regionWidth * (this.filledUntil - topOffset);
                                    int[] sinkParams = new int[]{decodedPixels};
                                    this.fillRepeat(buffer, totalPixels, fillCount, sinkParams);
                                    decodedPixels = sinkParams[0];
                                    break;
                                }

                                throw new CodedException(StringHelper.concat(new String[]{
                                        "Failed to decode the image strip ",
                                        Int32Helper.format(currentStrip), ". Details: ", spec.name}));
                            }

                            byte[] transformed = transformCodec.transform(spec.data);
                            long chunkSize = fullLineReadAllowed ? requiredBytes : bytesToRead;
                            int chunkHeight = fullLineReadAllowed ? 1 : requiredRows;
                            // Transformed bytes go to the sink in one call only for a whole-row
                            // read of matching length; otherwise each row is copied into a one-row
                            // buffer and sent separately.
                            boolean sameDimensions = fullLineReadAllowed && (transformed.length == chunkSize);
                            byte[] chunkData = sameDimensions ? transformed : new byte[(int) chunkSize];
                            if (sameDimensions) {
                                int[] sinkParams = new int[]{decodedPixels};
                                this.sink.transferBlock(chunkData, chunkData.length, buffer, totalPixels, sinkParams);
                                decodedPixels = sinkParams[0];
                            } else {
                                for (int chunkLine = 0; chunkLine < chunkHeight; ++chunkLine) {
                                    // Row and column inside the block area, scaled by bytes per
                                    // pixel: row 5 in block row 2 of height 2, 8 columns, left 5
                                    // and block column 2 with lumaWidth 2 give (1 * 8 + 1) * 3 =
                                    // 27 for 3 samples.
                                    int chunkSourceOffset = (int) (long) (((rowIndex + chunkLine - lumaRowIndex * lumaHeight) * lumaColumns + leftOffset - lumaColOffset * lumaWidth) * bytesPerPixel);
                                    SystemArray.copyFastPath(transformed, chunkSourceOffset, chunkData, 0, chunkData.length);
                                    int[] sinkParams = new int[]{decodedPixels};
                                    this.sink.transferBlock(chunkData, chunkData.length, buffer, totalPixels, sinkParams);
                                    decodedPixels = sinkParams[0];
                                }
                            }

                            // Stops once the cursor has covered this batch's rows; otherwise the
                            // next chunk of the block range is read.
                            if (decodedPixels >= requiredPixels) {
                                break;
                            }
                        }

                        rowIndex += requiredRows;
                    }
                }
            }

            return buffer;
        }
    }
}
