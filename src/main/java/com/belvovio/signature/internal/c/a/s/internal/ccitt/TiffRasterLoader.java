/*
 * Decodes TIFF raster data, stored as strips or tiles, into int or long pixel arrays and hands
 * each finished region to a visitor. decodeStrip picks one of three painters from the tiled flag
 * and the planar configuration, and passes it to PixelRegionTiler. Each painter follows the same
 * steps: position a StripTileReader, call the subclass's loadStrip, then decodeBlock to fill a
 * byte buffer, interleave planes or expand chroma when needed, and push the bytes through a
 * ScanlineSink from createTileDecoder. It then applies the predictor and fill-order reversal. A
 * strip that fails to decode either throws a CodedException or, when the options' error mode is
 * nonzero, is replaced by rows of fill color.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongFunction;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryAllocators;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.patterns.AbstractPatternPainter;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormats;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.pixels2.SettingsState;
import com.belvovio.signature.internal.c.a.s.internal.raster2.ScanlineSink;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.StripTileReader;
import com.belvovio.signature.internal.codec.subsampling.BufferCodec;
import com.belvovio.signature.internal.codec.subsampling.ChromaSubsampler;
import com.belvovio.signature.internal.imaging.tiff.TiffCodecBase;
import com.belvovio.signature.internal.imaging.tiff.TiffStripCodec;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TileSource;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TiledRegionWriter;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Holds the strip geometry set through the setters and the option source shared by the three
 * nested painters; subclasses supply the block decoding.
 */
abstract class TiffRasterLoader extends TiffStripCodec
{
    /**
     * Read by every painter as its options; it may be null, and most paths then fall back to the
     * default color and to error mode 0, which throws.
     */
    private final OptionsSource optionsSource;
    /**
     * When greater than zero, the strip painters throw OutOfMemoryException for any region with
     * more pixels than this; zero or less turns the check off.
     */
    private static int maxAllowedPixels;

    public TiffRasterLoader(TiffOptions2 options, int width, int height, OptionsSource optionsSource)
    {
        super(options, width, height);
        this.optionsSource = optionsSource;
    }

    private int rowsPerStrip;
    /**
     * Only set here; each strip painter keeps its own nextStripRow for skipping corrupt strips.
     */
    private int nextStripRow;

    private int currentRow;

    public final void setRowsPerStrip(int value)
    {
        rowsPerStrip = value;
    }

    public final void setNextStripRow(int value)
    {
        nextStripRow = value;
    }

    public final void setCurrentRow(int value)
    {
        currentRow = value;
    }

    /**
     * Used by readChunkyTile as the third factor, after height and width, when sizing its decode
     * buffer.
     */
    private int stripBufferSize;


    public final int getStripBufferSize()
    {
        return stripBufferSize;
    }

    public final void setStripBufferSize(int value)
    {
        stripBufferSize = value;
    }

    /**
     * Each painter gets its own copy of the rectangle, so changes to the caller's instance do not
     * reach it.
     */
    @Override
    public void decodeStrip(ByteBufferReader byteBufferReader, Rectangle2 rectangle, IntArrayVisitor argbPixelLoader)
    {
        AbstractPatternPainter tiledLoader;
        int planarConfiguration = this.getOptions().getPlanarConfiguration();
        // A tiled image always uses PlanarTileLoader, whatever its planar configuration. An
        // untiled image with planar configuration 1 uses SimpleStripLoader with one reader, and
        // any other value uses StripLoader with one reader per plane.
        if (tiled)
        {
            tiledLoader = new PlanarTileLoader(this, byteBufferReader, argbPixelLoader, rectangle.copy());
        }
        else
        {
            tiledLoader = planarConfiguration == 1
                ? new SimpleStripLoader(this, byteBufferReader, argbPixelLoader, rectangle.copy())
                : new StripLoader(this, byteBufferReader, argbPixelLoader, rectangle.copy());
        }
        // This method only chooses the painter; the decoding happens in that painter's paint once
        // PixelRegionTiler.processPartial drives it over the rectangle.
        PixelRegionTiler.processPartial(rectangle.copy(), tiledLoader);
    }

    /**
     * Painters call this after positioning the reader with seekStrip or seekRow and before each
     * decodeBlock, so that the decoder works on the block the reader now points at.
     */
    protected abstract void loadStrip(StripTileReader reader);

    /**
     * Fills buffer with up to bufferLength decoded bytes. In the returned state, enabled false
     * marks a failure with label as its message, and index is compared with the requested length
     * as the count of bytes produced. Painters copy the state before reading it.
     */
    protected abstract SettingsState decodeBlock(byte[] buffer, int bufferLength);

    /**
     * Reads one whole tile block per request from TiledRegionWriter, which gets this object as its
     * TileSource; the interleaved or planar layout is chosen per call.
     */
    private static class PlanarTileLoader extends AbstractPatternPainter implements TileSource
    {
        private final TiffRasterLoader owner;
        private final IntArrayVisitor visitor;
        private final StripTileReader reader;
        private final int bytesPerRow;
        private final int rowsPerStrip;
        private final Rectangle2 tileRect = new Rectangle2();
        private final int[][] sampleTables;
        private final OptionsSource options;
        private ScanlineSink sink;
        private final boolean subsampled;
        private BufferCodec codec;

        public PlanarTileLoader(TiffRasterLoader owner, ByteBufferReader reader, IntArrayVisitor visitor, Rectangle2 tileRect)
        {
                tileRect.copyTo(this.tileRect);
                this.visitor = visitor;
                this.owner = owner;
                rowsPerStrip = this.owner.getRowsPerStrip();
                int bitsPerSample = this.owner.getOptions().getBitsPerSample();
                // Bytes per row are rounded up to whole bytes: width 10 at 1 bit per sample gives
                // (10 + 7) / 8 = 2.
                bytesPerRow = ((this.owner.getWidth() * bitsPerSample) + 7) / 8;
                // The reader is built from the owner's offset and byte-count arrays and is
                // addressed by a single block index through seekStrip.
                this.reader = new StripTileReader(reader, owner.getOptions(), owner.getHeight(), owner.stripOffsets, owner.stripByteCounts, rowsPerStrip);
                sampleTables = TiffCodecBase.createSampleTables(owner.getOptions());
                options = owner.optionsSource;
                // Chroma expansion applies only for compression code 6 when the image type is
                // neither 7 nor 6; the interleaved codec, sized for the full image, is created
                // only in that case, so codec stays null otherwise.
                subsampled = this.owner.getOptions().getCompression() == 6 &&
                    this.owner.getImageType() != 7 &&
                    this.owner.getImageType() != 6;
                if (subsampled)
                {
                    codec = ChromaSubsampler.createInterleaved(this.owner.getOptions(), this.owner.width, this.owner.height);
                }
        }

        @Override
        public void paint(Rectangle2 rectangle)
        {
            // Tiles that TiledRegionWriter asks for come back through readTile, and their pixels
            // reach the visitor.
            new TiledRegionWriter(owner.getWidth(), owner.width, owner.height, visitor)
                .processRegion(rectangle.copy(), this);
        }

        @Override
        public final int[] readTile(final int plane, int tileX, int tileY, Rectangle2 rectangle)
        {
            // With planar configuration 1 a single block holds all samples of the tile; otherwise
            // each plane's samples sit in their own block.
            if (owner.getOptions().getPlanarConfiguration() == 1)
            {
                return readChunkyTile(plane, tileX, tileY, rectangle.copy());
            }

            return readPlanarTile(plane, tileX, tileY, rectangle.copy());
        }

        /**
         * Decodes the single block numbered plane into a whole decode buffer, expands it when
         * subsampled, and turns it into one int per pixel of the rectangle.
         */
        private int[] readChunkyTile(final int plane, int tileX, int tileY, Rectangle2 rectangle)
        {
            int pixelCount = (rectangle.getWidth() * rectangle.getHeight());
            //We store as RGBA
            long byteCount = pixelCount * TypeHelper.getTypeSize(9);
            // When the visitor also implements LongFunction, its result is added to the byte
            // estimate before the owner's memory check.
            LongFunction func = TypeHelper.tryCast(visitor, LongFunction.class);
            if (func != null)
            {
                byteCount += func.apply(byteCount);
            }

            owner.checkMemoryRequirement(byteCount);

            int[] buffer = new int[pixelCount];
            int bufferLength = 0;
            // Both multiplications go through checkedSize: height 100, width 200 and strip buffer
            // size 3 give 20000, then 60000 bytes. The buffer covers the whole image, not just the
            // tile.
            int bufferSize = checkedSize(checkedSize(owner.height, owner.width), owner.getStripBufferSize());
            byte[] data = MemoryAllocators.getAllocator(0).allocate(bufferSize);

            // seekStrip, loadStrip and decodeBlock must run in this order, because decodeBlock
            // reads whatever block loadStrip prepared.
            reader.seekStrip(plane);
            {
                owner.loadStrip(reader);
                // When subsampled, only the codec's data size is decoded, not the whole allocated
                // buffer.
                bufferSize = subsampled ? (int)codec.getDataSize() : data.length;
                SettingsState state =
                    owner.decodeBlock(data, bufferSize).copy();
                if (!state.enabled)
                {
                    throw new CodedException(state.label);
                }

                // transform turns the subsampled data into the layout the sink expects; unsampled
                // data passes through unchanged.
                byte[] bytes = (subsampled ? codec.transform(data) : data);
                // A fresh sink is created for every tile with offset 0, because each tile's pixels
                // start at the top of its own rectangle.
                sink = owner.createTileDecoder(owner.getOptions(), sampleTables, rectangle.copy(), false);
                sink.setOffset(0);
                // The one-element array passes bufferLength by reference; transferBlock advances
                // it by the pixels it wrote.
                int[] refValue = new int[]{bufferLength};
                sink.transferBlock(bytes, bytes.length, buffer, pixelCount, refValue);
                bufferLength = refValue[0];

                // Unlike the strip painters, this path applies the predictor without asking
                // options.isPredictorNeeded.
                applyPredictor(owner.getOptions(), buffer, rectangle.copy(), options);

                if (owner.isReversedFillOrder())
                {
                    owner.reverseSamples(buffer, 0, buffer.length);
                }
            }

            return buffer;
        }

        /**
         * Decodes the block for this tile from every plane, interleaves the plane bytes, and
         * converts the result to ints through a new sink.
         */
        private int[] readPlanarTile(final int plane, int tileX, int tileY, Rectangle2 rectangle)
        {
            int pixelCount = (rectangle.getWidth() * rectangle.getHeight());
            //We store as RGBA
            long byteCount = pixelCount * TypeHelper.getTypeSize(9);
            LongFunction func = TypeHelper.tryCast(visitor, LongFunction.class);
            if (func != null)
            {
                byteCount += func.apply(byteCount);
            }

            owner.checkMemoryRequirement(byteCount);

            int[] buffer = new int[pixelCount];
            int bufferLength = 0;
            // Each plane buffer is sized to height times width bytes, checked for overflow and
            // charged to the owner's memory check.
            int bufferSize = checkedSize(owner.height, owner.width);
            // Masking with 65535 reads samples per pixel as an unsigned 16-bit value.
            int planes = ((owner.getOptions().getSamplesPerPixel() & 65535));
            byte[][] ccittBuffers = new byte[planes][];
            ChromaSubsampler subsampler = null;
            if (subsampled)
            {
                subsampler = new ChromaSubsampler(owner.getOptions(), owner.width, owner.height);
            }

            // Blocks are grouped by plane: with 3 planes and 12 offsets, stripsPerPlane is 4, so
            // this tile's block in plane 1 is index 4 + plane.
            int stripsPerPlane = owner.stripOffsets.length / planes;
            for (int i = 0; i < planes; i++)
            {
                reader.seekStrip((i * stripsPerPlane) + plane);
                {
                    owner.loadStrip(reader);
                    int length = bufferSize;
                    // When subsampled, planes 1 and 2 decode only getBlockCount bytes and are then
                    // expanded back to full size; plane 0 and any plane past 2 always use the full
                    // length.
                    if (i == 1 || i == 2)
                    {
                        length = subsampled ? subsampler.getBlockCount() : length;
                    }

                    byte[] buffer1 = MemoryAllocators.getAllocator(0).allocate(length);
                    SettingsState state =
                        owner.decodeBlock(buffer1, length).copy();
                    if (!state.enabled)
                    {
                        throw new CodedException(state.label);
                    }
                    else
                    {
                        if (i == 1 || i == 2)
                        {
                            ccittBuffers[i] = (subsampled ? subsampler.expand(buffer1) : buffer1);
                        }
                        else
                        {
                            ccittBuffers[i] = buffer1;
                        }
                    }
                }
            }

            // Interleaves byte by byte: byte srcPos of plane p lands at srcPos * planes + p, so
            // planes [a0,a1], [b0,b1], [c0,c1] become a0 b0 c0 a1 b1 c1.
            long chunkyBufferSize = checkedSize(bufferSize, planes);
            byte[] chunkyBuffer = MemoryAllocators.getAllocator(0).allocate((int)chunkyBufferSize);
            for (long srcPos = 0; srcPos < bufferSize; srcPos++)
            {
                for (long planePos = 0; planePos < planes; planePos++)
                {
                    chunkyBuffer[(int)((srcPos * planes) + planePos)] = ccittBuffers[(int)planePos][(int)srcPos];
                }
            }

            sink = owner.createTileDecoder(owner.getOptions(), sampleTables, rectangle.copy(), false);
            sink.setOffset(0);
            int[] refValue1 = new int[]{bufferLength};
            sink.transferBlock(chunkyBuffer, chunkyBuffer.length, buffer, pixelCount, refValue1);
            bufferLength = refValue1[0];
            return buffer;
        }

        /**
         * Rejects negative factors and any product above Integer.MAX_VALUE by testing with a
         * division before multiplying. For example, 70000 by 40000 throws because 70000 exceeds
         * 2147483647 / 40000 = 53687. The product is also charged to the owner's memory check
         * before it is returned.
         */
        private int checkedSize(long first, long second)
        {
            if (first < 0 || second < 0 || (second != 0 && first > Integer.MAX_VALUE / second))
            {
                throw new OutOfMemoryException();
            }

            long size = first * second;
            owner.checkMemoryRequirement(size);
            return (int)size;
        }
    }

    /**
     * Decodes strips whose planes are stored separately, using one reader per plane. For each pass
     * it decodes a chunk from every plane, interleaves the chunks and feeds the sink. Its sink,
     * stripBytes, nextStripRow and forceReload carry over from one paint call to the next.
     */
    private static class StripLoader extends AbstractPatternPainter
    {
        private final TiffRasterLoader owner;
        private final IntArrayVisitor visitor;
        private final StripTileReader[] readers;
        private final int bytesPerRow;
        private final int rowsPerStrip;
        private final Rectangle2 tileRect = new Rectangle2();
        private final int[][] sampleTables;
        private final OptionsSource options;
        /**
         * Bytes per plane in the current strip; the sink has used the whole strip once its length
         * reaches stripBytes * planes.
         */
        private int stripBytes;
        /**
         * Rows above this one belong to a skipped strip and are filled with fill color instead of
         * being decoded.
         */
        private int nextStripRow;
        /**
         * Set after a fill or a skip so that the next decode re-seeks every reader and starts a
         * new sink.
         */
        private boolean forceReload;
        private ScanlineSink sink;
        private ChromaSubsampler subsampler;

        /**
         * Registers a factory with TypeHelper that returns a new SettingsState for each create
         * call.
         */
        static
        {
            TypeHelper.register(SettingsState.class, new Factory()
            {
                public SettingsState createSettings()
                {
                    return new SettingsState();
                }

                @Override
                public Object create()
                {
                    return createSettings();
                }
            });
        }

        public StripLoader(TiffRasterLoader owner, ByteBufferReader reader, IntArrayVisitor visitor, Rectangle2 tileRect)
        {
                tileRect.copyTo(this.tileRect);
                this.visitor = visitor;
                this.owner = owner;
                // Tags 273 and 279 supply the strip offsets and byte counts, which the error
                // messages below name. They are split evenly across planes: with 6 offsets and 3
                // planes, plane 1 gets entries 2 and 3.
                long[] stripOffsets = owner.getOptions().getLongTag(273);
                long[] stripLengths = owner.getOptions().getLongTag(279);
                rowsPerStrip = this.owner.getRowsPerStrip();
                int bitsPerSample = this.owner.getOptions().getBitsPerSample();
                bytesPerRow = ((this.owner.getWidth() * bitsPerSample) + 7) / 8;
                int planeCount = ((this.owner.getOptions().getSamplesPerPixel() & 65535));
                int stripsPerPlane = stripOffsets.length / planeCount;
                // Counts that cannot be split evenly across the planes are rejected before any
                // reader is built.
                if (stripOffsets.length % planeCount != 0)
                {
                    throw new CodedException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}",
                        new Object[]{stripOffsets.length, owner.getOptions().getSamplesPerPixel()}));
                }

                if (stripLengths.length % planeCount != 0)
                {
                    throw new CodedException(StringHelper.format("Invalid strip bytes count {0} for samples count {1}",
                        new Object[]{stripLengths.length, owner.getOptions().getSamplesPerPixel()}));
                }

                readers = new StripTileReader[planeCount];
                for (int plane = 0; plane < planeCount; plane++)
                {
                    long[] sampleOffsets = new long[stripsPerPlane];
                    long[] sampleByteCounts = new long[stripsPerPlane];
                    SystemArray.copyFastPath(
                        owner.getOptions().getLongTag(273),
                        plane * stripsPerPlane, sampleOffsets, 0, stripsPerPlane);
                    SystemArray.copyFastPath(
                        owner.getOptions().getLongTag(279),
                        plane * stripsPerPlane, sampleByteCounts, 0, stripsPerPlane);
                    readers[plane] = new StripTileReader(reader, owner.getOptions(), owner.getHeight(),
                        sampleOffsets, sampleByteCounts, rowsPerStrip);
                }

                sampleTables = TiffRasterLoader.createSampleTables(owner.getOptions());
                options = owner.optionsSource;
        }

        /**
         * True only when the visitor is a LongArrayVisitor and every bits-per-sample value, read
         * as unsigned 16-bit, is exactly 16. An empty value array also gives true for such a
         * visitor.
         */
        private boolean is16Bit()
        {
            boolean is16 = false;
            if (TypeHelper.isInstance(visitor, LongArrayVisitor.class))
            {
                is16 = true;
                int[] bpsArray = owner.getImage().getHeader().getBitsPerSampleValues();
                for (int i = 0; i < bpsArray.length; i++)
                {
                    if ((bpsArray[i] & 0xffff) != 16)
                    {
                        is16 = false;
                        break;
                    }
                }
            }

            return is16;
        }

        @Override
        public void paint(Rectangle2 rectangle)
        {
            // Uses the same subsampling rule as PlanarTileLoader: compression code 6 with an image
            // type other than 7 or 6.
            if (owner.getOptions().getCompression() == 6 &&
                owner.getImageType() != 7 &&
                owner.getImageType() != 6)
            {
                paintSubsampled(rectangle.copy());
            }
            else
            {
                paintStrips(rectangle.copy());
            }
        }

        /**
         * Fills one int or long per pixel of the rectangle, row by row, from the per-plane strips,
         * filling rows of skipped strips with fill color. It then runs the predictor and
         * fill-order steps and passes the pixels to the visitor.
         */
        private void paintStrips(Rectangle2 rectangle)
        {
            boolean is16Bit = is16Bit();
            int pixelCount = rectangle.getWidth() * rectangle.getHeight();
            long byteCount = 0;
            if (is16Bit)
            {
                // The 16-bit estimate uses type size 11 and skips both the LongFunction extra and
                // the owner's memory check.
                byteCount = pixelCount * TypeHelper.getTypeSize(11);
            }
            else
            {
                //We store as RGBA
                byteCount = pixelCount * TypeHelper.getTypeSize(9);
                LongFunction func = TypeHelper.tryCast(visitor, LongFunction.class);
                if (func != null)
                {
                    byteCount += func.apply(byteCount);
                }

                owner.checkMemoryRequirement(byteCount);
            }

            if (maxAllowedPixels > 0 && pixelCount > maxAllowedPixels)
            {
                throw new OutOfMemoryException();
            }

            Object result = null;
            if (is16Bit)
            {
                result = new long[pixelCount];
            }
            else
            {
                result = new int[pixelCount];
            }

            int bufferLength = 0;
            int planes = ((owner.getOptions().getSamplesPerPixel() & 65535));
            int planeIndex = 0;
            // Each plane gets an equal share of one strip's bytes: bytesPerRow 300 and
            // rowsPerStrip 8 give 2400, so 800 per plane for 3 planes.
            int bufferSize = (bytesPerRow * rowsPerStrip);
            byte[] buffer = MemoryAllocators.getAllocator(0).allocate(bufferSize);
            byte[][] ccittBuffers = new byte[planes][];
            for (int i = 0; i < planes; i++)
            {
                ccittBuffers[i] = MemoryAllocators.getAllocator(0).allocate(bufferSize / planes);
            }

            // The fill color comes from the options' pixel format, or from the default color when
            // options are null; expandColor gives the 64-bit form used for long buffers.
            int fillColor = (options != null ? options.getPixelFormat().getFillValue() : ColorValue.getDefault().getValue());
            long fillValue = PixelFormats.expandColor(fillColor);
            // bufferLength counts pixels already written, and the loop runs until it covers every
            // pixel of the rectangle.
            while (bufferLength < pixelCount)
            {
                // The current image row follows from pixels written: width 50, top 10 and 120
                // pixels written give row 12.
                int currentRow = (bufferLength / rectangle.getWidth()) + rectangle.getTop();
                // Inside a skipped strip, any pixels the sink still holds are drained first, and
                // the rest up to the next strip boundary is then filled with fill color.
                if (currentRow < nextStripRow)
                {
                    if (sink != null)
                    {
                        int[] refValue = new int[]{bufferLength};
                        sink.fillRow(result, pixelCount, refValue);
                        bufferLength = refValue[0];

                        // Strip is emtpy now so check does currentRow appeared?
                        if (bufferLength == pixelCount)
                        {
                            continue;
                        }
                    }

                    // Boundary row 16 with top 10 and width 50 gives 6 * 50 = 300 pixels, so 300 -
                    // 120 = 180 are filled, capped by what remains in the rectangle.
                    int nextLocalStripRow = (readers[planeIndex].getRowValue(currentRow) - rectangle.getTop());
                    int width = rectangle.getWidth();
                    int dataLength = (nextLocalStripRow * width) - bufferLength;
                    int fillLength = MathUtil.min(dataLength, pixelCount - bufferLength);
                    if (is16Bit)
                    {
                        long[] pixelBuffer = TypeHelper.castTo(result, long[].class);
                        for (int i = 0; i < fillLength; i++)
                        {
                            pixelBuffer[bufferLength++] = fillValue;
                        }
                    }
                    else
                    {
                        int[] pixelBuffer = TypeHelper.castTo(result, int[].class);
                        for (int i = 0; i < fillLength; i++)
                        {
                            pixelBuffer[bufferLength++] = fillColor;
                        }
                    }

                    forceReload = true;
                }
                else
                {
                    boolean isDone = false;
                    int pendingBytes = 0;
                    if (sink != null)
                    {
                        pendingBytes = sink.getLength();
                        isDone = sink.isDone();
                    }

                    // We need to read again if the buffer was fully copied to the result buffer (length == stripBytes)
                    boolean read = false;
                    // Because && binds tighter than ||, this reloads when forced, or when the sink
                    // has used the whole strip and does not report done.
                    if (forceReload || pendingBytes == (stripBytes * planes) && !isDone)
                    {
                        read = true;
                        // Only plane 0's reader gives the offset here; the other readers are
                        // re-seeked in the plane loop below, where read is true.
                        int localRow = readers[0].seekRow(currentRow);
                        sink = owner.createTileDecoder(owner.getOptions(), sampleTables, tileRect.copy(), is16Bit);
                        // A strip that reaches the bottom of the image is shorter: height 100,
                        // localRow 96 and rowsPerStrip 8 give 4 rows' worth of bytes, split across
                        // the planes.
                        stripBytes = (MathUtil.min(owner.getHeight() - localRow, rowsPerStrip) * bytesPerRow) / planes;
                        sink.setOffset(localRow);
                        forceReload = false;
                    }

                    int[] refValue0 = new int[]{bufferLength};
                    // Pixels the sink already decoded are taken first, and new data is read only
                    // if the rectangle is still not full.
                    sink.fillRow(result, pixelCount, refValue0);
                    bufferLength = refValue0[0];
                    if (bufferLength < pixelCount)
                    {
                        // Per-plane bytes still missing from the strip, capped at one plane
                        // buffer. With stripBytes 800, a 3-plane sink at 1200 and buffers of 800,
                        // this is min(400 + 800, 800) - 400 = 400. It is held in an array so the
                        // anonymous Func instances can read it.
                        final int[] lengthToRead = new int[]{MathUtil.min(sink.getLength() / planes + ccittBuffers[0].length, stripBytes) -
                            ((sink.getLength()) / planes)};
                        int[] readSize = new int[planes];
                        final SettingsState[] states = newResults(planes);
                        for (int i = 0; i < planes; i++)
                        {
                            if (read)
                            {
                                readers[i].seekRow(currentRow);
                            }

                            // Each plane's reader is loaded and decoded into its own buffer; the
                            // state's index records how many bytes that plane produced.
                            owner.loadStrip(readers[i]);
                            owner.decodeBlock(
                                ccittBuffers[i], lengthToRead[0]).copyTo(states[i]);
                            readSize[i] = states[i].index;
                        }

                        // The planes agree only when every one produced exactly the requested byte
                        // count.
                        boolean lengthsAreEqual = SystemArray.allMatch(SystemArray.wrap(readSize),
                            new Func()
                            {
                                public boolean matches(Integer o)
                                {
                                    return o == lengthToRead[0];
                                }

                                @Override
                                public boolean invoke(Object item)
                                {
                                    return matches((Integer)item);
                                }
                            });
                        // Number of bytes per plane that is actually interleaved
                        final int[] copyLength = new int[]{lengthToRead[0]};
                        // On disagreement, copyLength becomes the smallest count among the planes
                        // that differ from the request, found by sorting those counts in ascending
                        // order.
                        if (!lengthsAreEqual)
                        {
                            Integer[] errorRead = SystemArray.toArrayFiltered(Integer.class, SystemArray.wrap(readSize),
                                new Func()
                                {
                                    public boolean matches(Integer o)
                                    {
                                        return o != lengthToRead[0];
                                    }

                                    @Override
                                    public boolean invoke(Object item)
                                    {
                                        return matches((Integer)item);
                                    }
                                });
                            SystemArray.sortAll(SystemArray.wrapAll((Object)errorRead));
                            copyLength[0] = errorRead[0];
                        }

                        // This check reads bits per sample from the options, not from the visitor
                        // type. With all 16, plane bytes are interleaved in two-byte pairs: R0 R1
                        // G0 G1 B0 B1 for three planes.
                        boolean isSixteenBit = true;
                        int[] bpsArray = owner.getOptions().getBitsPerSampleValues();
                        for (int i = 0; i < bpsArray.length; i++)
                        {
                            if ((bpsArray[i] & 0xffff) != 16)
                            {
                                isSixteenBit = false;
                                break;
                            }
                        }

                        if (isSixteenBit)
                        {
                            int bufferPos = 0;
                            for (int srcPos = 0; srcPos < (copyLength[0]); srcPos += 2)
                            {
                                for (int planePos = 0; planePos < planes; planePos++)
                                {
                                    buffer[bufferPos++] = ccittBuffers[planePos][srcPos];
                                    buffer[bufferPos++] = ccittBuffers[planePos][srcPos + 1];
                                }
                            }
                        }
                        else
                        {
                            int bufferPos = 0;
                            // Otherwise one byte per plane per position is interleaved.
                            for (int srcPos = 0; srcPos < (copyLength[0]); srcPos++)
                            {
                                for (int i = 0; i < planes; i++)
                                {
                                    buffer[bufferPos++] = ccittBuffers[i][srcPos];
                                }
                            }
                        }

                        refValue0[0] = bufferLength;

                        sink.transferBlock(buffer, planes * lengthToRead[0],
                            result, pixelCount, refValue0);

                        bufferLength = refValue0[0];
                        // planeIndex becomes the first plane whose count equals copyLength. With a
                        // nonzero error mode the rest of that strip is skipped by moving
                        // nextStripRow past it; otherwise the strip index, plane and decoder label
                        // are reported.
                        if (!lengthsAreEqual)
                        {
                            final int maxRead = copyLength[0];
                            planeIndex = SystemArray.findIndex(SystemArray.wrap(readSize),
                                new Func()
                                {
                                    public boolean matches(Integer o)
                                    {
                                        return o == maxRead;
                                    }

                                    @Override
                                    public boolean invoke(Object item)
                                    {
                                        return matches((Integer)item);
                                    }
                                });
                            if (options != null && options.getErrorMode() != 0)
                            {
                                nextStripRow = readers[planeIndex].getRowValue(currentRow);
                                forceReload = true;
                                continue;
                            }

                            throw new CodedException(StringHelper.format(
                                "The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                                new Object[]{readers[planeIndex].getCurrentIndex(), planeIndex, states[planeIndex].label}));
                        }
                    }
                }
            }

            // For long output, only fill-order reversal runs before the buffer goes to the
            // LongArrayVisitor with the rectangle, its location and its right-bottom corner.
            if (is16Bit)
            {
                long[] pixels = TypeHelper.castTo(result, long[].class);
                if (options != null && options.isPredictorNeeded())
                {
                }

                if (owner.isReversedFillOrder())
                {
                    owner.reverseSamples(pixels, 0, pixels.length);
                }

                ((LongArrayVisitor)visitor).apply(rectangle.copy(), pixels, rectangle.getLocation().copy(),
                    new Point3(rectangle.getRight(), rectangle.getBottom()));
            }
            else
            {
                int[] pixels = TypeHelper.castTo(result, int[].class);
                // The predictor runs when options are null or ask for it, and it comes before the
                // fill-order reversal.
                if (options == null || options.isPredictorNeeded())
                {
                    owner.applyPredictor(owner.getOptions(), pixels, rectangle.copy(), options);
                }

                if (owner.isReversedFillOrder())
                {
                    owner.reverseSamples(pixels, 0, pixels.length);
                }

                visitor.apply(rectangle.copy(), pixels, rectangle.getLocation().copy(),
                    new Point3(rectangle.getRight(), rectangle.getBottom()));
            }
        }

        /**
         * Works like paintStrips, except that planes 1 and 2 decode only getBlockCount bytes per
         * strip and are expanded before interleaving; 16-bit output is rejected up front.
         */
        private void paintSubsampled(Rectangle2 rectangle)
        {
            boolean is16Bit = is16Bit();
            if (is16Bit)
            {
                throw new NotImplementedException(
                    "Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
            }

            int pixelCount = rectangle.getWidth() * rectangle.getHeight();
            //We store as RGBA
            long byteCount = pixelCount * TypeHelper.getTypeSize(9);
            LongFunction func = TypeHelper.tryCast(visitor, LongFunction.class);
            if (func != null)
            {
                byteCount += func.apply(byteCount);
            }

            owner.checkMemoryRequirement(byteCount);

            if (maxAllowedPixels > 0 && pixelCount > maxAllowedPixels)
            {
                throw new OutOfMemoryException();
            }

            int[] buffer = new int[pixelCount];
            int planes = ((owner.getOptions().getSamplesPerPixel() & 65535));
            int bufferLength = 0;
            int planeIndex = 0;
            int bufferSize = (bytesPerRow * rowsPerStrip);
            byte[] ccittBuffer = MemoryAllocators.getAllocator(0).allocate(bufferSize);
            byte[][] ccittBuffers = new byte[planes][];
            for (int i = 0; i < planes; i++)
            {
                ccittBuffers[i] = MemoryAllocators.getAllocator(0).allocate(bufferSize / planes);
            }

            while (bufferLength < pixelCount)
            {
                int currentRow = (bufferLength / rectangle.getWidth()) + rectangle.getTop();
                if (currentRow < nextStripRow)
                {
                    if (sink != null)
                    {
                        int[] refValue = new int[]{bufferLength};
                        sink.fillRow(buffer, pixelCount, refValue);
                        bufferLength = refValue[0];

                        // Strip is emtpy now so check does currentRow appeared?
                        if (bufferLength == pixelCount)
                        {
                            continue;
                        }
                    }

                    // Here the fill color is always read from options, with no default fallback.
                    int fillColor = options.getPixelFormat().getFillValue();
                    int nextLocalStripRow = (readers[planeIndex].getRowValue(currentRow) - rectangle.getTop());
                    int width = rectangle.getWidth();
                    int dataLength = (nextLocalStripRow * width) - bufferLength;
                    int fillLength = MathUtil.min(dataLength, pixelCount - bufferLength);
                    for (int i = 0; i < fillLength; i++)
                    {
                        buffer[bufferLength++] = fillColor;
                    }

                    forceReload = true;
                }
                else
                {
                    boolean isDone = false;
                    int pendingBytes = 0;
                    if (sink != null)
                    {
                        pendingBytes = sink.getLength();
                        isDone = sink.isDone();
                    }

                    // We need to read again if the buffer was fully copied to the result buffer (length == stripBytes)
                    boolean read = false;
                    if (forceReload || pendingBytes == (stripBytes * planes) && !isDone)
                    {
                        read = true;
                        int localRow = readers[0].seekRow(currentRow);
                        sink = owner.createTileDecoder(owner.getOptions(), sampleTables, tileRect.copy(), is16Bit);
                        int stripRows = MathUtil.min(owner.getHeight() - localRow, rowsPerStrip);
                        stripBytes = stripRows * bytesPerRow / planes;
                        sink.setOffset(localRow);
                        // The subsampler is rebuilt for every strip with that strip's row count,
                        // so a shorter last strip gets matching block counts.
                        subsampler = new ChromaSubsampler(owner.getOptions(), owner.getWidth(),
                            stripRows);
                        forceReload = false;
                    }

                    int[] refValue0 = new int[]{bufferLength};
                    sink.fillRow(buffer, pixelCount, refValue0);
                    bufferLength = refValue0[0];
                    if (bufferLength < pixelCount)
                    {
                        int[] readSize = new int[planes];
                        int[] readLength = new int[planes];
                        final SettingsState[] states = newResults(planes);
                        int lengthToRead = MathUtil.min(sink.getLength() / planes + ccittBuffer.length, stripBytes) -
                            ((sink.getLength()) / planes);
                        for (int i = 0; i < planes; i++)
                        {
                            if (read)
                            {
                                readers[i].seekRow(currentRow);
                            }

                            owner.loadStrip(readers[i]);
                            // Planes 1 and 2 request the subsampler's block count; the others
                            // request lengthToRead.
                            readLength[i] = (i == 1 || i == 2) ? subsampler.getBlockCount() : lengthToRead;
                            owner.decodeBlock(
                                ccittBuffers[i], readLength[i]).copyTo(states[i]);
                            readSize[i] = states[i].index;
                        }

                        boolean lengthsAreEqual = true;
                        int errorIndex = 0;
                        // Records the first plane whose produced count differs from its own
                        // request.
                        for (int i = 0; i < planes; i++)
                        {
                            if (readSize[i] != readLength[i])
                            {
                                lengthsAreEqual = false;
                                errorIndex = i;
                                break;
                            }
                        }

                        // When all planes agree, lengthToRead bytes per plane are interleaved;
                        // otherwise only the failing plane's produced count is used.
                        int maxRead = lengthsAreEqual ? lengthToRead : readSize[errorIndex];
                        byte[][] expandedBuffers = new byte[planes][];
                        for (int n = 0; n < planes; n++)
                        {
                            // Expanding planes 1 and 2 lets every plane be indexed by the same
                            // srcPos during interleaving.
                            expandedBuffers[n] = (n == 1 || n == 2)
                                ? subsampler.expand(ccittBuffers[n])
                                : ccittBuffers[n];
                        }

                        int bufferPos = 0;
                        for (int srcPos = 0; srcPos < (maxRead); srcPos++)
                        {
                            for (int n = 0; n < planes; n++)
                            {
                                ccittBuffer[bufferPos++] = expandedBuffers[n][srcPos];
                            }
                        }

                        refValue0[0] = bufferLength;

                        sink.transferBlock(ccittBuffer, planes * lengthToRead,
                            buffer, pixelCount, refValue0);
                        bufferLength = refValue0[0];
                        // With null options or error mode 0 the corrupt plane is reported;
                        // otherwise nextStripRow moves past the strip and forceReload makes the
                        // next pass re-seek.
                        if (!lengthsAreEqual)
                        {
                            planeIndex = errorIndex;
                            if (options == null || options.getErrorMode() == 0)
                            {
                                throw new CodedException(StringHelper.format(
                                    "The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                                    new Object[]{readers[planeIndex].getCurrentIndex(), planeIndex, states[planeIndex].label}));
                            }
                            else
                            {
                                // Skip this strip entirely and continue with the next one
                                nextStripRow = readers[planeIndex].getRowValue(currentRow);
                                forceReload = true;
                            }
                        }

                    }
                }
            }

            if (options == null || options.isPredictorNeeded())
            {
                owner.applyPredictor(owner.getOptions(), buffer, rectangle.copy(), options);
            }

            if (owner.isReversedFillOrder())
            {
                owner.reverseSamples(buffer, 0, buffer.length);
            }

            visitor.apply(rectangle.copy(), buffer, rectangle.getLocation().copy(),
                new Point3(rectangle.getRight(), rectangle.getBottom()));
        }

        /**
         * Gives each plane its own SettingsState so that copyTo has a separate target per plane.
         */
        private SettingsState[] newResults(int count)
        {
            SettingsState[] result = new SettingsState[count];
            for (int i = 0; i < count; i++)
            {
                result[i] = new SettingsState();
            }

            return result;
        }
    }

    /**
     * Decodes strips that hold all samples together, using a single reader. Its sink, stripLength,
     * nextStripRow and filledConstant carry over between paint calls, so a strip left part-used by
     * one region can keep filling the next.
     */
    private static class SimpleStripLoader extends AbstractPatternPainter
    {
        private final TiffRasterLoader owner;
        private final IntArrayVisitor visitor;
        private final StripTileReader reader;
        private final int bytesPerRow;
        private final int rowsPerStrip;
        private final Rectangle2 tileRect = new Rectangle2();
        private final int[][] sampleTables;
        private final OptionsSource options;
        private boolean filledConstant;
        private int stripLength;
        private ScanlineSink sink;
        private int nextStripRow;
        private BufferCodec codec;

        public SimpleStripLoader(TiffRasterLoader owner, ByteBufferReader reader, IntArrayVisitor visitor, Rectangle2 tileRect)
        {
                tileRect.copyTo(this.tileRect);
                this.visitor = visitor;
                this.owner = owner;
                rowsPerStrip = this.owner.getRowsPerStrip();
                int bitsPerSample = this.owner.getOptions().getBitsPerSample();
                bytesPerRow = ((this.owner.getWidth() * bitsPerSample) + 7) / 8;
                // This reader is built without explicit offset and byte-count arrays, unlike the
                // other two painters.
                this.reader = new StripTileReader(reader, owner.getOptions(), owner.getHeight(), rowsPerStrip);
                sampleTables = TiffRasterLoader.createSampleTables(owner.getOptions());
                options = owner.optionsSource;
        }

        private boolean is16Bit()
        {
            boolean is16 = false;
            if (TypeHelper.isInstance(visitor, LongArrayVisitor.class))
            {
                is16 = true;
                int[] bpsArray = owner.getImage().getHeader().getBitsPerSampleValues();
                for (int i = 0; i < bpsArray.length; i++)
                {
                    if ((bpsArray[i] & 0xffff) != 16)
                    {
                        is16 = false;
                        break;
                    }
                }
            }

            return is16;
        }

        @Override
        public void paint(Rectangle2 rectangle)
        {
            int bufferLength = 0;
            boolean is16Bit = is16Bit();
            // Uses the same subsampling rule as the other painters; 16-bit output together with
            // subsampling is rejected.
            boolean subsampled = owner.getOptions().getCompression() == 6
                && owner.getImageType() != 7 &&
                owner.getImageType() != 6;
            if (is16Bit && subsampled)
            {
                throw new NotImplementedException(
                    "Upsampling 16-bit TIFF image data is not supported at the moment.");
            }

            int pixelCount = rectangle.getWidth() * rectangle.getHeight();
            //We store as RGBA
            long byteCount = pixelCount * (is16Bit ? TypeHelper.getTypeSize(11) : TypeHelper.getTypeSize(9));

            if (!is16Bit)
            {
                LongFunction func = TypeHelper.tryCast(visitor, LongFunction.class);
                if (func != null)
                {
                    byteCount += func.apply(byteCount);
                }
            }

            owner.checkMemoryRequirement(byteCount);

            if (maxAllowedPixels > 0 && pixelCount > maxAllowedPixels)
            {
                throw new OutOfMemoryException();
            }

            Object result = null;
            if (is16Bit)
            {
                result = new long[pixelCount];
            }
            else
            {
                result = new int[pixelCount];
            }

            // Pixels left in the sink from the previous paint call fill the start of the result
            // before anything new is decoded.
            if (sink != null)
            {
                int[] refValue = new int[]{0};
                sink.fillRow(result, pixelCount, refValue);
                bufferLength = refValue[0];
            }

            if (bufferLength < pixelCount)
            {
                byte[] buffer = null;
                // When subsampled, the buffer holds the codec's data size for a full strip;
                // otherwise it holds bytesPerRow * rowsPerStrip raw bytes.
                if (subsampled)
                {
                    codec = ChromaSubsampler.createInterleaved(owner.getOptions(), owner.getWidth(),
                        rowsPerStrip);

                    buffer = MemoryAllocators.getAllocator(0).allocate((int)codec.getDataSize());
                }
                else
                {

                    buffer = MemoryAllocators.getAllocator(0).allocate(bytesPerRow * rowsPerStrip);
                }

                int fillColor = (options != null ? options.getPixelFormat().getFillValue() : ColorValue.getDefault().getValue());
                long fillValue = PixelFormats.expandColor(fillColor);
                while (bufferLength < pixelCount)
                {
                    if (sink != null)
                    {
                        int[] refValue = new int[]{bufferLength};
                        sink.fillRow(result, pixelCount, refValue);
                        bufferLength = refValue[0];
                    }

                    int currentRow = (int)((bufferLength / rectangle.getWidth()) + rectangle.getTop());
                    // Rows of a skipped strip are filled: nextStripRow 24, top 20, width 10 and 15
                    // pixels written give 40 - 15 = 25 fill pixels, capped by what remains.
                    if (currentRow < nextStripRow)
                    {
                        int width = rectangle.getWidth();
                        int dataLength = (nextStripRow - rectangle.getTop()) * width;
                        int fillLength = MathUtil.min(dataLength - bufferLength, pixelCount - bufferLength);
                        if (is16Bit)
                        {
                            long[] pixelBuffer = TypeHelper.castTo(result, long[].class);
                            for (int i = 0; i < fillLength; i++)
                            {
                                pixelBuffer[bufferLength++] = fillValue;
                            }
                        }
                        else
                        {
                            int[] pixelBuffer = TypeHelper.castTo(result, int[].class);
                            for (int i = 0; i < fillLength; i++)
                            {
                                pixelBuffer[bufferLength++] = fillColor;
                            }
                        }

                        // filledConstant forces the next pass to seek and build a fresh sink.
                        filledConstant = true;
                    }
                    else if (bufferLength < pixelCount)
                    {

                        // We need to read again if the buffer was fully copied to the result buffer (length == stripBytes)
                        if (sink == null || sink.getLength() == stripLength || filledConstant)
                        {
                            int localRow = reader.seekRow(currentRow);
                            owner.loadStrip(reader);
                            // A strip at the bottom edge has fewer rows, so stripLength and the
                            // subsampling codec are both sized to that height.
                            int bufferHeight = MathUtil.min(owner.getHeight() - localRow, rowsPerStrip);
                            stripLength = bufferHeight * bytesPerRow;
                            sink = owner.createTileDecoder(owner.getOptions(), sampleTables, tileRect.copy(), is16Bit);
                            sink.setOffset(localRow);
                            if (subsampled)
                            {
                                codec = ChromaSubsampler.createInterleaved(owner.getOptions(),
                                    owner.getWidth(), bufferHeight);
                            }

                            filledConstant = false;
                        }

                        // Subsampled strips are decoded whole; raw strips decode only the bytes
                        // not yet used, capped at the buffer. For example, stripLength 2400 with
                        // 1600 used and a 2400-byte buffer gives 800.
                        int length = (subsampled
                            ? (int)codec.getDataSize()
                            : MathUtil.min(stripLength - sink.getLength(), buffer.length));
                        SettingsState state =
                            owner.decodeBlock(buffer, length).copy();
                        // Subsampled data is transferred only when decoding succeeded. Raw data is
                        // transferred by the produced count even on failure, so the decoded part
                        // of a bad strip is kept.
                        if (subsampled)
                        {
                            if (state.enabled)
                            {
                                byte[] bytes = codec.transform(buffer);
                                int[] refValue1 = new int[]{bufferLength};
                                sink.transferBlock(bytes, bytes.length, result, pixelCount, refValue1);
                                bufferLength = refValue1[0];
                            }
                        }
                        else
                        {
                            int length1 = state.index;
                            if (length1 > 0)
                            {
                                int[] refValue1 = new int[]{bufferLength};
                                sink.transferBlock(buffer, length1, result, pixelCount, refValue1);
                                bufferLength = refValue1[0];
                            }
                        }

                        // With null options or error mode 0 the failure throws; otherwise
                        // nextStripRow moves past the strip, and the next passes fill its
                        // remaining rows.
                        if (!state.enabled)
                        {
                            if (options == null || options.getErrorMode() == 0)
                            {
                                throw new CodedException(StringHelper.concat(new String[]{"The strip ",
                                    Int32Helper.toString(reader.getCurrentIndex()),
                                    " has corrupt data and cannot be decoded. Error: ", state.label}));
                            }

                            // Skip this strip entirely and continue with the next one
                            nextStripRow = reader.getRowValue(currentRow);
                        }
                    }
                }
            }

            // Same finishing steps as StripLoader: reversal only for long output, and predictor
            // then reversal for int output, before the visitor call.
            if (is16Bit)
            {
                long[] pixels = TypeHelper.castTo(result, long[].class);
                if (options != null && options.isPredictorNeeded())
                {
                }

                if (owner.isReversedFillOrder())
                {
                    owner.reverseSamples(pixels, 0, pixels.length);
                }

                ((LongArrayVisitor)visitor).apply(rectangle.copy(), pixels, rectangle.getLocation().copy(),
                    new Point3(rectangle.getRight(), rectangle.getBottom()));
            }
            else
            {
                int[] pixels = TypeHelper.castTo(result, int[].class);
                if (options == null || options.isPredictorNeeded())
                {
                    owner.applyPredictor(owner.getOptions(), pixels, rectangle.copy(), options);
                }

                if (owner.isReversedFillOrder())
                {
                    owner.reverseSamples(pixels, 0, pixels.length);
                }

                visitor.apply(rectangle.copy(), pixels, rectangle.getLocation().copy(),
                    new Point3(rectangle.getRight(), rectangle.getBottom()));
            }
        }
    }
}
