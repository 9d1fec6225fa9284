/*
 * Stores ARGB int pixels, set by writeArgbPixels, and raw bytes, set by setRawData, then serves
 * them through render and renderRaw. Each call wraps the relevant array in a fresh PixelBuffer,
 * together with the current PathData context. Each render method throws InvalidOperationException
 * if its array has not been supplied first. render wraps the caller's visitor in a drawer or
 * processor configured with the options from setOptions. PixelRegionTiler then drives the buffer's
 * Renderer over the rectangle, and the wrapper is disposed afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.CompositeHandler;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pixels2.BoundedPixelProcessor;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.ChartGeometry;
import com.belvovio.signature.internal.pixels2.ClippedPixelDrawer;
import com.belvovio.signature.internal.pixels2.DrawAction;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.RasterOptions;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.util2.TypeHelper;

public class RasterImage2 extends ChartGeometry implements CompositeHandler
{
    /**
     * Handed to every PixelBuffer built here; when null, PixelBuffer skips remapping the int
     * pixels.
     */
    private PathData context;
    /**
     * Stored by reference; render remaps it in place through the context, so its contents change
     * after rendering.
     */
    private int[] argbPixels;
    private byte[] rawData = null;
    /**
     * Null until setOptions is called; passed as is to whichever visitor wrapper render builds.
     */
    private RasterOptions saveOptions;

    public RasterImage2(PathData context)
    {
        this.setContext(context);
    }

    public final PathData getContext()
    {
        return this.context;
    }

    @Override
    public final void setContext(PathData value)
    {
        this.context = value;
    }

    @Override
    public final boolean isReady()
    {
        // Only the raw bytes count here; ARGB pixels supplied through writeArgbPixels do not make
        // the image ready.
        return this.rawData != null;
    }

    @Override
    public boolean isReadOnly()
    {
        throw new NotImplementedException();
    }

    @Override
    public final void renderRaw(Rectangle2 rect, RenderParams saveParams, ByteArrayVisitor visitor)
    {
        if (this.rawData == null)
        {
            throw new InvalidOperationException("Method saveRawData must be called before this method to initialize pixels");
        }

        // A new buffer is built on every call, so it always sees the current rawData and context.
        new PixelBuffer(this.rawData, this.getContext()).renderRaw(rect, saveParams, visitor);
    }

    public final CompositeHandler setOptions(RasterOptions source)
    {
        this.saveOptions = source;
        // Returns this so the call can be chained.
        return this;
    }

    @Override
    public final void render(Rectangle2 rect, IntArrayVisitor source)
    {
        if (this.argbPixels == null)
        {
            throw new InvalidOperationException("Method saveArgb32Pixels must be called before this method to initialize pixels");
        }

        PixelBuffer buffer = new PixelBuffer(this.argbPixels, this.getContext());
        // A null result means source is used only as an int visitor.
        LongArrayVisitor longAdapter = TypeHelper.tryCast(source, LongArrayVisitor.class);
        // A non-null long view selects BoundedPixelProcessor; otherwise ClippedPixelDrawer wraps
        // the plain int visitor.
        IntArrayVisitor visitor = longAdapter == null ? new ClippedPixelDrawer(this.saveOptions, source) : new BoundedPixelProcessor(this.saveOptions, longAdapter);
        try
        {
            // The tiler drives the buffer's Renderer over the rectangle, and DrawAction feeds each
            // part to the wrapper.
            PixelRegionTiler.processPartial(rect.copy(), new DrawAction(buffer.createSource(), visitor));
        }
        finally
        {
            // Runs in finally, so a wrapper that implements IDisposable is released even when
            // tiling throws.
            if (TypeHelper.isInstanceOf(visitor, IDisposable.class))
            {
                ((IDisposable)visitor).dispose();
            }
        }
    }

    @Override
    public final void writeArgbPixels(Rectangle2 targetRegion, int[] pixelValues)
    {
        // The array reference replaces any earlier pixels wholesale.
        this.argbPixels = pixelValues;
    }

    @Override
    public void prepare()
    {
        throw new NotImplementedException();
    }

    @Override
    protected void loadStream(Stream2 stream)
    {
        throw new NotImplementedException();
    }

    public void setRawData(byte[] data)
    {
        // A non-null array makes isReady true and lets renderRaw proceed.
        this.rawData = data;
    }
}
