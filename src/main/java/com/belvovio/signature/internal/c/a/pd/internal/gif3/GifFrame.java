/*
 * Decodes one GIF frame's LZW-compressed palette indices from a stream and delivers them as
 * palette colors to a PixelSink. decodeFrame wraps the caller's sink in a FrameSink, and drawFrame
 * seeks to the frame's data, starts an LzwDecoder and lets RegionTiler drive a FrameDecoder over
 * the frame in tiles, using processRegionWithin when the frame is interlaced. FrameDecoder reads
 * each tile's indices in stream order, clips them to the requested rectangle and hands the visible
 * bytes to FrameSink. FrameSink optionally clears the alpha of the transparent palette entry, then
 * lets RowConverter map indices to colors and write them to the PixelSink.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif3;

import com.belvovio.signature.internal.c.a.pd.internal.codec2.LzwDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageDataException;
import com.belvovio.signature.internal.c.a.pd.internal.gifext.GifFrameEntry;
import com.belvovio.signature.internal.c.a.pd.internal.gifext.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedColorMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorLookup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RegionTiler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.raster.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;

public class GifFrame implements RasterLoader {
    private final BoundedStream stream;
    private final ColorPalette palette;
    private final int width;
    private final int height;
    private final int lzwMinCodeSize;
    /**
     * Stream position of this frame's LZW data. drawFrame seeks here on every call, so each decode
     * restarts from the beginning of the frame's data.
     */
    private final long offset;
    private final boolean interlaced;
    /**
     * May stay null. When it is set and its control block reports a transparent color, FrameSink
     * clears that palette entry's alpha. FrameSink reads it at decode time, so it must be set
     * before decodeFrame runs.
     */
    private GifFrameEntry graphicControl;


    /**
     * Rejects a null stream first and then a null palette, each with ArgumentNullException. The
     * dimensions and the LZW code size are stored as given.
     */
    public GifFrame(BoundedStream loadPixelsDataStream, long offset, boolean interlaced, ColorPalette pixelsPalette, int pixelsWidth, int pixelsHeight, int lzwMinCodeSize) {
        if (loadPixelsDataStream != null) {
            if (pixelsPalette != null) {
                this.offset = offset;
                this.stream = loadPixelsDataStream;
                this.palette = pixelsPalette;
                this.width = pixelsWidth;
                this.height = pixelsHeight;
                this.lzwMinCodeSize = lzwMinCodeSize;
                this.interlaced = interlaced;
                return;
            } else {
                throw new ArgumentNullException("pixelsPalette");
            }
        } else {
            throw new ArgumentNullException("loadPixelsDataStream");
        }
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    /**
     * This frame decodes only through decodeFrame and drawFrame. Pixel-source access and
     * decodeRegion both throw NotSupportedException.
     */
    @Override
    public ImageOptions getPixelSource() {
        throw new NotSupportedException();
    }

    public ColorPalette getPalette() {
        return this.palette;
    }

    @Override
    public void decodeRegion(Rectangle region, ImageOptions options, ByteSink sink) {
        throw new NotSupportedException();
    }

    public void setGraphicControl(GifFrameEntry graphicControl) {
        this.graphicControl = graphicControl;
    }

    @Override
    public void decodeFrame(Rectangle rect, PixelSink pixelSink) {
        // FrameSink keeps its own copy of rect as the area it fills, so the later rewrite of rect
        // inside drawFrame does not change it.
        FrameSink frameSink = new FrameSink(rect.Clone(), this, pixelSink);
        this.drawFrame(rect.Clone(), frameSink);
    }

    public void drawFrame(Rectangle rect, ByteSink sink) {
        this.stream.seek(this.offset, 0);
        LzwDecoder decoder = new LzwDecoder(this.stream, this.lzwMinCodeSize);
        decoder.prepare();
        // FrameDecoder is built from a clone taken before rect is rewritten below, so its clipping
        // bounds stay the region the caller asked for.
        FrameDecoder frameDecoder = new FrameDecoder(decoder, sink, rect.Clone());
        // Widens rect to the full frame width and moves its top to 0, keeping the caller's bottom.
        // Decoding therefore starts with the first row of the stream, and the rows above the
        // requested region are read and then clipped away. For example, a request for (10, 20, 30,
        // 5) in a 100-wide frame becomes (0, 0, 100, 25).
        Rectangle.fromLTRB(0, 0, TypeConverter.toInt(width, 8), rect.getBottom()).CopyTo(rect);
        if (interlaced) {
            RegionTiler.processRegionWithin(rect.Clone(), TypeConverter.toInt(width, 8), TypeConverter.toInt(height, 8), frameDecoder);
        } else {
            RegionTiler.processRegion(rect.Clone(), frameDecoder);
        }
    }

    /**
     * Maps int palette indices to single bytes. With a color table, each index goes through
     * CachedColorMap and then the table, and transparentIndex becomes transparentValue. Without a
     * table, the CachedColorMap result itself is narrowed to a byte.
     */
    private static class IndexedRowWriter implements PixelSink {
        private final ByteSink sink;
        private final ColorPalette palette;
        private final CachedColorMap indexReader;
        private final int[] colorTable;
        private final byte transparentValue;
        private final int transparentIndex;
        private boolean hasColorTable = true;

        public IndexedRowWriter(ByteSink sink, ColorPalette palette, int[] colorTable, byte transparentValue, int transparentValueIndex) {
            this.sink = sink;
            this.palette = palette;
            this.indexReader = new CachedColorMap(palette);
            this.colorTable = colorTable;
            this.transparentValue = transparentValue;
            this.transparentIndex = transparentValueIndex;
            // A null table switches writeRow to its second branch, which looks up colors directly
            // and never checks transparentIndex.
            if (colorTable == null) {
                this.hasColorTable = false;
            }
        }

        @Override
        public void writeRow(Rectangle rect, int[] row, Point rowStart, Point rowEnd) {
            byte[] pixels = new byte[row.length];
            if (this.hasColorTable) {
                for (int i = 0; i < row.length; ++i) {
                    // The transparent index is compared before any lookup, so it never goes
                    // through CachedColorMap or the color table.
                    if (row[i] == this.transparentIndex) {
                        pixels[i] = this.transparentValue;
                    } else {
                        pixels[i] = TypeConverter.toByte(this.colorTable[this.indexReader.lookup(row[i])], 9);
                    }
                }
            } else {
                for (int i = 0; i < row.length; ++i) {
                    pixels[i] = TypeConverter.toByte(this.indexReader.lookup(row[i]), 9);
                }
            }
            this.sink.onRows(rect.Clone(), pixels, rowStart.Clone(), rowEnd.Clone());
        }
    }

    /**
     * Each tile it receives consumes exactly width*height indices from the shared LzwDecoder. The
     * tiles must therefore arrive in the order their data was written.
     */
    private static class FrameDecoder implements RowDataSink {
        private final ColorPalette palette = null;
        private final ColorLookup colorLookup = null;
        private final int[] colorTable = null;
        private final byte blockType = 0;
        private final int frameIndex = 0;
        private final int lastIndex = 0;
        private final boolean interlaced = false;
        private final Rectangle bounds = new Rectangle();
        private final LzwDecoder decoder;
        private final ByteSink sink;

        public FrameDecoder(LzwDecoder decoder, ByteSink sink, Rectangle rect) {
            rect.CopyTo(bounds);
            this.decoder = decoder;
            this.sink = sink;
        }

        @Override
        public void processRows(Rectangle rect) {
            int width = rect.getWidth();
            int height = rect.getHeight();
            int bufferLength = width * height;
            // A maximum size of zero or less means no limit. Otherwise any tile whose index count
            // is larger than the maximum fails before anything is allocated or decoded.
            if (BufferAllocator.getMaxSize() > 0) {
                if (bufferLength > BufferAllocator.getMaxSize()) {
                    throw new FrameworkException();
                }
            }
            // The part of this tile that falls inside the requested bounds. It may be empty when
            // the tile lies wholly above or outside the request.
            Rectangle clippedRect = Rectangle.intersect(rect.Clone(), bounds.Clone()).Clone();
            byte[] row = new byte[bufferLength];
            byte[] buffer = null;
            // A separate copy buffer is allocated only for a partial overlap. It stays null when
            // the tile lies wholly inside the bounds or wholly outside them.
            if (clippedRect.getWidth() > 0 && clippedRect.getHeight() > 0) {
                if (!clippedRect.equals(TypeConverter.toObject(rect))) {
                    buffer = new byte[clippedRect.getWidth() * clippedRect.getHeight()];
                }
            }
            // Indices are decoded even when nothing of the tile is visible. Without this, the next
            // tile would start at the wrong place in the stream.
            TextMarker decodedAmount = decoder.decode(row, row.length).Clone();
            int count = decodedAmount.count;
            // A short read, or a decode result whose flag is unset, ends in ImageDataException.
            if (row.length == count && decodedAmount.flag) {
                if (clippedRect.getWidth() > 0 && clippedRect.getHeight() > 0) {
                    // Converts the clipped area to coordinates relative to the tile so copyRegion
                    // can pick it out of row, and Offset then moves it back to frame coordinates.
                    // For example, tile (0, 10, 100, 5) and bounds (20, 12, 50, 10) clip to (20,
                    // 12, 50, 3), giving inner (20, 2, 50, 3) and then (20, 12, 50, 3) again.
                    Rectangle innerRect = new Rectangle(clippedRect.getLeft() - rect.getLeft(), clippedRect.getTop() - rect.getTop(), clippedRect.getWidth(), clippedRect.getHeight());
                    byte[] visibleRows = BufferAllocator.copyRegion(row, width, height, buffer, innerRect.Clone(), false);
                    innerRect.Offset(rect.getLocation().Clone());
                    sink.onRows(innerRect.Clone(), visibleRows, innerRect.getLocation().Clone(), new Point(innerRect.getRight(), innerRect.getBottom()));
                }
                return;
            }
            throw new ImageDataException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
        }
    }

    /**
     * Receives clipped index blocks from FrameDecoder and turns each one into colors for the
     * PixelSink.
     */
    private static class FrameSink implements ByteSink {
        private final PixelSink rowSink;
        private final GifFrame owner;
        private final Rectangle bounds = new Rectangle();
        private DecodeOptions transparency;

        public FrameSink(Rectangle rect, GifFrame owner, PixelSink rowSink) {
            rect.CopyTo(bounds);
            this.owner = owner;
            this.rowSink = rowSink;
        }

        @Override
        public void onRows(Rectangle rect, byte[] indexBuffer, Point rowStart, Point rowEnd) {
            // The transparency edit below is applied to the array that getEntries returns, and
            // RowConverter reads its colors from that same array.
            int[] entries = this.owner.palette.getEntries();
            if (this.owner.graphicControl != null) {
                GraphicControlExtension ge = this.owner.graphicControl.getGraphicControlBlock();
                if (ge != null) {
                    if (ge.hasTransparentColor()) {
                        int index = TypeConverter.toInt(ge.getTransparentIndex(), 6);
                        // An index outside the palette is ignored, so no entry loses its alpha in
                        // that case.
                        if (index >= 0 && index < entries.length) {
                            // Clear the alpha channel of the transparent palette entry.
                            entries[index] &= 16777215;
                        }
                    }
                }
            }
            // Tiles the whole requested area again. RowConverter drops every tile part that lies
            // outside the block rect, so only the pixels just decoded are written.
            RowConverter converter = new RowConverter(indexBuffer, rect.Clone(), entries, this.rowSink);
            RegionTiler.processRegion(bounds.Clone(), converter);
        }

        /**
         * This path is not supported and always throws.
         */
        @Override
        public void onRowsWithTransparency(Rectangle rect, byte[] indexBuffer, Point rowStart, Point rowEnd, DecodeOptions transparency) {
            throw new NotSupportedException();
        }
    }

    /**
     * Maps each byte index in a block to a palette color. The block uses its rectangle's width as
     * its row stride, and the output uses the clipped width.
     */
    private static class RowConverter implements RowDataSink {
        private final byte[] indexBuffer;
        private final PixelSink sink;
        private final int[] palette;
        private Rectangle bounds = new Rectangle();

        public RowConverter(byte[] indexBuffer, Rectangle rect, int[] palette, PixelSink sink) {
            this.palette = palette;
            this.indexBuffer = indexBuffer;
            rect.CopyTo(bounds);
            this.sink = sink;
        }

        @Override
        public void processRows(Rectangle rect) {
            // Only the overlap between the decoded block and the current tile is written. A tile
            // that does not overlap produces no writeRow call.
            Rectangle clippedRect = Rectangle.intersect(bounds.Clone(), rect.Clone()).Clone();
            if (!clippedRect.isEmpty()) {
                int[] pixels = new int[clippedRect.getWidth() * clippedRect.getHeight()];
                for (int y = clippedRect.getTop(); y < clippedRect.getBottom(); ++y) {
                    // Start of the clipped part of the row in the index buffer, which uses its
                    // rectangle's width as stride. For example, top 0, left 0, width 100, y = 5
                    // and a clipped left of 3 give 503.
                    int pixelsShift = (y - bounds.getTop()) * bounds.getWidth() + (clippedRect.getLeft() - bounds.getLeft());
                    // Start of row y in the output, which is packed with the clipped width as its
                    // stride. For example, a clipped top of 4, width 20 and y = 6 give 40.
                    int pixelShift = (y - clippedRect.getTop()) * clippedRect.getWidth();
                    for (int x = 0; x < clippedRect.getWidth(); ++x) {
                        int colorIndex = TypeConverter.toInt(this.indexBuffer[x + pixelsShift], 6);
                        // An index past the end of the palette gives 0 rather than an exception.
                        pixels[x + pixelShift] = colorIndex < this.palette.length ? this.palette[colorIndex] : 0;
                    }
                }

                this.sink.writeRow(clippedRect.Clone(), pixels, clippedRect.getLocation().Clone(), new Point(clippedRect.getRight(), clippedRect.getBottom()));
            }
        }
    }
}
