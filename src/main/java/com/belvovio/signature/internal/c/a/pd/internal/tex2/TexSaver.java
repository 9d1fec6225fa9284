/*
 * Renders a formula into an SVG output buffer and copies the buffered bytes to the caller's
 * stream. createResources makes the buffered device, createOptions asks for clipped output, and
 * writeOutput reads the buffer back and reports a size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.PlainRenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderUtils;
import com.belvovio.signature.internal.c.a.pd.internal.export.SvgDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TexSaver extends FormulaRenderer
{
    @Override
    GraphicsDevice createResources()
    {
        return RenderUtils.newOutputBuffer(true);
    }

    @Override
    RenderElement createOptions(FormulaOptions options)
    {
        PlainRenderElement res = new PlainRenderElement();
        res.setClipped(true);
        return res;
    }

    @Override
    AbstractDimension writeOutput(TexOptions options,
                                  GraphicsDevice resources,
                                  OutputStream output)
            throws IOException
    {
        // The cast expects the device built by createResources; any other device type throws
        // ClassCastException here.
        SvgDevice graphics = (SvgDevice)resources;
        // Nothing was rendered, so nothing is written.
        if (graphics.getPageCount() == 0)
        {
            // A 0 by 0 size is what callers receive for an empty render.
            return new AbstractDimension.Size2(0, 0);
        }

        InputStream input = RenderUtils.getBufferStream(graphics);
        copyStream(input, output);
        // The size comes from the options' save options rather than from the device, so it depends
        // on what getSaveOptions holds at this point.
        return RenderUtils.getResourcesOf(options.getSaveOptions());
    }
}
