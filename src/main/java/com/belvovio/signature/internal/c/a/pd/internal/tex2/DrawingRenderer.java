/*
 * Renders output as a raster image. createResources supplies an ImageRenderer, createOptions
 * copies the caller's resolution into an ImageElement, and writeOutput copies the first rendered
 * page's bytes to the stream. writeOutput needs the device made by createResources, because it
 * casts that device back without a check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderUtils;

import java.io.IOException;
import java.io.OutputStream;

public class DrawingRenderer extends DrawingRendererBase
{
    @Override
    GraphicsDevice createResources() {
        return new ImageRenderer(false);
    }
    
    @Override
    RenderElement createOptions(final RenderOptions options) {
        // The options must be ResolutionOptions; any other subclass makes this cast throw.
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
        // Only page zero is written, from offset 0 to its full length; any later pages in the
        // array are left out.
        output.write(r.getPageData()[0], 0, r.getPageData()[0].length);
        // The returned size comes from the save options, not from the page bytes just written.
        return RenderUtils.getResourcesOf(options.getSaveOptions());
    }
}
