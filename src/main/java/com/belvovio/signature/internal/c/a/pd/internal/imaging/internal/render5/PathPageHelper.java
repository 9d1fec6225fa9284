/*
 * Static helpers for a Canvas page: one reports its width and height as a Size2. The other
 * rasterizes the page with a GraphicsRenderer into a page-sized Bitmap2 through a GraphicsContext,
 * then writes the bitmap to a stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p569.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public final class PathPageHelper
{
    public static Size2 getPageBounds(Canvas page)
    {
        if (page == null)
        {
            throw new ArgumentNullException("page");
        }

        return new Size2(page.getWidth(), page.getHeight());
    }

    public static void renderPage(Canvas page, BaseStream destination)
    {
        GraphicsRenderer renderer = new GraphicsRenderer();
        Bitmap2 bitmap = new Bitmap2(page.getWidth(), page.getHeight(), 2498570);
        try
        {
            // The nested try blocks dispose the context before the bitmap it draws on, and both
            // disposals run even if rendering or writing throws.
            GraphicsContext graphics = GraphicsContext.create(bitmap);
            try
            {
                renderer.render(page, graphics);
                // Writing runs after render returns but while the context is still open, so the
                // stream receives the finished page.
                bitmap.writeTo(destination, ColorSpaceType.getPalettes());
            }
            finally
            {
                graphics.dispose();
            }
        }
        finally
        {
            bitmap.dispose();
        }
    }

    private PathPageHelper()
    {
    }
}
