/*
 * Adapts a 32- or 64-bit pixel consumer so it can accept raw byte data. Each process call decodes
 * the bytes with a subclass hook and passes the pixels, rectangle and points on unchanged. The
 * 64-bit route is taken only when the consumer implements IPartialArgb64PixelLoader and the
 * settings report a bit depth of 16. Every other combination decodes to ARGB ints and calls the
 * 32-bit process. The overload with LoadOptions uses the options-aware hooks, which by default
 * fall back to the plain ones.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.png2.PngSettings;

/**
 * The base class that provides conversion layer.
 *
 */
public abstract class AbstractRawDataLoader implements IPartialRawDataLoader {
    private final IPartialArgb32PixelLoader pixelLoader;
    private final PngSettings pixelFormat;

    public AbstractRawDataLoader(IPartialArgb32PixelLoader pixelLoader, PngSettings pixelFormat)
    {
        this.pixelLoader = pixelLoader;
        this.pixelFormat = pixelFormat;
    }

    @Override
    public void process(Rectangle rectangle, byte[] data, Point patch_loc, Point patch_loc_in_image)
    {
        // Because instanceof is checked first, pixelFormat is read only for consumers of the
        // 64-bit interface; for example, a 16-bit format feeding a 32-bit-only consumer still goes
        // through decode.
        if (pixelLoader instanceof IPartialArgb64PixelLoader && pixelFormat.getBitDepth() == 16)
        {
            long[] pixels = decode64(data);
            IPartialArgb64PixelLoader partialArgb64PixelLoader = (IPartialArgb64PixelLoader)pixelLoader;
            partialArgb64PixelLoader.process64(rectangle, pixels, patch_loc, patch_loc_in_image);
        }
        else
        {
            int[] pixels = decode(data);
            pixelLoader.process(rectangle, pixels, patch_loc, patch_loc_in_image);
        }
    }

    @Override
    public void process(Rectangle rectangle, byte[] data, Point patch_loc, Point patch_loc_in_image, LoadOptions options) {
        if (pixelLoader instanceof IPartialArgb64PixelLoader && pixelFormat.getBitDepth() == 16)
        {
            // A null options value selects the plain decoder, so the option hooks never receive
            // null from this class.
            long[] pixels = options == null ? decode64(data) : decode64WithOptions(data, options);
            ((IPartialArgb64PixelLoader)pixelLoader).process64(rectangle, pixels, patch_loc, patch_loc_in_image);
        }
        else
        {
            int[] pixels = options == null ? decode(data) : decodeWithOptions(data, options);
            pixelLoader.process(rectangle, pixels, patch_loc, patch_loc_in_image);
        }
    }

    protected abstract int[] decode(byte[] data);
    /**
     * Subclasses override this to honour the options; the default ignores them.
     */
    protected int[] decodeWithOptions(byte[] data, LoadOptions options) {
        return decode(data);
    }
    protected abstract long[] decode64(byte[] data);
    protected long[] decode64WithOptions(byte[] data, LoadOptions options) {
        return decode64(data);
    }
}
