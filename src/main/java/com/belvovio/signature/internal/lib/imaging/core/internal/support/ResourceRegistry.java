/*
 * Keeps process-wide, per-ProcessingContext records of attached drawing targets under one lock.
 * Attaching a non-null value wraps the context's current source in a PixelDrawer over that value
 * and, if the value is Releasable, queues it for the context; attaching null removes the context's
 * records and queue, and the queued objects are released after the lock is left. Repeated
 * attachments stack new PixelDrawers on top of the previous source.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.support;

import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.raster2.PixelDrawer;
import com.belvovio.signature.internal.raster2.ProcessingContext;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class ResourceRegistry
{
    private static final Dictionary2<Object, Object> lock = new Dictionary2<Object, Object>();
    private static final Dictionary2<Object, GenericList<Object>> pending =
            new Dictionary2<Object, GenericList<Object>>();

    private static final Object lockObject = new Object();


    public static void attachResource(ProcessingContext ctx, Object value)
    {
        // Collects pending lists taken out under the lock so that release calls run outside it.
        GenericList<Object> revokable = new GenericList<Object>();
        synchronized (lockObject)
        {
            if (value == null)
            {
                if (pending.containsKey(ctx))
                {
                    // The pending list goes in as one element, which the loop below casts back to
                    // a list.
                    revokable.append(pending.get(ctx));
                    pending.remove(ctx);
                }
                {
                    lock.remove(ctx);
                    ctx.setSource(null);
                    ctx.getSource().invalidate();
                }
            }
            else
            {
                registerDisposable(ctx, value);
            }
        }
        Iterator outer = revokable.getIterator();
        try
        {
            while (outer.hasNext())
            {
                // Each element is one context's list; every Releasable in it is released, and the
                // iterator too when it is Releasable.
                Iterator inner = ((GenericList<Object>) outer.next()).getIterator();
                try
                {
                    while (inner.hasNext())
                    {
                        ((Releasable) inner.next()).release();
                    }
                }
                finally
                {
                    // The iterator itself is released when it is releasable.
                    if (TypeHelper.is(inner, Releasable.class))
                    {
                        ((Releasable) inner).release();
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.is(outer, Releasable.class))
            {
                ((Releasable) outer).release();
            }
        }
    }

    private static void registerDisposable(ProcessingContext ctx, Object value)
    {
        RasterImageBase source = ctx.getSource();
        // value must be a ReadableTarget, or the cast throws before any record changes.
        PixelDrawer helper = new PixelDrawer(source, (ReadableTarget) value);
        lock.put(ctx, ctx);
        ctx.setSource(helper);
        Releasable disposable = TypeHelper.as(value, Releasable.class);
        if (disposable != null)
        {
            GenericList<Object> container;
            if (pending.containsKey(ctx))
            {
                container = pending.get(ctx);
            }
            else
            {
                container = new GenericList<Object>();
                pending.put(ctx, container);
            }
            // The duplicate check keeps a value attached several times from being released more
            // than once on detach.
            if (!container.containsItem(disposable))
            {
                container.append(disposable);
            }
        }
    }
}
