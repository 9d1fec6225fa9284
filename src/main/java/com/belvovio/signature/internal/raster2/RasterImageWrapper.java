/*
 * Exposes a RasterImageBase as a ReadableTarget by passing readiness, context and apply calls
 * straight to it. The wrapper owns the image only when disposeOnClose is set. The stream and file
 * constructors set it for the image they load, so releasing the wrapper then releases that image.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;

public class RasterImageWrapper extends BufferBase implements ReadableTarget
{

    private RasterImageBase image;
    private boolean disposeOnClose;

    public RasterImageWrapper(AsyncStream stream)
    {
        setSource(RasterImage2.load(stream), true);
    }

    public RasterImageWrapper(String fileName)
    {
        setSource(RasterImage2.load(fileName), true);
    }

    public RasterImageWrapper(RasterImageBase image)
    {
        // An image passed in directly stays owned by the caller.
        this(image, false);
    }

    public RasterImageWrapper(RasterImageBase image, boolean disposeOnClose)
    {
        setSource(image, disposeOnClose);
    }

    public final RasterImageBase getImage()
    {
        return image;
    }

    public final boolean isReady()
    {
        return image.isReady();
    }

    public final ContextState getContext()
    {
        return image.getContext();
    }

    public final void apply(Rect2 region, ContextState context, ResultSink callback)
    {
        image.apply(region.toRect(), context, callback);
    }

    public final void apply(Rect2 region, IntSegmentWriter callback)
    {
        image.apply(region.toRect(), callback);
    }

    @Override
    protected void releaseManagedResources()
    {
        // Only an owned image is released. A borrowed one is left to its owner.
        if (disposeOnClose)
        {
            image.release();
        }
        super.releaseManagedResources();
    }

    private void setSource(RasterImage2 value, boolean disposeImage)
    {
        if (value == null)
        {
            // A null source throws with the parameter name "image".
            throw new ArgumentException2("image");
        }

        try
        {
            RasterImageBase rasterImage = TypeHelper.cast(value, RasterImageBase.class);
            if (rasterImage == null)
            {
                throw new ArgumentException2("The image is not a RasterImage type.");
            }
            // Fields are set only after the cast succeeds, so a failure leaves them unchanged.
            image = rasterImage;
            disposeOnClose = disposeImage;
        }
        catch (RuntimeException ex)
        {
            // When anything in the try block throws a RuntimeException, an owned value is released
            // before the exception is rethrown.
            if (disposeImage)
            {
                value.release();
            }

            throw ex;
        }
    }
}
