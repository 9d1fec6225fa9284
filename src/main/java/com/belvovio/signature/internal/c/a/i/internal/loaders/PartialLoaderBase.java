/*
 * Base for pixel loaders whose subclass produces ARGB pixels for a rectangle, which are then
 * passed to an IPartialArgb32PixelLoader. loadPixels calls getPixels and then process with the
 * rectangle's top-left and bottom-right corners. Byte estimates multiply the rectangle's size by
 * the subclass's getBytesPerPixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.loaders;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;

public abstract class PartialLoaderBase implements MemoryEstimatingProcessor {
    private final IPartialArgb32PixelLoader loader;
    private final MemoryScope context;

    public PartialLoaderBase(IPartialArgb32PixelLoader loader, MemoryScope context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final MemoryScope getContext() {
        return context;
    }

    @Override
    public final void setContext(MemoryScope value) {
        // The memory scope is fixed at construction; replacing it always throws.
        throw new NotSupportedException();
    }

    @Override
    public final void loadPixels(Rectangle rectangle) {
        this.loader.process(rectangle, getPixels(rectangle), rectangle.getLocation(), new Point(rectangle.getRight(),
                rectangle.getBottom()));
    }

    /**
     * Supplies the pixel array that loadPixels passes to the loader for that rectangle.
     */
    protected abstract int[] getPixels(Rectangle rectangle);

    @Override
    public final long getByteCount(Rectangle rectangle) {
        // Width and height are widened as unsigned 32-bit values: a 10 by 3 rectangle at 8 bytes
        // per pixel gives 80 bytes per row and 240 in all.
        return (rectangle.getHeight() & 0xffffffffL) * getRowBytes(rectangle);
    }

    @Override
    public final long getRowBytes(Rectangle rectangle) {
        return (rectangle.getWidth() & 0xffffffffL) * getBytesPerPixel();
    }
}
