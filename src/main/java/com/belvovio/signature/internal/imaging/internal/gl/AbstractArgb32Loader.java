/*
 * Adapts a raw-byte loader so it can accept 32-bit ARGB pixels. process converts the int array
 * with the subclass's encode and passes the bytes, with the same rectangle and points, to the
 * wrapped loader. When the wrapped loader is also a StateGuard, its state is captured before the
 * call. If encoding or the forwarded call ends abruptly, that state is restored and the exception
 * still propagates.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.imaging.internal.state.StateGuard;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * The base class that provides conversion layer.
 *
 */
public abstract class AbstractArgb32Loader implements IPartialArgb32PixelLoader
{
    private final IPartialRawDataLoader loader;
    private final StateGuard stateGuard;

    protected AbstractArgb32Loader(IPartialRawDataLoader loader)
    {
        this.loader = loader;
        // Holds the same object as loader when tryCast yields a guard; process treats a null here
        // as having no guard.
        this.stateGuard = TypeHelper.tryCast(loader, StateGuard.class);
    }

    @Override
    public void process(Rectangle rectangle, int[] pixels, Point patch_loc, Point patch_loc_in_image)
    {
        if (this.stateGuard != null)
        {
            Object state = this.stateGuard.capture();
            // The flag is cleared only after the forwarded call returns, so the finally block
            // restores on any throwable without catching it.
            boolean failed = true;
            try
            {
                {
                    this.loader.process(rectangle, encode(pixels), patch_loc, patch_loc_in_image);
                    failed = false;
                }
            }
            finally
            {
                if (failed)
                {
                    this.stateGuard.restore(state);
                }
            }

        }
        else
        {
            this.loader.process(rectangle, encode(pixels), patch_loc, patch_loc_in_image);
        }
    }

    protected abstract byte[] encode(int[] pixels);
}
