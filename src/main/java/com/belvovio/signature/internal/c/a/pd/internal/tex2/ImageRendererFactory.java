/*
 * Follows the same image path as the drawing renderer, but for formulas. It builds an
 * ImageRenderer, turns the resolution into an ImageElement, and writes the first page's bytes,
 * returning the size worked out from the save options. writeOutput casts its device without
 * checking, so it must receive the one createResources made.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderUtils;

import java.io.IOException;
import java.io.OutputStream;

public final class ImageRendererFactory extends FormulaRenderer
{
    @Override
    GraphicsDevice createResources() {
        return new ImageRenderer(false);
    }
    
    @Override
    RenderElement createOptions(final FormulaOptions options) {
        // The FormulaOptions passed in must be ResolutionOptions, or the cast throws.
        final ResolutionOptions o = (ResolutionOptions)options;
        final ImageElement res = new ImageElement();
        res.setResolution(o.getResolution());
        return res;
    }
    
    @Override
    AbstractDimension writeOutput(final TexOptions options, final GraphicsDevice resources, final OutputStream output) throws IOException {
        final ImageRenderer r = (ImageRenderer)resources;
        // No rendered page: report an empty size
        if (r.getPageData().length == 0) {
            return new AbstractDimension.Size2(0.0f, 0.0f);
        }
        // Writes page zero in full; later pages are not written.
        output.write(r.getPageData()[0], 0, r.getPageData()[0].length);
        return RenderUtils.getResourcesOf(options.getSaveOptions());
    }
}
