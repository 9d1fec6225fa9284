/*
 * Decodes one LZW-compressed frame of palette indices from a fixed stream offset and delivers it
 * as ARGB pixels. submit wraps the caller's IntPixelProcessor in a FrameForwarder and calls
 * decodePixels, which seeks the stream, starts a new LzwDecoder and hands a DecompressingRowReader
 * to ImageDataWriter over a rectangle running from column 0 and row 0 to the full frame width and
 * the requested bottom. The reader decodes each area it is given, keeps the part inside the
 * requested rectangle and passes those index bytes to the forwarder. The forwarder maps them
 * through the palette, with the transparent entry's alpha cleared, using an IndexedRowMapper that
 * finally feeds the processor.
 */
package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.c.a.b.internal.compression.LzwDecoder;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.gif.extensions.GifFrame;
import com.belvovio.signature.internal.gif.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AdaptiveIndexCache;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArgbColorPalette;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageDataWriter;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PaletteImageLoader implements AsyncSubmitter
{
    /**
     * Seeked to streamOffset at the start of every decodePixels call, so its position afterward is
     * wherever the decoding stopped.
     */
    private final OffsetStream stream;
    private final IndexedPalette palette;
    private final int frameWidth;
    private final int frameHeight;
    private final int codeSize;
    /**
     * Selects which ImageDataWriter.process overload decodePixels uses: the one given the frame
     * width and height, or the one without them.
     */
    private final boolean positioned;
    private final long streamOffset;
    /**
     * The only mutable field; it may be null, in which case no palette entry is made transparent.
     * FrameForwarder reads it while the pixels are delivered, so a value set here takes effect for
     * later submit calls.
     */
    private GifFrame frameOptions;

    /**
     * Only stream and palette are null-checked; width and height are stored as given and masked to
     * 16 bits where they are used.
     */
    public PaletteImageLoader(OffsetStream stream, long streamOffset, boolean positioned, IndexedPalette palette,
                              int frameWidth, int frameHeight, int codeSize)
    {
        if (stream == null)
        {
            throw new ArgumentNullException2("loadPixelsDataStream");
        }

        if (palette == null)
        {
            throw new ArgumentNullException2("pixelsPalette");
        }

        this.streamOffset = streamOffset;
        this.stream = stream;
        this.palette = palette;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.codeSize = codeSize;
        this.positioned = positioned;
    }

    public boolean isReady()
    {
        return false;
    }

    public ColorPalette2 getState()
    {
        throw new NotImplementedException2();
    }

    public IndexedPalette getPalette()
    {
        return this.palette;
    }

    public void runAsync(Rectangle2 area, ColorPalette2 state, BytePixelCallback callback)
    {
        throw new NotImplementedException2();
    }

    public void setFrameOptions(GifFrame frameOptions)
    {
        this.frameOptions = frameOptions;
    }

    public void submit(Rectangle2 area, IntPixelProcessor processor)
    {
        // Copied because decodePixels widens the rectangle it receives in place; FrameForwarder
        // copies it again in its constructor, before that widening, so it keeps the requested
        // area.
        final Rectangle2 bounds = area.copy();
        FrameForwarder forwarder = new FrameForwarder(bounds, this, processor);
        decodePixels(bounds, forwarder);
    }

    public void decodePixels(Rectangle2 area, BytePixelCallback sink)
    {
        // Restarting from the saved offset with a new decoder makes each call decode the frame
        // from its first index, independent of earlier calls.
        this.stream.seek(streamOffset, 0);

        LzwDecoder decoder = new LzwDecoder(this.stream, codeSize);
        decoder.initialize();

        // The reader gets a copy taken before the widening below, so it clips decoded rows to the
        // requested area.
        DecompressingRowReader reader = new DecompressingRowReader(decoder, sink, area.copy());
        // LZW data can only be decoded in sequence, so the area is widened to start at row 0 and
        // span the whole frame width down to the requested bottom. With frameWidth 100 and a
        // request at x 10, y 20 of size 30 by 5, the reader keeps (10,20)-(40,25) while
        // ImageDataWriter is driven over (0,0)-(100,25). The mask reads the width as an unsigned
        // 16-bit value.
        final Rectangle2 geoData = Rectangle2.fromLTRB(0, 0, this.frameWidth & 0xffff, area.getBottom());
        geoData.copyTo(area);

        if (positioned)
        {
            ImageDataWriter.process(area.copy(), this.frameWidth & 0xffff, this.frameHeight & 0xffff, reader);
        }
        else
        {
            ImageDataWriter.process(area.copy(), reader);
        }
    }

    /**
     * Bridges decoded index bytes to the caller's IntPixelProcessor, keeping its own copy of the
     * requested rectangle.
     */
    private static class FrameForwarder implements BytePixelCallback
    {
        private final IntPixelProcessor pixelSink;
        private final PaletteImageLoader owner;
        private final Rectangle2 bounds;
        private ImageData2 context;

        public FrameForwarder(Rectangle2 frameBounds, PaletteImageLoader owner, IntPixelProcessor pixelSink)
        {
            this.bounds = new Rectangle2();

            frameBounds.copyTo(this.bounds);
            this.owner = owner;
            this.pixelSink = pixelSink;
        }

        public void processBytes(Rectangle2 area, byte[] bytes, IntPoint start, IntPoint end)
        {
            // The transparency edit below writes into this array as it is returned by getIndices.
            int[] colors = this.owner.palette.getIndices();
            if (owner.frameOptions != null)
            {
                GraphicControlExtension control = owner.frameOptions.getGraphicControlExtension();
                if (control != null && control.getTransparencyFlag())
                {
                    // The mask reads the index byte as unsigned, 0 to 255; the upper bound check
                    // leaves the colours unchanged when the palette has no entry at that index.
                    int index = control.getTransparentColorIndex() & 0xff;
                    if (index >= 0 && index < colors.length)
                    {
                        // Clears only the alpha byte, so 0xFF336699 becomes 0x00336699: the colour
                        // is kept, but the entry becomes fully transparent.
                        colors[index] &= 0xffffff;
                    }
                }
            }

            // area is the absolute rectangle the bytes cover; the mapper converts to ARGB only the
            // part that overlaps this forwarder's bounds.
            IndexedRowMapper mapper = new IndexedRowMapper(bytes, area.copy(), colors, this.pixelSink);
            ImageDataWriter.process(this.bounds.copy(), mapper);
        }

        public void processBytesWithOptions(Rectangle2 area, byte[] bytes, IntPoint start, IntPoint end, ImageData2 options)
        {
            throw new NotImplementedException2();
        }
    }

    private static class PaletteMapper implements IntPixelProcessor
    {
        private final BytePixelCallback sink;
        private final IndexedPalette palette;
        private final AdaptiveIndexCache colorIndexer;
        private final int[] colorMap;
        private final byte transparentValue;
        private final int transparentIndex;
        private boolean hasColorMap = true;

        public PaletteMapper(BytePixelCallback sink, IndexedPalette palette, int[] colorMap, byte transparentValue, int transparentIndex)
        {
            this.sink = sink;
            this.palette = palette;
            this.colorIndexer = new AdaptiveIndexCache(palette);
            this.colorMap = colorMap;
            this.transparentValue = transparentValue;
            this.transparentIndex = transparentIndex;
            if (this.colorMap == null)
            {
                this.hasColorMap = false;
            }
        }

        public void processIntPixels(Rectangle2 area, int[] pixels, IntPoint start, IntPoint end)
        {
            byte[] indices = new byte[pixels.length];
            if (this.hasColorMap)
            {
                for (int i = 0; i < pixels.length; i++)
                {
                    if (pixels[i] == this.transparentIndex)
                    {
                        indices[i] = this.transparentValue;
                    }
                    else
                    {
                        indices[i] = (byte) colorMap[this.colorIndexer.indexOfValue(pixels[i])];
                    }
                }
            }
            else
            {
                for (int i = 0; i < pixels.length; i++)
                {
                    indices[i] = (byte) this.colorIndexer.indexOfValue(pixels[i]);
                }
            }
            this.sink.processBytes(area.copy(), indices, start.copy(), end.copy());
        }
    }

    /**
     * Preparable that pulls indices out of the shared decoder for each area and forwards only the
     * part inside the requested bounds to the sink.
     */
    private static class DecompressingRowReader implements Preparable
    {
        private final LzwDecoder decoder;
        private final BytePixelCallback sink;
        private final IndexedPalette palette = null;
        private final ArgbColorPalette colorModel = null;
        private final int[] colors = null;
        private final byte transparentValue = 0;
        private final int transparentIndex = 0;
        private final int bitDepth = 0;
        private final boolean hasColorMap = false;
        private final Rectangle2 bounds;

        public DecompressingRowReader(LzwDecoder decoder, BytePixelCallback sink, Rectangle2 frameBounds)
        {
            this.bounds = new Rectangle2();

            frameBounds.copyTo(this.bounds);
            this.decoder = decoder;
            this.sink = sink;
        }

        public void prepare(Rectangle2 area)
        {
            final int width = area.getWidth();
            final int height = area.getHeight();
            // One byte per pixel, so an area of 100 by 25 needs 2500 bytes; a maximum of zero or
            // less from BufferFactory means no limit is applied.
            final int count = width * height;
            if (BufferFactory.getMaxBufferSize() > 0 && count > BufferFactory.getMaxBufferSize())
            {
                throw new OutOfMemoryException2();
            }

            final Rectangle2 clipped = Rectangle2.intersect(area.copy(), this.bounds.copy()).copy();
            final byte[] buffer = new byte[count];

            byte[] clippedBuffer = null;
            // A separate destination is allocated only when the visible part is non-empty and
            // differs from the whole area; otherwise null is passed to copyRegion.
            if (clipped.getWidth() > 0 && clipped.getHeight() > 0 && !clipped.equals(TypeHelper.box(area)))
            {
                clippedBuffer = new byte[clipped.getWidth() * clipped.getHeight()];
            }

            // The decoder is shared by every call, so each call consumes the next count indices
            // after those already taken; a short or unfinished decode means the data holds fewer
            // pixels than the area needs, and an ImageException2 is thrown.
            final ImageOptions result = decoder.decode(buffer, buffer.length).getResult();
            final int written = result.bytesRead;
            if (buffer.length != written || !result.completed)
            {
                throw new ImageException2("Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }

            if (clipped.getWidth() > 0 && clipped.getHeight() > 0)
            {
                // offsetArea is the visible part relative to the buffer: with area at (0,10) and
                // clipped at (10,20), it starts at (10,10) in the buffer and is shifted back to
                // (10,20) before being sent, together with its exclusive bottom-right corner.
                final Rectangle2 offsetArea = new Rectangle2(clipped.getLeft() - area.getLeft(), clipped.getTop() - area.getTop(), clipped.getWidth(), clipped.getHeight());
                final byte[] pixels = BufferFactory.copyRegion(buffer, width, height, clippedBuffer, offsetArea.copy(), false);
                offsetArea.offsetPoint(area.getLocation().copy());
                this.sink.processBytes(offsetArea.copy(),
                        pixels,
                        offsetArea.getLocation().copy(),
                        new IntPoint(offsetArea.getRight(), offsetArea.getBottom()));
            }
        }
    }

    /**
     * Preparable that turns index bytes covering frameBounds into ARGB values for each requested
     * area, through a colour table indexed by the byte.
     */
    private static class IndexedRowMapper implements Preparable
    {
        private final byte[] indexedPixels;
        private final IntPixelProcessor pixelSink;
        private final int[] colors;
        private Rectangle2 frameBounds = new Rectangle2();

        public IndexedRowMapper(byte[] indexedPixels, Rectangle2 bounds, int[] colors, IntPixelProcessor pixelSink)
        {
            this.colors = colors;
            this.indexedPixels = indexedPixels;
            bounds.copyTo(this.frameBounds);
            this.pixelSink = pixelSink;
        }

        public void prepare(Rectangle2 area)
        {
            final Rectangle2 clipped = Rectangle2.intersect(this.frameBounds.copy(), area.copy()).copy();

            // An area that does not overlap the decoded bytes produces no call to the pixel sink.
            if (clipped.isEmpty())
            {
                return;
            }

            final int[] pixels = new int[clipped.getWidth() * clipped.getHeight()];
            for (int y = clipped.getTop(); y < clipped.getBottom(); y++)
            {
                // Offset of the row's first visible byte within the index data: with frameBounds
                // at (10,20) and 30 wide and clipped at (15,22), the row at y 22 starts at 2 * 30
                // + 5 = 65.
                final int srcRow = (y - this.frameBounds.getTop()) * this.frameBounds.getWidth()
                        + (clipped.getLeft() - this.frameBounds.getLeft());
                final int dstRow = (y - clipped.getTop()) * clipped.getWidth();
                for (int x = 0; x < clipped.getWidth(); x++)
                {
                    // Each byte is read as unsigned, 0 to 255; an index at or beyond the colour
                    // table's length throws ArrayIndexOutOfBoundsException.
                    pixels[x + dstRow] = this.colors[this.indexedPixels[x + srcRow] & 0xff];
                }
            }
            // Delivers the clipped rectangle, its top-left point and its exclusive bottom-right
            // corner together with the row-major ARGB values.
            this.pixelSink.processIntPixels(clipped.copy(),
                    pixels,
                    clipped.getLocation().copy(),
                    new IntPoint(clipped.getRight(), clipped.getBottom()));
        }
    }
}
