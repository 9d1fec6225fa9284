/*
 * Decodes compressed palette-indexed pixel data into ARGB integers for a requested rectangle.
 * visit wraps the caller's SegmentHandler in a TransparencyFilter and calls loadPixels, which
 * seeks to the data start, opens a DataDecompressor and has TileSplitter drive a RowDecoder tile
 * by tile. RowDecoder reads each tile's index bytes in stream order, crops them to the requested
 * area and emits them to the filter. The filter takes the palette as ints, clears the alpha of the
 * frame's transparent index when a graphic control extension marks one, and uses PixelConverter to
 * turn indexes into colours for the final consumer. setFrame must come before visit for
 * transparency to apply.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.compression.DataDecompressor;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GraphicControlExtension;
import com.belvovio.signature.internal.imaging.ColorPalette2;
import com.belvovio.signature.internal.imaging.MemoryBuffers;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.imaging.ProcessingOptions;
import com.belvovio.signature.internal.imaging.RawDataSettings2;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.imaging.TileSplitter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.streams3.LayoutVisitor;
import com.belvovio.signature.internal.c.a.s.internal.streams3.NodeWriter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.SegmentHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PaletteImage implements LayoutVisitor
{
    /**
     * Stream position where the compressed pixel data begins; loadPixels seeks here on every call,
     * so each visit decodes from the start again.
     */
    private final long lastDataStart;
    private final SubStream loadPixelsDataStream;
    private final IndexMap pixelsPalette;
    private final int imageDescriptorWidth;
    private final int imageDescriptorHeight;
    /**
     * Passed unchanged to the DataDecompressor constructor.
     */
    private final int dataSize;
    private final boolean isInterlace;
    /**
     * Optional; while null, emit applies no transparency and every palette colour keeps its alpha.
     */
    private GifFrame frame;

    public PaletteImage(SubStream loadPixelsDataStream, long lastDataStart, boolean isInterlace, IndexMap pixelsPalette, int imageDescriptorWidth, int imageDescriptorHeight, int dataSize)
    {
        this.lastDataStart = lastDataStart;
        if (loadPixelsDataStream == null)
        {
            throw new ArgumentNullException("loadPixelsDataStream");
        }

        if (pixelsPalette == null)
        {
            throw new ArgumentNullException("pixelsPalette");
        }

        this.loadPixelsDataStream = loadPixelsDataStream;
        this.pixelsPalette = pixelsPalette;
        this.imageDescriptorWidth = imageDescriptorWidth;
        this.imageDescriptorHeight = imageDescriptorHeight;
        this.dataSize = dataSize;
        this.isInterlace = isInterlace;
    }

    /**
     * Returns false on every call; this class keeps no decoding progress.
     */
    @Override
    public boolean isDone()
    {
        return false;
    }

    @Override
    public RawDataSettings2 getState()
    {
        throw new NotImplementedException();
    }

    @Override
    public void visit(Rectangle2 pixelsToDecode, RawDataSettings2 pixelsLayout, ByteSegmentHandler consumer)
    {
        throw new NotImplementedException();
    }

    /**
     * emit reads the frame each time it runs, so the frame must be set before visit for its
     * transparent index to be honoured.
     */
    public void setFrame(GifFrame frame)
    {
        this.frame = frame;
    }

    /**
     * Copies are passed because loadPixels overwrites its rectangle argument, and the filter and
     * the caller's rectangle must keep the requested area.
     */
    @Override
    public void visit(Rectangle2 pixelsToDecode, SegmentHandler consumer)
    {
        // filter image data by setting the alpha of the transparent color to 0
        TransparencyFilter transparencyFilter = new TransparencyFilter(pixelsToDecode.copy(), this, consumer);
        loadPixels(pixelsToDecode.copy(), transparencyFilter);
    }

    /**
     * Every call restarts decompression from lastDataStart. pixelsToDecode is overwritten with the
     * widened decode area, so callers should pass a copy.
     */
    public void loadPixels(Rectangle2 pixelsToDecode, ByteSegmentHandler consumer)
    {
        // Origin 0 positions absolutely, matching its use in PaletteStreams, so earlier reads on
        // the shared stream do not affect where decoding starts.
        this.loadPixelsDataStream.seek(lastDataStart, 0);

        // decompress data of image
        DataDecompressor decompressor = new DataDecompressor(this.loadPixelsDataStream, dataSize);
        decompressor.initialize();

        // reads palette index data tile by tile
        RowDecoder rowDecoder = new RowDecoder(decompressor, consumer, pixelsToDecode.copy());
        // split to tiles data to decompress image data
        Rectangle2 rectangle2 = Rectangle2.fromLTRB(0, 0, imageDescriptorWidth & 0xFFFF, pixelsToDecode.getBottom());
        rectangle2.copyTo(pixelsToDecode);
        // For interlaced images the splitter is given the full descriptor width and height as well
        // as the decode area.
        if (isInterlace)
        {
            // interlaced data is split using the full descriptor size
            TileSplitter.splitIntoTiles(pixelsToDecode.copy(), imageDescriptorWidth & 0xFFFF, imageDescriptorHeight & 0xFFFF, rowDecoder);
        }
        else
        {
            TileSplitter.processTiles(pixelsToDecode.copy(), rowDecoder);
        }
    }

    /**
     * Sits between RowDecoder and the final consumer: receives cropped index bytes, prepares the
     * ARGB palette and hands conversion to PixelConverter.
     */
    private static class TransparencyFilter implements ByteSegmentHandler
    {
        private final SegmentHandler consumer;
        private final PaletteImage bitmap;
        /**
         * The requested rectangle; PixelConverter runs over its tiles and intersects each with the
         * emitted region.
         */
        private final Rectangle2 bounds = new Rectangle2();

        public TransparencyFilter(Rectangle2 rectangle, PaletteImage bitmap, SegmentHandler consumer)
        {
            rectangle.copyTo(this.bounds);
            this.bitmap = bitmap;
            this.consumer = consumer;
        }

        @Override
        public void emit(Rectangle2 rect, byte[] capturedContent, Point2 leftTop, Point2 rightBottom)
        {
            // The palette is fetched on each emit, so the transparency change below is applied to
            // every segment.
            int[] pal = bitmap.pixelsPalette.toArray();

            // set alpha to 0 (transparent color)
            if (bitmap.frame != null)
            {
                GraphicControlExtension graphicControlExtension = bitmap.frame.getGraphicControl();
                if (graphicControlExtension != null && graphicControlExtension.isTransparent())
                {
                    // The mask gives an unsigned index of 0 to 255; the upper bound check skips a
                    // transparent index beyond a short palette, such as 200 with a 16-entry
                    // palette.
                    int idx = graphicControlExtension.getTransparentColorIndex() & 0xFF;
                    if ((idx >= 0) && (idx < pal.length))
                    {
                        // Keeps RGB and zeroes the alpha byte, for example 0xFF112233 becomes
                        // 0x00112233.
                        pal[idx] = pal[idx] & 0x0FFFFFF;
                    }
                }
            }

            PixelConverter pixelConverter = new PixelConverter(capturedContent, rect.copy(), pal, consumer);
            // Tiles of the requested bounds that do not overlap the emitted rectangle give an
            // empty intersection in PixelConverter and produce no output.
            TileSplitter.processTiles(bounds.copy(), pixelConverter);
        }
    }

    /**
     * Maps one emitted block of index bytes to ARGB ints, one output segment per tile overlap.
     */
    private static class PixelConverter implements NodeWriter
    {
        private final byte[] region;
        private final SegmentHandler consumer;
        private final int[] palette;
        private Rectangle2 bounds;

        public PixelConverter(byte[] region, Rectangle2 rect, int[] pal, SegmentHandler consumer)
        {
            palette = pal;
            this.region = region;
            bounds = new Rectangle2();
            rect.copyTo(bounds);
            this.consumer = consumer;
        }

        @Override
        public void write(Rectangle2 rect)
        {
            Rectangle2 capturedPart = Rectangle2.intersect(bounds.copy(), rect.copy()).copy();

            if (!capturedPart.isEmpty())
            {
                int[] data = new int[capturedPart.getWidth() * capturedPart.getHeight()];

                for (int y = capturedPart.getTop(); y < capturedPart.getBottom(); y++)
                {
                    // region is row-major, bounds.getWidth() bytes per row, starting at the
                    // bounds' top-left. For bounds at (10,20) 30 wide, row y=22 and capture left
                    // 15 give 2*30+5 = 65.
                    int readingOffset = (y - bounds.getTop()) * bounds.getWidth() + (capturedPart.getLeft() - bounds.getLeft());
                    // The output buffer is row-major with the captured part's own width, starting
                    // at its top-left.
                    int writingOffset = (y - capturedPart.getTop()) * capturedPart.getWidth();

                    for (int x = 0; x < capturedPart.getWidth(); x++)
                    {
                        int colorIndex = region[x + readingOffset] & 0xFF;
                        // An index past the palette end is treated as corrupt data; with 16
                        // entries, byte 32 throws.
                        if (colorIndex >= palette.length)
                        {
                            throw new CommentParseException("Found inconsistency in image data. The image data contains a color index outside of the palette.");
                        }

                        data[x + writingOffset] = palette[colorIndex];
                    }
                }

                // The right-bottom point is exclusive, the same as the rectangle's right and
                // bottom.
                consumer.process(capturedPart.copy(), data, capturedPart.getLocation().copy(), new Point2(capturedPart.getRight(), capturedPart.getBottom()));
            }
        }
    }

    /**
     * Pulls exactly width*height index bytes per tile from the shared decompressor and emits the
     * part that falls inside the requested bounds.
     */
    private static class RowDecoder implements NodeWriter
    {
        private final DataDecompressor decompressor;
        private final ByteSegmentHandler consumer;
        private final IndexMap palette = null;
        private final ColorPalette2 colorPalette = null;
        private final int[] colors = null;
        private final byte indexValue = 0;
        private final int offset = 0;
        private final int count = 0;
        private final boolean flag = false;
        private final Rectangle2 bounds = new Rectangle2();

        public RowDecoder(DataDecompressor dataReader, ByteSegmentHandler consumer, Rectangle2 rect)
        {
            rect.copyTo(bounds);
            decompressor = dataReader;
            this.consumer = consumer;
        }

        /**
         * Tiles must arrive in the order their data lies in the stream, and each tile is read even
         * when it lies outside the bounds so the decompressor stays in step.
         */
        @Override
        public void write(Rectangle2 tile)
        {
            // create memory array for loading results
            int width = tile.getWidth();
            int height = tile.getHeight();
            int size = width * height;
            // A limit of zero or less means no limit; otherwise a tile bigger than the limit fails
            // before its buffer is allocated.
            if (MemoryBuffers.getAllocationLimit() > 0)
            {
                if (size > MemoryBuffers.getAllocationLimit())
                {
                    throw new OutOfMemoryException();
                }
            }

            Rectangle2 intersection = Rectangle2.intersect(tile.copy(), bounds.copy()).copy();
            byte[] memoryArray = new byte[size];

            byte[] capturedData = null;
            // A target buffer is allocated here only when the tile overlaps the bounds partly; for
            // a tile wholly inside, null is passed to copyPixelBytes.
            if ((intersection.getWidth() > 0) && (intersection.getHeight() > 0) && !intersection.equals(TypeHelper.box(tile)))
            {
                capturedData = new byte[intersection.getWidth() * intersection.getHeight()];
            }

            // load data to memory array
            ProcessingOptions options = decompressor.read(memoryArray, memoryArray.length).getResult();
            int readBytes = options.level;
            boolean success = options.enabled;

            // The tile must be filled exactly; a 100x8 tile that gets fewer than 800 bytes means
            // the pixel count is wrong.
            if ((readBytes != memoryArray.length) || !success)
            {
                throw new CommentParseException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }

            // A tile with no overlap has still been read to advance the stream, but nothing is
            // emitted for it.
            if ((intersection.getWidth() > 0) && (intersection.getHeight() > 0))
            {
                // Coordinates are made tile-relative for the copy, then shifted back to image
                // coordinates before emitting.
                Rectangle2 intersectionRelative = new Rectangle2(intersection.getLeft() - tile.getLeft(), intersection.getTop() - tile.getTop(), intersection.getWidth(), intersection.getHeight());
                byte[] capturedData1 = MemoryBuffers.copyPixelBytes(memoryArray, width, height, capturedData, intersectionRelative.copy(), false);

                intersectionRelative.offset(tile.getLocation().copy());
                consumer.emit(intersectionRelative.copy(), capturedData1, intersectionRelative.getLocation().copy(), new Point2(intersectionRelative.getRight(), intersectionRelative.getBottom()));
            }

        }
    }
}
