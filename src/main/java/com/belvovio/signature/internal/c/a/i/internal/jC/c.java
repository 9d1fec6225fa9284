/*
 * Helpers for one page: a(D) returns the page size built from g() and h(), and a(D, Stream)
 * renders the page with a d onto a bitmap of that size, then writes the bitmap to the stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.jC;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.text2.D;
import com.belvovio.signature.internal.graphics.z;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.G;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class c
{
    public static Size a(D page)
    {
        if (page == null)
            throw new ArgumentNullException("page");

        return new Size(page.g(),
                page.h());
    }

    public static void a(D page, Stream stream)
    {
        d renderer = new d();
        com.belvovio.signature.internal.c.a.i.internal.lI.b bitmap = new com.belvovio.signature.internal.c.a.i.internal.lI.b(page.g(), page.h(),
                2498570);
        // The nested finally blocks dispose the render context before the bitmap, whether drawing
        // or writing throws or not.
        try
        {
        	z renderContext =  z.a(bitmap);
            try
            {
                renderer.a(page, renderContext);
                bitmap.a(stream, G.m());
            }
            finally
            {
            	renderContext.dispose();
            }
        }
        finally
        {
            bitmap.dispose();
        }
    }

    private c()
    {
    }
}
