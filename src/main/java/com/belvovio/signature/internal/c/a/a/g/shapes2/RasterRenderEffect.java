/*
 * Renders text as a filled outline. It resolves a font from the style through the raster's font
 * cache and builds a string format from the alignment. It then adds the text to a GraphicsPath2
 * inside the bounds and fills that path with the paint. Quality settings are raised on the context
 * before drawing, and the font descriptor and path are each released in their own finally block.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontManager;
import com.belvovio.signature.internal.drawing.engine.core.imaging.geometry.GraphicsPath2;
import com.belvovio.signature.internal.render.hints2.FractionalMetricsHints;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RenderContextHolder;
import com.belvovio.signature.internal.mapping.StreamHelper;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.StringFormatMapper;

public class RasterRenderEffect extends TextElement
{
    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        final RasterImage3 tmp = raster;
        // The anonymous RenderContextHolder returns the font cache of the raster captured in the
        // final local tmp. That is why the parameter is copied into tmp first.
        FontDescriptor descriptor = FontManager.resolveFont(getFontStyle(), new RenderContextHolder()
        {
            @Override
            public FontCache getRenderContext()
            {
                return tmp.getFontCache();
            }
        });
        try
        {
            FloatRectangle bounds = StreamHelper.toRectangle(getBounds());
            StringFormat2 format = StringFormatMapper.toStringFormat(getAlignment());
            if (format == null)
            {
                // no format given: use a generic typographic one with extra flags
                format = new StringFormat2(StringFormat2.createGenericTypographic());
                // ORs the bits 4 and 0x800 into the generic typographic flags, so any flags
                // already set stay set.
                format.setFormatFlags(format.getFormatFlags() | 4 | 0x800);
            }
            // Smoothing, pixel offset and compositing quality are all set to 2 before
            // FractionalMetricsHints is applied. These settings remain on the context after this
            // method returns.
            dc.setSmoothingMode(2);
            dc.setPixelOffsetMode(2);
            dc.setCompositingQuality(2);
            FractionalMetricsHints.apply(dc);

            GraphicsPath2 path = new GraphicsPath2();
            try
            {
                // The path takes the font's family, style flags and em size separately rather than
                // the descriptor itself, and lays the text out within the converted bounds.
                path.addStringInBounds(getText(), descriptor.getFontFamily(), descriptor.getStyleFlags(), descriptor.getEmSize(), bounds, format);
                dc.fillPath(paint, path);
            }
            finally
            {
                // Released before the descriptor, and even if adding the text or filling fails.
                path.dispose();
            }
        }
        finally
        {
            // Runs last, after the path's own finally. It is reached only once resolveFont has
            // returned.
            descriptor.dispose();
        }
    }
}
