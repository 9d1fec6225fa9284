/*
 * Deconvolves an image held as int pixels by working through it in horizontal strips. The
 * per-strip step copies the strip's pixels into a working buffer at their row offset and pairs it
 * with a kernel buffer built from the subclass's kernel matrix. It divides each working element by
 * the matching kernel element, damped by the options' snr and scaled by brightness, then writes
 * the strip's rows back as opaque pixels. b() must run before filtering, because it stores the
 * kernel matrix that every later step reads. The kernel buffer is cached across strips and
 * disposed on release.
 */
package com.belvovio.signature.internal.c.a.i.internal.iO;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.DeconvolutionFilterOptions;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.W;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;

public abstract class p extends A {
    public static final int a_7 = -16777216;
    public static final int b = -1;
    /**
     * Options resolved from the constructor argument; the constructor throws when the lookup
     * yields null, so this field is never null afterwards.
     */
    private final DeconvolutionFilterOptions j_5;
    /**
     * Kernel matrix indexed as k[x][y]: k.length is its width and k[0].length its height. It stays
     * null until b() runs.
     */
    private com.belvovio.signature.internal.c.a.i.internal.iP.a[][] k;
    /**
     * Kernel buffer reused across strips and calls. It is rebuilt only when the strip size changes
     * and is disposed on release.
     */
    private com.belvovio.signature.internal.c.a.i.internal.iP.e l;

    protected p(FilterOptionsBase options) {
        super(options);
        j_5 = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(options, DeconvolutionFilterOptions.class);
        if (j_5 == null)
            throw new ArgumentException("Error filter options");

    }

    @Override
    public void b() {
        // Sets the kernel before delegating. The strip loop and the kernel build dereference k, so
        // they fail with NullPointerException if b() was never called.
        k = c();
        super.b();
    }

    /**
     * Must return a non-empty matrix whose columns all have the height of column 0, since only
     * k[0].length is read as the kernel height.
     */
    protected abstract com.belvovio.signature.internal.c.a.i.internal.iP.a[][] c();
    @Override
    protected void releaseManagedResources() {
        // l is still null if no strip was ever filtered.
        if (l != null)
            l.dispose();

        super.releaseManagedResources();
    }


    @Override
    protected IGenericEnumerable<com.belvovio.signature.internal.c.a.i.internal.pixels.E> a(com.belvovio.signature.internal.c.a.i.internal.jq.o pixels)
    {
        // The kernel height is the overlap between strips: each strip reads padding extra rows
        // that it does not write back.
        int padding = k[0].length;
        int paddingMultiplier = 2;
        int alignment = 128;
        int maxTileSize = bC.d(padding * paddingMultiplier, alignment);
        Rectangle bounds = d();
        int height = bounds.getHeight();
        int tileSize;
        // When I_().c() holds, strips start at maxTileSize rows. Otherwise the first strip tries
        // to cover the whole height plus padding, but never fewer rows than maxTileSize.
        if (I_().c())
        {
            tileSize = maxTileSize;
        }
        else
        {
            tileSize = height + padding;
            if (tileSize < maxTileSize)
            {
                tileSize = maxTileSize;
            }
        }

        int left = bounds.getLeft();
        int top = bounds.getTop();
        int width = bounds.getWidth();
        // Filter the image in horizontal strips that overlap by the kernel height
        for (int y = 0; y < height;)
        {
            // Each strip after the first calls j_5.a(true) before it is filtered; the first strip
            // leaves the option unchanged.
            if (y > 0)
            {
                j_5.a(true);
            }

            // The last strip is shortened to the rows left. For example, with height 300, padding
            // 5 and tileSize 128, strips start at y 0, 123 and 246; at 246 only 59 rows remain, so
            // tileSize is recomputed from 59 and maxTileSize through bC.b.
            if (tileSize > height - y + padding)
            {
                tileSize = bC.b(height - y + padding, maxTileSize);
            }

            // The first rectangle is the whole strip that is read. The second drops the trailing
            // padding rows and bounds what is written back.
            a(pixels, new Rectangle(left, top + y, width, tileSize),
                    new Rectangle(left, top + y, width, tileSize - padding));

            // The loop only advances while tileSize exceeds padding; successive strips overlap by
            // exactly padding rows.
            y += tileSize - padding;
            I_().h();
        }

        // The pixel source's type is checked in order, and the first match decides how the result
        // is wrapped; an unknown type yields an empty enumerable.
        if (pixels instanceof com.belvovio.signature.internal.c.a.i.internal.jq.f){
            return com.belvovio.signature.internal.c.a.i.internal.iZ.c.a(com.belvovio.signature.internal.c.a.i.internal.pixels.E.class, m().a(true))
                    .a(new com.belvovio.signature.internal.c.a.i.internal.aW.b.b_2<com.belvovio.signature.internal.buffer2.M<Integer>, com.belvovio.signature.internal.c.a.i.internal.pixels.E>() {
                @Override
                public com.belvovio.signature.internal.c.a.i.internal.pixels.E a(com.belvovio.signature.internal.buffer2.M<Integer> bufferSegment) {
                    return A.a(bufferSegment);
                }
            });
        }
        // This type is wrapped as a single tile over d() around its raw int array.
        if (pixels instanceof com.belvovio.signature.internal.c.a.i.internal.js.a){
            com.belvovio.signature.internal.c.a.i.internal.pixels.E[] intTiles = new com.belvovio.signature.internal.c.a.i.internal.pixels.E[]{ new com.belvovio.signature.internal.c.a.i.internal.pixels.E(d(), (int[]) pixels.d())};
            return com.belvovio.signature.internal.c.a.i.internal.lA.g.a(intTiles);
        }


        if (pixels instanceof com.belvovio.signature.internal.c.a.i.internal.iw.a) {
            return com.belvovio.signature.internal.c.a.i.internal.iZ.c.a(int.class, m().a(true)).a(i_4);
        }

        // Any other source whose d() is an int[] becomes one tile covering bounds.
        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(pixels.d(), int[].class)) {
            return com.belvovio.signature.internal.c.a.i.internal.lA.g.a (new com.belvovio.signature.internal.c.a.i.internal.pixels.E[] {new com.belvovio.signature.internal.c.a.i.internal.pixels.E(bounds, (int[]) pixels.d())} );

        }

        return com.belvovio.signature.internal.c.a.i.internal.lA.g.a (new com.belvovio.signature.internal.c.a.i.internal.pixels.E[] {});
    }

    private void a(com.belvovio.signature.internal.c.a.i.internal.jq.o pixels, Rectangle target, Rectangle effectiveTarget)
    {
        // The strip's pixel count passes through W.d. The result sizes both the working and kernel
        // buffers, so a strip of a new height forces the kernel rebuild below.
        int size = W.d(target.getHeight() * target.getWidth());
        // Rows above the strip times the image width. For example, a strip starting 123 rows below
        // the top of a 640-wide image gives 78720.
        int originOffset = (target.getTop() - d().getTop()) * d().getWidth();
        com.belvovio.signature.internal.c.a.i.internal.iP.e data = new com.belvovio.signature.internal.c.a.i.internal.iP.e(I_(), size,
                com.belvovio.signature.internal.c.a.i.internal.iP.j.a(b));

        try
        {
            com.belvovio.signature.internal.c.a.i.internal.iP.l bufferAccess = com.belvovio.signature.internal.c.a.i.internal.iP.i.a(data);
            // Pixels are loaded between a(true) and b(true). b(false) on this same accessor
            // follows the division and precedes the write-back, so this order must hold.
            bufferAccess.a(true);
            bufferAccess.a(pixels, originOffset);
            bufferAccess.b(true);

            // Recreate the kernel buffer when the tile size changes
            if (l != null && l.a() != size)
            {
                l.dispose();
                l = null;
            }

            if (l == null)
            {
                // The a(false)/b(true) pair runs once per new kernel buffer; the cached l keeps
                // its result for later strips.
                l = c(size);
                com.belvovio.signature.internal.c.a.i.internal.iP.l kernelAccess = com.belvovio.signature.internal.c.a.i.internal.iP.i.a(l);
                kernelAccess.a(false);

                kernelAccess.b(true);
            }

            // Overwrites data in place; l is only read.
            a(data, l);
            bufferAccess.b(false);

            // Only the effective rows are written back, so the padding rows of each strip are
            // filtered but discarded.
            a(data, pixels, effectiveTarget, originOffset);
        }
        finally
        {
            // The working buffer is disposed per strip, even on exceptions, while l survives.
            data.dispose();
        }
    }

    private void a(com.belvovio.signature.internal.c.a.i.internal.ls.m<com.belvovio.signature.internal.c.a.i.internal.iP.a> target,
            com.belvovio.signature.internal.c.a.i.internal.ls.m<com.belvovio.signature.internal.c.a.i.internal.iP.a> weights)
    {
        DeconvolutionFilterOptions options = (DeconvolutionFilterOptions) this.h;
        com.belvovio.signature.internal.c.a.i.internal.iP.a w = new com.belvovio.signature.internal.c.a.i.internal.iP.a();
        com.belvovio.signature.internal.c.a.i.internal.iP.a t = new com.belvovio.signature.internal.c.a.i.internal.iP.a();
        com.belvovio.signature.internal.c.a.i.internal.iP.a u = new com.belvovio.signature.internal.c.a.i.internal.iP.a();
        // The element count comes from target, so weights must hold at least that many elements.
        int count = target.a();
        for (int i = 0; i < count; i++)
        {
            weights.c(i).j(w);
            // Elements whose weight value is zero keep their original value, which avoids dividing
            // by zero.
            if (w.c() == 0f)
            {
                continue;
            }

            // Divide by the kernel spectrum, damped by the signal-to-noise ratio
            target.c(i).j(t);
            com.belvovio.signature.internal.c.a.i.internal.iP.a.a(w, w, u);
            target.a(i, t
                    .b(1.0 / w.c())
                    .i(u.c(u.c() + options.getSnr()))
                    .b(options.getBrightness()));
        }
    }

    private void a(com.belvovio.signature.internal.c.a.i.internal.ls.m<com.belvovio.signature.internal.c.a.i.internal.iP.a> source,
            com.belvovio.signature.internal.c.a.i.internal.jq.o target, Rectangle targetRectangle, int targetRectangleOffset)
    {
        // Output pixel (x, y) reads source element (y + kernelHeight) * destWidth + x +
        // kernelWidth. With width 640 and a 5 × 5 kernel, (0, 0) reads element 3205.
        int kernelWidth = k.length;
        int kernelHeight = k[0].length;

        int destWidth = targetRectangle.getWidth();
        int destHeight = targetRectangle.getHeight();
        // The first index past the target ends the entire write, not just the current row.
        int maxDestIndex = target.a();
        // In grayscale mode the computed value replaces the pixel, copied into red, green and blue
        // with alpha set opaque.
        if (j_5.getGrayscale())
        {
            byte b;
            for (int y = 0; y < destHeight; y++)
            {
                int destPitch = y * destWidth;
                int sourcePitch = (y + kernelHeight) * destWidth;
                for (int x = 0; x < destWidth; x++)
                {
                    int destIndex1 = destPitch + x + targetRectangleOffset;
                    if (destIndex1 >= maxDestIndex)
                    {
                        return;
                    }

                    // Masking b with 0xFF undoes the byte's sign extension, so values 128 to 255
                    // don't spill into the higher channels.
                    b = com.belvovio.signature.internal.c.a.i.internal.qE.d.b(bC.d(bC.d(bC.a(source.c(sourcePitch + x + kernelWidth).c())), 255.0));
                    target.a(destIndex1, 0xFF000000 | ((b & 0xFF) << 16) | ((b & 0xFF) << 8) | (b & 0xFF));
                }
            }
        }
        else
        {
            for (int y = 0; y < destHeight; y++)
            {
                int destPitch = y * destWidth;
                int sourcePitch = (y + kernelHeight) * destWidth;
                for (int x = 0; x < destWidth; x++)
                {
                    int destIndex1 = destPitch + x + targetRectangleOffset;
                    if (destIndex1 >= maxDestIndex)
                    {
                        return;
                    }

                    // Colour mode keeps the pixel's hue and scales its channels by the ratio of
                    // the computed value to their average. For example, r 200, g 100 and b 30 give
                    // gray 110. A black pixel gives gray 0, so the double division yields infinity
                    // or NaN.
                    int argb = target.b(destIndex1);
                    byte r, g, b = 0;
                    r = (byte) (argb >>> 16 & 0xFF);
                    g = (byte) (argb >>> 8 & 0xFF);
                    b = (byte) (argb & 0xFF);
                    byte gray = (byte) (((r & 0xFF) + (g & 0xFF) + (b & 0xFF)) / 3);

                    double grayScale = source.c(sourcePitch + x + kernelWidth).c() / (double) (gray & 0xFF);

                    // Alpha is always forced to opaque; the pixel's original alpha is discarded.
                    target.a(destIndex1,
                            0xFF000000 | ((com.belvovio.signature.internal.c.a.i.internal.qE.d.b(bC.d((r & 0xFF) * grayScale, 255.0)) & 0xFF) << 16) | ((com.belvovio.signature.internal.c.a.i.internal.qE.d.b(bC.d((g & 0xFF) * grayScale, 255.0)) & 0xFF) << 8)
                                    | (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(bC.d((b & 0xFF) * grayScale, 255.0)) & 0xFF));
                }
            }
        }
    }

    private com.belvovio.signature.internal.c.a.i.internal.iP.e c(int size)
    {
        // Unlike the working buffer, this one is created without the fill value b.
        com.belvovio.signature.internal.c.a.i.internal.iP.e result = new com.belvovio.signature.internal.c.a.i.internal.iP.e(I_(), size);

        int width = k.length;
        int height = k[0].length;
        int sourceWidth = d().getWidth();
        for (int y = 0; y < height; y++)
        {
            // The kernel is laid out with the image width as pitch, so element (x, y) lands at y *
            // sourceWidth + x, filling the top-left corner of the strip-shaped buffer. For
            // example, (2, 1) in a 640-wide image lands at 642.
            int pitch = y * sourceWidth;
            for (int x = 0; x < width; x++)
            {
                result.a(pitch + x, k[x][y]);
            }
        }

        return result;
    }
}
