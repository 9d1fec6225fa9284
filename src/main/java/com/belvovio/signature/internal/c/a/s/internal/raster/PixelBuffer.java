/*
 * Serves one pixel array to visitors for a requested rectangle. The array is either int pixels or
 * raw bytes, chosen by the constructor, and an optional PathData can remap the int pixels. On the
 * int path, any PathData rewrites every pixel in place before the whole array goes to an
 * IntArrayVisitor. On the raw path, the bytes pass unchanged to a ByteArrayVisitor. A nested
 * Renderer adapter lets the buffer be driven through the Renderer interface by forwarding each
 * call back to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.pixels2.CachedPixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;

public class PixelBuffer
{
    /**
     * Exactly one of pixelData and rawBytes is non-null, depending on which constructor ran.
     */
    private final int[] pixelData;
    private final PathData transform;
    private final byte[] rawBytes;

    public PixelBuffer(int[] pixels, PathData transform)
    {
        this.pixelData = pixels;
        this.transform = transform;
        this.rawBytes = null;
    }

    public PixelBuffer(byte[] raw, PathData transform)
    {
        this.pixelData = null;
        this.transform = transform;
        this.rawBytes = raw;
    }

    public final Renderer createSource()
    {
        return new PixelSource(this);
    }

    public final void render(Rectangle2 rect, IntArrayVisitor visitor)
    {
        this.renderPixels(rect, visitor);
    }

    public final void renderRaw(Rectangle2 rect, RenderParams saveParams, ByteArrayVisitor visitor)
    {
        // The start point is fixed at (0,0), unlike render, which starts at the rectangle's
        // location; the end is the rectangle's right/bottom corner.
        visitor.apply(rect, this.rawBytes, new Point3(0, 0), new Point3(rect.getRight(), rect.getBottom()));
    }

    /**
     * Each entry becomes transform.getIndexAt(cache.getValueAt(old)), written back into the same
     * array, so the caller's array holds the mapped values afterwards.
     */
    private static void applyTransform(int[] pixels, PathData transform)
    {
        // One cache is built per call and reused for every pixel rather than per entry.
        CachedPixelSource cache = new CachedPixelSource(transform);
        for (int i = 0; i < pixels.length; i++)
        {
            pixels[i] = transform.getIndexAt(cache.getValueAt(pixels[i]));
        }
    }

    private void renderPixels(Rectangle2 rect, IntArrayVisitor visitor)
    {
        int[] data = this.pixelData;
        int endX = rect.getRight();
        int endY = rect.getBottom();
        // A null transform leaves the pixels exactly as supplied.
        if (transform != null)
        {
            applyTransform(data, transform);
        }

        // The visitor receives the whole array, not a slice, with the rectangle's location as
        // start point and its right/bottom as end point.
        visitor.apply(rect.copy(), data, rect.getLocation().copy(), new Point3(endX, endY));
    }

    /**
     * Renderer adapter whose render and renderRaw delegate to the owning buffer, so a tiler can
     * drive the buffer without knowing its type.
     */
    private static class PixelSource implements Renderer
    {
        private final PixelBuffer owner;

        public PixelSource(PixelBuffer owner)
        {
            this.owner = owner;
        }

        @Override
        public final boolean isReady()
        {
            throw new NotImplementedException();
        }

        @Override
        public final void render(Rectangle2 rectangle, IntArrayVisitor visitor)
        {
            this.owner.render(rectangle.copy(), visitor);
        }

        @Override
        public final void renderRaw(Rectangle2 region, RenderParams renderParams, ByteArrayVisitor visitor)
        {
            this.owner.renderRaw(region, renderParams, visitor);
        }
    }
}
