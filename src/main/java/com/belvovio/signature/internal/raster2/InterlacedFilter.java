/*
 * Forwards image regions to a ResultSink after shifting them by the offset between the raster's
 * canvas rectangle and the image region. In interlaced mode it requires one fixed region width and
 * rows arriving top to bottom, and counts the rows already emitted in rowsDone. Gaps before an
 * incoming region are filled with zero-byte rows, and regions narrower than the full width are
 * copied into a zero-padded full-width buffer. flush pads the rows still missing at the bottom,
 * and releasing the filter flushes the sink when it is a ByteRegionWriter. When the image region
 * equals the canvas, interlacing is switched off and regions pass straight through.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

public class InterlacedFilter extends DisposableBase implements ResultSink
{
    private final Rect2 region=new Rect2();

    private IntPoint offset = new IntPoint();

    private boolean interlaced = false;

    private ResultSink sink;

    private int bytesPerPixel = 0;

    /**
     * Rows already sent, counted from the top of region; the next interlaced write must start
     * exactly here.
     */
    private int rowsDone = 0;

    /**
     * Width of the first interlaced region, -1 until then; later regions must match it.
     */
    private int lineWidth = -1;

    public InterlacedFilter(RasterImageBase raster,ContextState imageState,Rect2 imageRegion,ResultSink sink)
    {
        this(raster, imageState, imageRegion.asRect(),sink,false);
    }

    public InterlacedFilter(RasterImageBase raster,ContextState imageState,Rect2 imageRegion,ResultSink sink,boolean interlaced)
    {
        Rect2 canvasRegion=raster.getColorModel().asRect();
        // Example: canvas left 0 and image left 10 give deltaX -10, so an incoming region at left
        // 15 is forwarded at left 5.
        int deltaX=canvasRegion.getLeft() - imageRegion.getLeft();
        int deltaY=canvasRegion.getTop() - imageRegion.getTop();
        offset=new IntPoint(deltaX,deltaY);
        imageRegion.copyTo(region);
        this.interlaced = canvasRegion.equals(imageRegion.asRect()) ? false : interlaced;
        this.initialize(raster, imageRegion.asRect(), sink, imageState);
    }

    public final void write(Rect2 region,byte[] data,IntPoint srcOffset,IntPoint dstOffset,FillSettings fillSettings)
    {
        throw new NotImplementedException2();
    }
    public final void write(Rect2 region,byte[] data,IntPoint srcOffset,IntPoint dstOffset)
    {
        // The caller's region object is shifted in place before use.
        region.setLeft(region.getLeft()+offset.getX());
        region.setTop(region.getTop()+offset.getY());

        if (interlaced)
        {
            // Bytes per pixel come from the data size; for example, 300 bytes for a 10 x 10 region
            // gives 3. Blank rows reuse this value.
            bytesPerPixel = data.length / (region.getWidth() * region.getHeight());
            // Gap rows are written first, so rowsDone equals the region top when writeRows checks
            // it.
            flushPendingRows(region.asRect());
            writeRows(region.asRect(), data, srcOffset.copy(), dstOffset.copy());
        }
        else
        {
            sink.write(region.asRect(), data, srcOffset.copy(), dstOffset.copy());
        }
    }

    public final void flush()
    {
        // Pads from rowsDone to the full height; for example, rowsDone 6 of height 10 emits one
        // blank block of 4 rows.
        if (interlaced && rowsDone < region.getHeight())
        {
            writeBlankRows( new Rect2(0, rowsDone, region.getWidth(), region.getHeight() - rowsDone).asRect());
        }
    }

    @Override
    protected void releaseManagedResources() {

        // Only a ByteRegionWriter sink is flushed and its reference dropped before the base
        // release.
        if (TypeHelper.isInstanceOf(sink, ByteRegionWriter.class))
        {
            ((ByteRegionWriter)sink).flush();
            sink = null;
        }
        super.releaseManagedResources();
    }

    private void flushPendingRows(Rect2 region)
    {
        if (lineWidth < 0)
        {
            lineWidth = region.getWidth();
        }
        else if (lineWidth != region.getWidth())
        {
            throw new XmpBaseException("Support only interlaced processing.");
        }

        // Example: rowsDone 4 and a region starting at row 7 emit blank rows 4 to 6 first. A
        // region starting above rowsDone is left for writeRows to reject.
        if (rowsDone < region.getTop())
        {
            writeBlankRows( new Rect2(0, rowsDone, this.region.getWidth(), region.getTop() - rowsDone).asRect());
        }
    }

    private void writeRows(Rect2 region,byte[] data,IntPoint srcOffset,IntPoint dstOffset)
    {


        if (rowsDone != region.getTop())
        {
            throw new XmpBaseException("Incorrect current bottom.");
        }

        // A narrower region is placed into a full-width buffer: each row gets leftMargin bytes,
        // the data, then rightMargin bytes, and the margins stay zero because the new array starts
        // zeroed.
        if (region.getWidth() < this.region.getWidth())
        {
            Rect2 interlacedRegion = new Rect2(0, rowsDone, this.region.getWidth(), region.getHeight());
            byte[] interlacedData = new byte[interlacedRegion.getWidth() * interlacedRegion.getHeight() * bytesPerPixel];

            int dstPos = 0;
            int srcPos = 0;
            int leftMargin = region.getLeft() * bytesPerPixel;
            int dataWidth = region.getWidth() * bytesPerPixel;
            int rightMargin = (this.region.getRight() - (region.getRight() - offset.getX())) * bytesPerPixel;

            for (int index = 0; index < region.getHeight(); index++)
            {
                dstPos += leftMargin;
                System.arraycopy(data,srcPos, interlacedData, dstPos, dataWidth);

                dstPos += dataWidth + rightMargin;
                srcPos += dataWidth;
            }

            // The widened block is sent as full-width rows starting at rowsDone, with its
            // bottom-right corner as the destination offset.
            sink.write(interlacedRegion.asRect(), interlacedData, interlacedRegion.getLocation().copy(), new IntPoint(interlacedRegion.getRight(), interlacedRegion.getBottom()));
        }
        else
        {
            sink.write(region.asRect(), data, srcOffset.copy(), dstOffset.copy());
        }
        rowsDone += region.getHeight();
    }

    private void writeBlankRows(Rect2 emptyRegion)
    {


        // A newly allocated array is all zeros, so the sink receives blank rows across the full
        // width.
        byte[] data = new byte[emptyRegion.getWidth() * emptyRegion.getHeight() * bytesPerPixel];
        sink.write(emptyRegion.asRect(), data, emptyRegion.getLocation().copy(), new IntPoint(emptyRegion.getRight(), emptyRegion.getBottom()));

        rowsDone += emptyRegion.getHeight();
    }

    private void initialize(RasterImageBase raster,Rect2 region,ResultSink sink,ContextState imageState)
    {
        this.sink = sink;
    }
}
