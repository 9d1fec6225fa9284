/*
 * Adapts a raw-byte loader to accept both 32-bit ARGB int pixels and 64-bit pixels with 16-bit
 * channels. process uses the subclass's encode and process64 uses encode64, and both pass the
 * bytes to the same raw process method. When the wrapped loader is a StateGuard, its state is
 * captured before each call and restored if a RuntimeException escapes, which is then rethrown.
 * Errors and other throwables pass through without a restore. Both entry points are final, so
 * subclasses vary only the encoding.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.imaging.internal.state.StateGuard;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * The base class that provides conversion layer.
 *
 */
public abstract class AbstractArgb64Loader implements IPartialArgb64PixelLoader
{
    private final IPartialRawDataLoader loader;
    private final StateGuard stateGuard;

    protected AbstractArgb64Loader(IPartialRawDataLoader loader)
    {
        this.loader = loader;
        this.stateGuard = TypeHelper.tryCast(loader, StateGuard.class);
    }

    @Override
    public final void process(Rectangle rectangle, int[] pixels, Point patch_loc, Point patch_loc_in_image)
    {
        if (this.stateGuard != null)
        {
            Object state = this.stateGuard.capture();
            try
            {
                {
                    this.loader.process(rectangle, this.encode(pixels), patch_loc, patch_loc_in_image);
                }
            }
            catch (RuntimeException e)
            {
                this.stateGuard.restore(state);
                throw e;
            }

        }
        else
        {
            this.loader.process(rectangle, this.encode(pixels), patch_loc, patch_loc_in_image);
        }
    }

    @Override
    public final void process64(Rectangle rectangle, long[] pixels, Point patch_loc, Point patch_loc_in_image)
    {
        if (this.stateGuard != null)
        {
            Object state = this.stateGuard.capture();
            try
            {
                {
                    // Unlike process, this passes the Clone() results of the rectangle and points
                    // instead of the caller's objects.
                    this.loader.process(rectangle.Clone(), encode64(pixels), patch_loc.Clone(), patch_loc_in_image.Clone());
                }
            }
            catch (RuntimeException e)
            {
                this.stateGuard.restore(state);
                throw e;
            }
        }
        else
        {
            this.loader.process(rectangle.Clone(), encode64(pixels), patch_loc.Clone(), patch_loc_in_image.Clone());
        }
    }

    protected abstract byte[] encode(int[] pixels);
    protected abstract byte[] encode64(long[] pixels);
}
