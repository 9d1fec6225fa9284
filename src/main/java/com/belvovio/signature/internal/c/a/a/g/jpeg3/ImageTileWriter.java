/*
 * A PixelSink that collects decoded pixels for one rectangle and encodes them once it holds the
 * whole rectangle. writeRegion either encodes a full-size delivery at once, or copies partial
 * regions into a canvas created on first use and encodes when the bottom-right piece arrives.
 * writeDecodedTiles splits the interleaved bytes into per-component planes with ImageDecomposer.
 * writeTiles then emits the frame header and scans through a SegmentWriter. The canvas belongs to
 * this object and is freed by releaseManagedResources.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.codecs.imaging.core.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;

/// <summary>
/// Class for writing tiles into JPEG output stream
/// </summary>
public class ImageTileWriter extends DisposableBase implements PixelSink
{
    private final JpegOutputStream outputTarget;
    private final ComponentLayout info;
    /**
     * This object keeps its own rectangle, which copyTo fills in the constructor.
     */
    private final Rectangle2 bounds = new Rectangle2();
    private final MemoryScope codec;
    /**
     * This is the interleaved accumulation buffer, bounds width * pixelCount by bounds height
     * bytes, created on the first partial region.
     */
    private ByteRegionBuffer canvas;

    public ImageTileWriter(JpegOutputStream outputStream, ComponentLayout info, Rectangle2 tileRegion, MemoryScope codec)
    {
        this.outputTarget = outputStream;
        this.info = info;
        tileRegion.copyTo(bounds);
        this.codec = codec;
    }

    /**
     * The frame header is added before any scan and nothing is written until writeAll, with
     * offsets[i] belonging to tiles[i] for component i.
     */
    public static void writeTiles(ByteBuffer2[] tiles, int[] offsets, JpegOutputStream output, ComponentLayout info)
    {
        SegmentWriter writer = new SegmentWriter(output);
        int componentCount = info.getPixelCount();
        writer.addSegment(MarkerSegment.createFrameHeader(info.getXFactor(), info.getYFactor(), info.getTileWidth(), componentCount,
                info.getPrimaryBytes(), info.getSecondaryBytes()));

        if (info.getInterleave() == 0)
        {
            for (int i = 0; i < componentCount; i++)
            {
                writer.addSingleScan(i, tiles[i], offsets[i], info);
            }
        }
        else
        {
            writer.addMultiScan(tiles, offsets, info);
        }

        writer.writeAll();
    }

    @Override
    public void writeRegionWithOptions(Rectangle2 srcRect, byte[] sourceBuffer, Point2 dstPoint, Point2 bufferSize, LoadContext bufferSourceOptions)
    {
        // This sink accepts no load options.
        throw new NotSupportedException2();
    }

    @Override
    public void writeRegion(Rectangle2 rect, byte[] sourceBuffer, Point2 dstPoint, Point2 bufferSize)
    {
        // Pieces must arrive so that the one ending at the right and bottom edges of bounds comes
        // last, because that piece triggers encoding of the canvas.
        if (Rectangle2.equal(rect, bounds))
        {
            writeDecodedTiles(new ByteArray(sourceBuffer));
        }
        else
        {
            copyRegionToBuffer(sourceBuffer, rect);
            boolean isLast = rect.getRight() == bounds.getRight() && rect.getBottom() == bounds.getBottom();
            if (isLast)
            {
                writeDecodedTiles(canvas);
            }
        }
    }

    @Override
    protected void releaseManagedResources()
    {
        if (canvas != null)
        {
            canvas.dispose();
            canvas = null;
        }

        super.releaseManagedResources();
    }

    private void copyRegionToBuffer(byte[] source, Rectangle2 rect)
    {
        if (canvas == null)
        {
            canvas = codec.createByteCollection(new Rectangle2(Point2.emptyCopy(), new Size2(bounds.getWidth() * info.getPixelCount(), bounds.getHeight())));
        }

        int y;
        int rectHeight = rect.getHeight();
        // A piece spanning the full width is contiguous in the canvas, so with bounds width 100,
        // pixelCount 3 and a piece starting 20 rows down, it goes to offset 20 * 100 * 3 = 6000 in
        // one copy.
        if (rect.getLeft() == bounds.getLeft() && rect.getWidth() == bounds.getWidth())
        {
            ByteRegionBuffer.copy(new ByteArray(source), 0L, canvas, (rect.getTop() - bounds.getTop()) * rect.getWidth() * info.getPixelCount(),
                    rect.getWidth() * rectHeight * info.getPixelCount());

        }
        else
        {
            // Otherwise each row is copied separately, and the source is read as rows of rect
            // width * pixelCount bytes; with bounds at 0,0, width 100, pixelCount 3 and a piece at
            // left 40, top 10, row 0 lands at (10 * 100 + 40) * 3 = 3120.
            for (y = 0; y < rectHeight; y++)
            {
                ByteRegionBuffer.copy(new ByteArray(source), y * rect.getWidth() * info.getPixelCount(), canvas,
                        ((rect.getTop() + y - bounds.getTop()) * bounds.getWidth() + rect.getLeft() - bounds.getLeft()) * info.getPixelCount(),
                        rect.getWidth() * info.getPixelCount());
            }
        }
    }

    private void writeDecodedTiles(ByteBuffer2 tiles)
    {
        ImageDecomposer decomposer = new ImageDecomposer();
        decomposer.setReference(codec);
        // The decomposer allocates its planes from the same MemoryScope as the canvas.
        ByteRegionBuffer[] components = decomposer.decodeTiles(tiles, 0, info, bounds.copy());
        ByteBuffer2[] toWrite = new ByteBuffer2[components.length];
        for (int i = 0; i < components.length; i++)
        {
            toWrite[i] = components[i];
        }

        // Every scan offset passed here is zero.
        writeTiles(toWrite, new int[info.getPixelCount()], outputTarget, info);

        // The planes are disposed only after writeTiles returns.
        for (ByteRegionBuffer comp : components)
        {
            comp.dispose();
        }
    }
}
