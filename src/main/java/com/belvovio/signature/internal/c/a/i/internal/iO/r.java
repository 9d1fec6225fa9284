package com.belvovio.signature.internal.c.a.i.internal.iO;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.DeconvolutionFilterOptions;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.W;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;

public abstract class r extends C {
    private static final long a_7 = -281474976710656L;
    private static final long b = -1L;
    private final DeconvolutionFilterOptions i_4;
    private com.belvovio.signature.internal.c.a.i.internal.iP.a[][] j_5;
    private com.belvovio.signature.internal.c.a.i.internal.jq.b<com.belvovio.signature.internal.c.a.i.internal.iP.a> k;

    protected r(FilterOptionsBase options) {
        super(options);
        i_4 = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(options, DeconvolutionFilterOptions.class);
        if (i_4 == null)
            throw new ArgumentException("Error filter options");

    }

    @Override
    public void b() {
        j_5 = c();
        super.b();
    }

    protected abstract com.belvovio.signature.internal.c.a.i.internal.iP.a[][] c();
    @Override
    protected void releaseManagedResources() {
        if (k != null)
            k.dispose();

        super.releaseManagedResources();
    }

    @Override
    protected IGenericEnumerable<com.belvovio.signature.internal.c.a.i.internal.pixels.F> a(com.belvovio.signature.internal.c.a.i.internal.jq.p buffer)
    {
        int padding = j_5[0].length;
        int paddingMultiplier = 2;
        int alignment = 128;
        int maxTileSize = bC.d(padding * paddingMultiplier, alignment);
        int tileSize;
        if (I_().c())
        {
            tileSize = maxTileSize;
        }
        else
        {
            tileSize = d().getHeight() + padding;
            if (tileSize < maxTileSize)
            {
                tileSize = maxTileSize;
            }
        }

        // Filter the image in horizontal strips that overlap by the kernel height
        for (int y = 0; y < d().getHeight();)
        {
            if (y > 0)
            {
                i_4.a(true);
            }

            if (tileSize > d().getHeight() - y + padding)
            {
                tileSize = bC.b(d().getHeight() - y + padding, maxTileSize);
            }

            a(buffer, new Rectangle(d().getLeft(), d().getTop() + y, d().getWidth(), tileSize),
                    new Rectangle(d().getLeft(), d().getTop() + y, d().getWidth(), tileSize - padding));

            y += tileSize - padding;
            I_().h();
        }

        if(com.belvovio.signature.internal.c.a.i.internal.qE.d.b(buffer, com.belvovio.signature.internal.c.a.i.internal.iw.g.class)){
            return com.belvovio.signature.internal.c.a.i.internal.iZ.c.a(com.belvovio.signature.internal.buffer2.M.class, m().a(true))
                    .a(new com.belvovio.signature.internal.c.a.i.internal.aW.b.b_2<com.belvovio.signature.internal.buffer2.M<Long>, com.belvovio.signature.internal.c.a.i.internal.pixels.F>() {
                @Override
                public com.belvovio.signature.internal.c.a.i.internal.pixels.F a(com.belvovio.signature.internal.buffer2.M<Long> i) {
                    return C.a(i);
                }
            });
        }

        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(buffer, long[].class)) {
            return com.belvovio.signature.internal.c.a.i.internal.lA.g.a (new com.belvovio.signature.internal.c.a.i.internal.pixels.F[] {new com.belvovio.signature.internal.c.a.i.internal.pixels.F(d(),
                    com.belvovio.signature.internal.c.a.i.internal.qE.d.c(buffer, long[].class))} );

        }

        return com.belvovio.signature.internal.c.a.i.internal.lA.g.a (new com.belvovio.signature.internal.c.a.i.internal.pixels.F[] {});
    }

    private void a(com.belvovio.signature.internal.c.a.i.internal.jq.p pixels, Rectangle target, Rectangle effectiveTarget)
    {
        int size = W.d(target.getHeight() * target.getWidth());
        int originOffset = (target.getTop() - d().getTop()) * d().getWidth();
        com.belvovio.signature.internal.c.a.i.internal.iP.e data = new com.belvovio.signature.internal.c.a.i.internal.iP.e(I_(), size,
                com.belvovio.signature.internal.c.a.i.internal.iP.j.a(b));

        try
        {
            com.belvovio.signature.internal.c.a.i.internal.iP.m bufferAccess = com.belvovio.signature.internal.c.a.i.internal.iP.i.b(data);
            bufferAccess.a(true);
            bufferAccess.a(pixels, originOffset);
            bufferAccess.b(true);

            // Recreate the kernel buffer when the tile size changes
            if (k != null && k.a() != size)
            {
                k.dispose();
                k = null;
            }

            if (k == null)
            {
                k = c(size);
                com.belvovio.signature.internal.c.a.i.internal.iP.m kernelAccess = com.belvovio.signature.internal.c.a.i.internal.iP.i.b(k.h());
                kernelAccess.a(false);

                kernelAccess.b(true);
            }

            a(data, k.h());
            bufferAccess.b(false);

            a(data, pixels, effectiveTarget, originOffset);
        }
        finally
        {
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
        int count = target.a();
        for (int i = 0; i < count; i++)
        {
            weights.c(i).j(w);
            if (w.c() == 0f)
            {
                continue;
            }

            // Divide by the kernel spectrum, damped by the signal-to-noise ratio
            target.c(i).j(t);
            com.belvovio.signature.internal.c.a.i.internal.iP.a.h(w, w).j(u);
            target.a(i, com.belvovio.signature.internal.c.a.i.internal.iP.a.h(
                    com.belvovio.signature.internal.c.a.i.internal.iP.a.e(t, 1.0 / w.c()),
                    com.belvovio.signature.internal.c.a.i.internal.iP.a.e(
                            com.belvovio.signature.internal.c.a.i.internal.iP.a.f(u, u.c() + options.getSnr()), options.getBrightness())));
        }
    }

    private void a(com.belvovio.signature.internal.c.a.i.internal.ls.m<com.belvovio.signature.internal.c.a.i.internal.iP.a> source,
            com.belvovio.signature.internal.c.a.i.internal.jq.p target, Rectangle targetRectangle, int targetRectangleOffset)
    {
        int kernelWidth = j_5.length;
        int kernelHeight = j_5[0].length;

        int destWidth = targetRectangle.getWidth();
        int destHeight = targetRectangle.getHeight();
        int maxDestIndex = target.a();
        if (i_4.getGrayscale())
        {
            int b;
            for (int y = 0; y < destHeight; y++)
            {
                int destPitch = y * destWidth;
                int sourcePitch = (y + kernelHeight) * destWidth;
                for (int x = 0; x < destWidth; x++)
                {
                    int index = destPitch + x + targetRectangleOffset;
                    if (index >= maxDestIndex)
                    {
                        return;
                    }
                    b = com.belvovio.signature.internal.c.a.i.internal.qE.d.d(bC.d(bC.d(bC.a(source.c(sourcePitch + x + kernelWidth).c())), 65535.0));
                    target.a(index, a_7 | ((b & 0xFFFFL) << 32) | ((b & 0xFFFFL) << 16) | (b & 0xFFFFL));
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
                    int index = destPitch + x + targetRectangleOffset;
                    if (index >= maxDestIndex)
                    {
                        return;
                    }

                    long argb = target.b(index);
                    int r = 0;
                    int g = 0;
                    int b = 0;
                    int gray = 0;
                    r = (int) (argb >>> 32 & 0xFFFF);
                    g = (int) (argb >>> 16 & 0xFFFF);
                    b = (int) (argb & 0xFFFF);
                    gray = (((r & 0xFFFF) + (g & 0xFFFF) + (b & 0xFFFF)) / 3) & 0xFFFF;

                    double grayScale = source.c(sourcePitch + x + kernelWidth).c() / (double) (gray & 0xFFFF);

                    target.a(index,
                            a_7 | ((com.belvovio.signature.internal.c.a.i.internal.qE.d.d(bC.d((r & 0xFFFF) * grayScale, 65535.0)) & 0xFFFFL) << 32) | ((com.belvovio.signature.internal.c.a.i.internal.qE.d.d(bC.d((g & 0xFFFF) * grayScale, 65535.0)) & 0xFFFFL) << 16)
                                    | (com.belvovio.signature.internal.c.a.i.internal.qE.d.d(bC.d((b & 0xFFFF) * grayScale, 65535.0)) & 0xFFFF));
                }
            }
        }
    }

    private com.belvovio.signature.internal.c.a.i.internal.jq.b<com.belvovio.signature.internal.c.a.i.internal.iP.a> c(int size)
    {
        com.belvovio.signature.internal.c.a.i.internal.jq.b<com.belvovio.signature.internal.c.a.i.internal.iP.a> result = I_()
                .a(com.belvovio.signature.internal.c.a.i.internal.iP.a.class, size, true);
        com.belvovio.signature.internal.c.a.i.internal.ls.m<com.belvovio.signature.internal.c.a.i.internal.iP.a> kernelValues = result.h();

        int kernelWidth = j_5.length;
        int kernelHeight = j_5[0].length;
        int width = d().getWidth();
        for (int y = 0; y < kernelHeight; y++)
        {
            int index = y * width;
            for (int x = 0; x < kernelWidth; x++)
            {
                kernelValues.a(index + x, j_5[x][y].g());
            }
        }

        return result;
    }

}
