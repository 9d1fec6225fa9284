/*
 * Decodes one GIF frame's compressed index data into ARGB pixels for a requested region and hands
 * them to a PixelFilter. readRegion with a PixelFilter seeks the shared stream to the stored data
 * offset and inflates it through a ZlibInflater and an InterlacedImageReader. It then runs
 * ByteRowRenderer over rows from the top of the frame down to the region's bottom. ByteRowRenderer
 * decodes each tile of palette indices, crops it to the requested region and passes it to
 * RowConsumer. RowConsumer blanks the transparent palette entry and runs PaletteRowRenderer to map
 * the indices to colors. setColorInfo must be called before decoding, because both renderers read
 * the color space from it.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.imaging.engine.core.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.image.ImageDataException;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.shaded.imaging.core.engine.interlace.InterlacedImageReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.NotSupportedException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.NotSupportedException3;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.gif.block.GifFrameBlock2;
import com.belvovio.signature.internal.gif.block.GifGraphicControlExtension;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.progress.ListenerProvider;
import com.belvovio.signature.internal.imaging.engine.core.graphics.zlib.ZlibInflater;

public class PixelsDataDecoder implements ImageSource {

    private final StreamSlice stream;
    private final Palette palette;
    private final int width;
    private final int height;
    private final boolean transparent;
    private final long dataOffset;
    /**
     * Frame block that supplies the graphic control extension (transparent index) and the color
     * space; it is set after construction and read on every decode.
     */
    private GifFrameBlock2 colorInfo;
    /**
     * Passed unchanged to the ZlibInflater on each decode.
     */
    private int interlaceLevel;
    private final ListenerProvider renderQueue;
    /**
     * When true, transparency is not passed on to the InterlacedImageReader, even if the frame is
     * transparent.
     */
    private boolean done;

    /**
     * Only the stream and the palette are checked for null; width and height are stored as given
     * and masked to 16 bits at decode time.
     */
    public PixelsDataDecoder(StreamSlice loadPixelsDataStream, long dataOffset, boolean transparent, Palette pixelsPalette, int width, int height, int interlace, ListenerProvider queue) {

        if (loadPixelsDataStream == null) {
            throw new ArgumentNullException2("loadPixelsDataStream");
        }

        if (pixelsPalette == null) {
            throw new ArgumentNullException2("pixelsPalette");
        }

        this.dataOffset = dataOffset;
        this.stream = loadPixelsDataStream;
        this.palette = pixelsPalette;
        this.width = width;
        this.height = height;
        this.transparent = transparent;
        this.renderQueue = queue;

        setInterlaceLevel(interlace);
    }

    @Override
    public boolean isCacheable() {
        // No decoded pixels are held between calls; each readRegion re-reads from dataOffset.
        return false;
    }

    @Override
    public RawDataSettings2 getRawDataSettings() {
        // Only the PixelFilter form of readRegion is supported; the raw-data members throw.
        throw new NotSupportedException2();
    }

    public final GifFrameBlock2 getColorInfo() {
        return colorInfo;
    }

    public final boolean isDone() {
        return done;
    }

    public final void setDone(boolean value) {
        done = value;
    }

    private ListenerProvider getRenderQueue() {
        return renderQueue;
    }

    @Override
    public void readRegion(Rectangle2 region, RawDataSettings2 format, PixelSink consumer) {
        throw new NotSupportedException2();
    }

    public void setColorInfo(GifFrameBlock2 value) {
        colorInfo = value;
    }

    @Override
    public void readRegion(Rectangle2 region, PixelFilter consumer) {
        decodeRegion(region, consumer);
    }

    private void setInterlaceLevel(int value) {
        interlaceLevel = value;
    }

    private void decodeRegion(Rectangle2 region, PixelFilter consumer) {
        InterlacedImageReader pixelsReader;

        // Seeking, reading the header and decoding the pixels happen while holding the stream's
        // sync root, so other users of the stream cannot move its position until decoding ends.
        synchronized (stream.getSyncRoot()) {
            // Rewinding to dataOffset on every call lets the same decoder serve repeated region
            // reads.
            stream.seek(dataOffset, 0);

            ZlibInflater zlibInflater = new ZlibInflater(stream, interlaceLevel);

            // The header is read once, before the InterlacedImageReader starts pulling data from
            // the inflater.
            zlibInflater.readHeader();

            // width and height are handled as unsigned 16-bit values
            pixelsReader = new InterlacedImageReader(zlibInflater, this.width & 0xFFFF, this.height & 0xFFFF, this.transparent && !this.isDone());

            // RowConsumer keeps the original requested region as its bounds for the later palette
            // pass.
            RowConsumer rowConsumer = new RowConsumer(region, this, consumer);

            ByteRowRenderer renderer = new ByteRowRenderer(pixelsReader, rowConsumer, region, this.colorInfo.getColorSpace());
            // The processed area is the full frame width from row 0 down to the region's bottom,
            // so rows above the region and columns beside it are decoded too and later cropped by
            // ByteRowRenderer. For example, region (10,20)-(30,40) on a 100-wide frame is
            // processed as (0,0)-(100,40).
            RegionProcessor.processRegion(Rectangle2.fromLTRB(0, 0, this.width & 0xFFFF, region.getBottom()), renderer, this.renderQueue);
        }
    }

    /**
     * Decodes palette indices, one byte per pixel, for each tile that RegionProcessor hands it,
     * and forwards only the part that overlaps the requested bounds.
     */
    private static class ByteRowRenderer implements MemoryAwareProcessor {
        private final InterlacedImageReader pixelsStream;
        private final PixelSink consumer;
        private final Rectangle2 bounds;
        private final MemoryScope colorSpace;

        public ByteRowRenderer(InterlacedImageReader stream, PixelSink rowConsumer, Rectangle2 region, MemoryScope colorSpace) {
            this.bounds = new Rectangle2();
            region.copyTo(this.bounds);
            this.pixelsStream = stream;
            this.consumer = rowConsumer;
            this.colorSpace = colorSpace;
        }

        @Override
        public final MemoryScope getColorSpace() {
            return colorSpace;
        }

        @Override
        public final void setColorSpace(MemoryScope value) {
            throw new NotSupportedException3();
        }

        @Override
        public void processRegion(Rectangle2 region) {
            int sourceWidth = region.getWidth();
            int sourceHeight = region.getHeight();

            // One index byte per pixel, so the buffer size equals the pixel count; for example, a
            // 100 x 40 tile needs 4000 bytes.
            int pixelsCount = sourceWidth * sourceHeight;

            // A non-positive maximum means no limit; otherwise a tile larger than the limit fails
            // before anything is allocated.
            if (BufferUtils.getMaxAllocation() > 0) {
                if (pixelsCount > BufferUtils.getMaxAllocation()) {
                    throw new OutOfMemoryError();
                }
            }

            Rectangle2 actualRegion = Rectangle2.intersect(region, this.bounds);
            byte[] destBuffer = new byte[pixelsCount];
            byte[] buffer = null;
            // A separate crop buffer is allocated only when the overlap is non-empty and differs
            // from the tile; when they match exactly, buffer stays null.
            if (actualRegion.getWidth() > 0 && actualRegion.getHeight() > 0 && !actualRegion.equals(region)) {
                buffer = new byte[actualRegion.getWidth() * actualRegion.getHeight()];
            }

            // The reader fills destBuffer; the returned style reports the decoded count in
            // getWeight and success in getEnabled.
            TextStyle toInt = pixelsStream.decodeImage(new ByteArray(destBuffer), destBuffer.length);

            int result = toInt.getWeight();

            // A short read or an unsuccessful decode is reported as corrupt image data instead of
            // passing a partly filled buffer on.
            if (destBuffer.length != result || toInt.getEnabled() != true) {
                throw new ImageDataException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }

            // A tile with no overlap is still decoded, but nothing from it is sent to the
            // consumer.
            if (actualRegion.getWidth() > 0 && actualRegion.getHeight() > 0) {
                // The overlap in tile-local coordinates: tile (0,0)-(100,40) with bounds
                // (10,20)-(30,40) gives a 20 x 20 rectangle at (10,20).
                Rectangle2 destRect = new Rectangle2(actualRegion.getLeft() - region.getLeft(), actualRegion.getTop() - region.getTop(), actualRegion.getWidth(), actualRegion.getHeight());

                byte[] destData = BufferUtils.extractRegion(
                    destBuffer,
                    sourceWidth, sourceHeight,
                    buffer,
                    destRect, false);

                // Shifting by the tile origin turns destRect back into frame coordinates before it
                // is passed on.
                destRect.offsetBy(region.toPoint());

                consumer.accept(destRect, destData, destRect.toPoint(), new Point2(destRect.getRight(), destRect.getBottom()));
            }
        }

        @Override
        public final long estimateMemory(Rectangle2 region) {
            // The estimate uses the two bytes per pixel from getPixelSize, and the width is
            // widened to long before multiplying so large tiles do not overflow int.
            return (long)region.getWidth() * region.getHeight() * this.getPixelSize();
        }

        @Override
        public final long estimateRowMemory(Rectangle2 region) {
            return region.getWidth() * getPixelSize();
        }

        @Override
        public final long getPixelSize() {
            return 2;
        }
    }

    /**
     * Bridges index tiles to color output: for each tile it builds the ARGB palette with
     * transparency applied, then runs PaletteRowRenderer over its stored bounds.
     */
    private static class RowConsumer implements PixelSink {
        private PixelFilter consumer;
        private PixelsDataDecoder decoder;
        private Rectangle2 bounds;

        RowConsumer(Rectangle2 region, PixelsDataDecoder pixelsDataDecoder, PixelFilter source) {
            this.bounds = new Rectangle2();
            region.copyTo(this.bounds);
            this.decoder = pixelsDataDecoder;
            this.consumer = source;
        }

        @Override
        public void accept(Rectangle2 region, byte[] bytes, Point2 pointFirst, Point2 pointLast) {

            int[] entries = this.decoder.palette.getArgb32Entries();

            if (this.decoder.colorInfo != null) {
                GifGraphicControlExtension graphicControl = this.decoder.colorInfo.getGraphicControl();

                if (graphicControl != null) {
                    if (graphicControl.hasTransparentColor()) {
                        // the transparent palette entry becomes fully transparent
                        int transparentColorIndex = graphicControl.getTransparentColorIndex() & 0xff;
                        // An index beyond the palette size is ignored, so a transparent index of
                        // 255 with a 16-entry palette leaves every entry unchanged.
                        if (transparentColorIndex < entries.length) {
                            entries[transparentColorIndex] = 0;
                        }
                    }
                }
            }

            PaletteRowRenderer renderer = new PaletteRowRenderer(bytes, region, entries, consumer, this.decoder.getColorInfo().getColorSpace());
            // The renderer runs over the whole requested bounds, not just the received tile;
            // PaletteRowRenderer clips each piece against the tile by intersection.
            RegionProcessor.processRegion(bounds, renderer, this.decoder.getRenderQueue());
        }

        @Override
        public void accept(Rectangle2 region, byte[] bytes, Point2 pointFirst, Point2 pointLast, LoadContext context) {
            // Only the form without a LoadContext is supported.
            throw new NotSupportedException2();
        }
    }

    /**
     * Maps a tile of palette indices to ARGB ints; pixels is laid out row by row at the width of
     * bounds.
     */
    private static class PaletteRowRenderer implements MemoryAwareProcessor {
        private byte[] pixels;
        private PixelFilter consumer;
        private int[] palette;
        private final MemoryScope colorSpace;
        private Rectangle2 bounds;

        public PaletteRowRenderer(byte[] rawPixels, Rectangle2 region, int[] rawPalette, PixelFilter rawConsumer, MemoryScope rawColorSpace) {
            this.bounds = new Rectangle2();

            this.palette = rawPalette;
            this.pixels = rawPixels;
            region.copyTo(this.bounds);
            this.consumer = rawConsumer;
            this.colorSpace = rawColorSpace;
        }

        @Override
        public final MemoryScope getColorSpace() {
            return colorSpace;
        }

        @Override
        public final void setColorSpace(MemoryScope value) {
            throw new NotSupportedException3();
        }

        @Override
        public void processRegion(Rectangle2 region) {
            Rectangle2 actualRegion = Rectangle2.intersect(this.bounds, region);
            if (actualRegion.isEmpty()) {
                return;
            }

            if (actualRegion.getHeight() <= 0 || actualRegion.getWidth() <= 0) {
                return;
            }

            int nextSrcY;
            int srcPosition;
            int nextDestY;

            int[] buffer = new int[actualRegion.getWidth() * actualRegion.getHeight()];

            nextDestY = 0;
            nextSrcY = actualRegion.getTop();
            while (nextSrcY < actualRegion.getBottom()) {
                // Source offset is the number of rows below bounds' top times bounds' width, plus
                // the columns from its left edge. For example, bounds at (10,20) with width 20 and
                // a pixel at x=12, y=25 give 5*20+2 = 102.
                srcPosition = (nextSrcY - this.bounds.getTop()) * this.bounds.getWidth() + (actualRegion.getLeft() - this.bounds.getLeft());
                int destPosition = nextDestY * actualRegion.getWidth();
                for (int index = 0; index < actualRegion.getWidth(); index++, srcPosition++, destPosition++) {
                    // Masking with 0xff reads the signed byte as an index from 0 to 255, so byte
                    // -1 selects entry 255.
                    buffer[destPosition] = this.palette[(this.pixels[srcPosition] * 1) & 0xff];
                }

                nextDestY++;
                nextSrcY++;
            }

            // One call per intersected area, with the ARGB values packed row by row at
            // actualRegion's width.
            consumer.accept(actualRegion, buffer, actualRegion.toPoint(), new Point2(actualRegion.getRight(), actualRegion.getBottom()));
        }

        @Override
        public final long estimateMemory(Rectangle2 region) {
            // Four bytes per output pixel, matching the int buffer built in processRegion.
            return region.getHeight() * estimateRowMemory(region);
        }

        @Override
        public final long estimateRowMemory(Rectangle2 region) {
            return (long)region.getWidth() * this.getPixelSize();
        }

        @Override
        public final long getPixelSize() {
            return 4;
        }
    }
}
