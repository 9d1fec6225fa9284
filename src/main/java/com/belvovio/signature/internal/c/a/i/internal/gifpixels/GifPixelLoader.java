/*
 * Decodes one GIF frame's LZW-compressed palette indices from a shared stream and delivers them as
 * ARGB pixels for a requested rectangle. decodeRegion seeks to the frame's data under the stream's
 * lock and builds a reader and decoder. It then feeds a full-width strip, from row 0 down to the
 * rectangle's bottom, through LzwRegionSource, which decodes each portion into index bytes and
 * forwards the part that overlaps the request to RegionDispatcher. RegionDispatcher builds the
 * ARGB palette, making the graphics control block's transparent index fully transparent, and
 * PaletteRegionSource maps indices through it into the caller's loader. The frame block must be
 * set before loading, because every decode reads its palette and memory scope.
 */
package com.belvovio.signature.internal.c.a.i.internal.gifpixels;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifFrameBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifGraphicsControlBlock;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.gifdata.GifDataReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.gif.lzw.LzwEncoder;
import com.belvovio.signature.internal.core.api.imaging.internal.streams.ByteArrayStream;

/**
 * @hide
 */
@SuppressWarnings("all")
public  class GifPixelLoader implements IRasterImageArgb32PixelLoader {

    /**
     * decodeRegion repositions this stream only while holding its sync root.
     */
    private final StreamContainer stream;
    /**
     * Offset of this frame's compressed image data; every decode restarts from here.
     */
    private final long streamPosition;
    /**
     * Only the low 16 bits of width and height are used when decoding.
     */
    private final int width;
    private final int height;
    /**
     * The decoder gets transparency only while this is true and initialized is false.
     */
    private final boolean transparencyEnabled;
    /**
     * Must be set through setFrameBlock before any pixels are loaded; it supplies the palette, the
     * graphics control block and the memory scope.
     */
    private GifFrameBlock frameBlock;
    /**
     * LZW minimum code size handed to the data reader on each decode.
     */
    private int initialCodeSize;
    private boolean initialized;
    private final ProgressEventHandlerSource context;

    public GifPixelLoader(StreamContainer loadPixelsDataStream, long streamPosition,
                          boolean transparencyEnabled, int width, int height, int initialCodeSize,
                          ProgressEventHandlerSource context) {
        if (loadPixelsDataStream == null)
            throw new ArgumentNullException("loadPixelsDataStream");


        this.streamPosition = streamPosition;
        this.stream = loadPixelsDataStream;
        this.width = width;
        this.height = height;
        this.transparencyEnabled = transparencyEnabled;
        this.context = context;
        setInitialCodeSize(initialCodeSize);
    }

    /**
     * Always false, so callers must use loadPartialArgb32Pixels; both raw-data members throw
     * NotImplementedException.
     */
    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public RawDataSettings getRawDataSettings() {
        throw new NotImplementedException();
    }

    /**
     * Throws NullPointerException if no frame block has been set.
     */
    public IColorPalette getPalette() {
        return frameBlock.getActivePalette();
    }

    public final GifFrameBlock getFrameBlock() {
        return this.frameBlock;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Read when a decoder is built, so a change affects only decodes that start afterwards.
     */
    public final void setInitialized(boolean value) {
        this.initialized = value;
    }

    private ProgressEventHandlerSource getContext() {
        return this.context;
    }

    @Override
    public void loadRawData(Rectangle desiredRectangle, RawDataSettings rawDataSettings, IPartialRawDataLoader rawDataLoader) {
        throw new NotImplementedException();
    }

    public void setFrameBlock(GifFrameBlock value) {
        this.frameBlock = value;
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle desiredRectangle, IPartialArgb32PixelLoader argb32PixelLoader) {
        decodeRegion(desiredRectangle, argb32PixelLoader);
    }

    private void setInitialCodeSize(int value) {
        this.initialCodeSize = value;
    }

    /**
     * Each call restarts at streamPosition, so every request decodes from the frame's first row
     * down to the bottom of region.
     */
    private void decodeRegion(Rectangle region, IPartialArgb32PixelLoader rawDataLoader) {
        final LzwEncoder decoder;
        // get exact data position
        synchronized (stream.getSyncRoot()) {
            // The seek and the reader setup stay inside the lock so that no other thread using
            // this stream can move its position between them.
            stream.seek(streamPosition, 0);

            GifDataReader reader = new GifDataReader(stream, initialCodeSize);
            reader.initialize();

            // Transparency is passed to the decoder only while this loader is not yet marked
            // initialized.
            decoder = new LzwEncoder(reader, width & 0xffff,
                    height & 0xffff,
                    transparencyEnabled && !initialized);
        }

        RegionDispatcher dispatcher = new RegionDispatcher(region, this, rawDataLoader);
        LzwRegionSource processor = new LzwRegionSource(decoder, dispatcher, region, frameBlock.getMemoryScope());
        // The area spans the full width and starts at row 0 rather than at region's top; a 20x3
        // request at (10,5) in a 100-wide frame processes (0,0)-(100,8), and LzwRegionSource drops
        // the pixels outside the request.
        Rectangle available = Rectangle.fromLeftTopRightBottom(0, 0, width & 0xffff, region.getBottom());
        PartialAreaProcessor.processRegionWithListener(available, processor, context);
    }

    /**
     * Turns portions of the strip into index bytes and forwards only the part that lies inside the
     * requested rectangle.
     */
    private static class LzwRegionSource implements MemoryEstimatingProcessor {
        private final MemoryScope scope;
        private final IPartialRawDataLoader loader;
        private final LzwEncoder encoder;
        private final Rectangle bounds;

        public LzwRegionSource(LzwEncoder decoder, IPartialRawDataLoader rawDataLoader, Rectangle region,
                               MemoryScope scope) {
            this.bounds = new Rectangle();
            region.CloneTo(this.bounds);

            this.encoder = decoder;
            this.loader = rawDataLoader;
            this.scope = scope;
        }


        @Override
        public final MemoryScope getMemoryScope() {
            return this.scope;
        }

        @Override
        public final void setMemoryScope(MemoryScope value) {
            throw new NotSupportedException();
        }

        @Override
        public void process(Rectangle region) {
            // A portion needs one index byte per pixel; when BufferHelper's shared limit is
            // positive and smaller than that, the portion is refused with OutOfMemoryError before
            // anything is allocated.
            int minSize = region.getWidth() * region.getHeight();
            if (BufferHelper.getSharedValue() > 0 && minSize > BufferHelper.getSharedValue())
                throw new OutOfMemoryError();

            Rectangle commonRect = Rectangle.intersect(region, bounds);
            byte[] buffer = new byte[minSize];

            // dst stays null when the portion lies wholly inside the request or misses it;
            // copyRegion gets a target array only when a sub-rectangle has to be cut out.
            byte[] dst = null;
            if (commonRect.getWidth() > 0 && commonRect.getHeight() > 0 && !commonRect.equals(region)) {
                dst = new byte[commonRect.getWidth() * commonRect.getHeight()];
            }

            // Decodes exactly width*height indices for this portion into buffer, using the same
            // decoder for every portion.
            final CacheKey cacheKey = encoder.encode(new ByteArrayStream(buffer), buffer.length);

            // The result must report a count equal to the buffer length and isNegative true;
            // anything else is treated as a wrong pixel count.
            if (buffer.length != cacheKey.getIndex() || !cacheKey.isNegative())
                throw new GifImageException(
                        "Found inconsistency in image data. The image data has incorrect pixels count.");

            if (commonRect.getWidth() > 0 && commonRect.getHeight() > 0) {
                // Intersection in coordinates relative to the portion, because buffer is laid out
                // with the portion's width; portion (0,4,100,2) and request (10,5,20,3) give
                // common (10,5,20,1) and relative (10,1,20,1).
                final Rectangle relative = new Rectangle(commonRect.getLeft() - region.getLeft(), commonRect.getTop() - region.getTop(), commonRect.getWidth(), commonRect.getHeight()
                );
                final byte[] data = BufferHelper.copyRegion(buffer, region.getWidth(), region.getHeight(), dst, relative, false);
                // Shifted back to frame coordinates, (10,5,20,1) in the example, before it is
                // handed to the dispatcher.
                relative.offset(region.getLocation());
                loader.process(relative, data, relative.getLocation(), new Point(relative.getRight(), relative.getBottom()));
            }
        }

        /**
         * Cast to long before multiplying so that large areas do not overflow int.
         */
        @Override
        public final long estimateAreaSize(Rectangle rectangle) {
            return (long) rectangle.getWidth() * rectangle.getHeight() * getBytesPerPixel();
        }

        @Override
        public final long estimateRowSize(Rectangle rectangle) {
            return rectangle.getWidth() * getBytesPerPixel();
        }

        @Override
        public final long getBytesPerPixel() {
            return 2;
        }
    }

    /**
     * Receives decoded index blocks in frame coordinates and converts them to ARGB through the
     * frame's palette.
     */
    private static class RegionDispatcher implements IPartialRawDataLoader {
        private final IPartialArgb32PixelLoader loader;
        private final Rectangle bounds;
        private final GifPixelLoader owner;

        RegionDispatcher(Rectangle region, GifPixelLoader owner, IPartialArgb32PixelLoader loader) {
            this.bounds = new Rectangle();
            region.CloneTo(this.bounds);

            this.owner = owner;
            this.loader = loader;
        }

        @Override
        public void process(Rectangle region, byte[] data, Point point, Point rightBottom) {
            // Fetched again for every block, so each block uses the palette as it is at that
            // moment.
            int[] palette = owner.getPalette().getArgb32Entries();

            // modify palette to take alpha into account.
            if (owner.frameBlock != null) {
                GifGraphicsControlBlock graphicsBlock = owner.frameBlock.getControlBlock();
                if (graphicsBlock != null && graphicsBlock.hasTransparentColor()) {
                    int transparentIndex = graphicsBlock.getTransparentColorIndex() & 0xff;
                    // A transparent index inside the palette gets ARGB 0, which is fully
                    // transparent.
                    if (transparentIndex < palette.length) {
                        palette[transparentIndex] = 0;
                    } else {
                        // An index past the palette instead gets a 256-entry copy whose extra
                        // entries are 0, so that index, and every other index beyond the old
                        // length, maps to transparent instead of running past the array.
                        int[] resized = new int[256];
                        System.arraycopy(palette, 0, resized, 0, palette.length);
                        for (int i = palette.length; i < resized.length; i++) {
                            resized[i] = 0;
                        }

                        palette = resized;
                    }
                }
            }

            // data covers only region, the block just received, while the area processed below is
            // the whole requested rectangle; PaletteRegionSource clips each portion to the block.
            PaletteRegionSource processor = new PaletteRegionSource(data, region, palette, loader,
                    owner.getFrameBlock().getMemoryScope());
            PartialAreaProcessor.processRegionWithListener(bounds, processor, owner.getContext());
        }

        /**
         * The overload that takes load options is not supported.
         */
        @Override
        public void process(Rectangle portion, byte[] buffer, Point start, Point end, LoadOptions options) {
            throw new NotImplementedException();
        }
    }

    /**
     * Maps one block of index bytes to ARGB values, one portion at a time.
     */
    private static class PaletteRegionSource implements MemoryEstimatingProcessor {
        private final MemoryScope scope;
        private final int[] palette;
        private final byte[] indices;
        private final IPartialArgb32PixelLoader loader;
        private final Rectangle bounds;

        public PaletteRegionSource(byte[] indices, Rectangle region, int[] palette,
                                   IPartialArgb32PixelLoader loader, MemoryScope scope) {
            this.bounds = new Rectangle();
            this.palette = palette;
            this.indices = indices;
            region.CloneTo(this.bounds);
            this.loader = loader;
            this.scope = scope;
        }


        @Override
        public final MemoryScope getMemoryScope() {
            return this.scope;
        }

        @Override
        public final void setMemoryScope(MemoryScope value) {
            throw new NotSupportedException();
        }

        @Override
        public void process(Rectangle region) {
            // Only the part of each portion that lies inside the index block is converted; a
            // portion that misses the block produces no callback.
            Rectangle desiredArea = Rectangle.intersect(this.bounds, region);
            if (!desiredArea.isEmpty() && desiredArea.getHeight() > 0 && desiredArea.getWidth() > 0) {
                int[] areaData = new int[desiredArea.getWidth() * desiredArea.getHeight()];
                for (int y = desiredArea.getTop(); y < desiredArea.getBottom(); y++) {
                    // indices hold the block row by row at the block's width, so position is where
                    // row y starts; targetPosition does the same for the output, which uses the
                    // area's width.
                    int position = (y - bounds.getTop()) * bounds.getWidth();
                    int targetPosition = (y - desiredArea.getTop()) * desiredArea.getWidth();
                    for (int x = 0; x < desiredArea.getWidth(); x++) {
                        // & 0xff reads the byte as an unsigned index from 0 to 255; an index at or
                        // past palette.length raises ArrayIndexOutOfBoundsException.
                        areaData[x + targetPosition] = palette[indices[x + position] & 0xff];
                    }
                }

                loader.process(desiredArea, areaData, desiredArea.getLocation(),
                        new Point(desiredArea.getRight(), desiredArea.getBottom()));
            }
        }

        /**
         * Estimated at 4 bytes per pixel, one ARGB int each.
         */
        @Override
        public final long estimateAreaSize(Rectangle rectangle) {
            return rectangle.getHeight() * estimateRowSize(rectangle);
        }

        @Override
        public final long estimateRowSize(Rectangle rectangle) {
            return rectangle.getWidth() * getBytesPerPixel();
        }

        @Override
        public final long getBytesPerPixel() {
            return 4; // sizeof(int);
        }
    }
}
