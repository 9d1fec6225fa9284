/*
 * Rasterizes an SVG source into a PNG-backed pixel loader. createPixelLoader renders the SVG
 * section at the configured size into pages[0], then builds a caching PngImage whose pixel size
 * comes from the page's point dimensions converted to pixels and rounded up. renderToStream then
 * draws that page straight into the supplied raster image with PageRasterizer and produces no
 * encoded stream. The size is stored and returned through Size.Clone().
 */
package com.belvovio.signature.internal.common.api.imaging.internal.rasterization;

import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.common.api.imaging.fileformats.png.PngImage;
import com.belvovio.signature.internal.common.api.imaging.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.api.imaging.internal.rendering.PageRasterizer;
import com.belvovio.signature.internal.common.api.imaging.internal.svg2.SvgRenderer;
import com.belvovio.signature.internal.common.api.imaging.internal.svgdocument.SvgSource;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class PngRasterizationStrategy
    implements RasterizationStrategy
{
    private Size size = new Size();

    public Size getSize() {
        Size clone = size.Clone();
        return clone;
    }

    public void setSize(Size value) {
        size = value.Clone();
    }

    @Override
    public IRasterImageArgb32PixelLoader createPixelLoader(SvgSource source, Page2[] pages)
    {
        SvgRenderer rndr = new SvgRenderer();

        try
        {
            // pages is an out-parameter, so callers must pass an array with at least one slot. The
            // renderer is disposed in the finally block even if rendering throws.
            pages[0] = rndr.renderSvgSection(source, new Dimensions(getSize().getWidth(), getSize().getHeight()));

            // Rounding up keeps a partial pixel. For example, a converted width of 100.2 pixels
            // gives a 101-pixel image rather than 100.
            int w = TypeHelper.toInt(MathUtils.roundUp(UnitConverter.pointsToPixels(pages[0].getWidth())));
            int h = TypeHelper.toInt(MathUtils.roundUp(UnitConverter.pointsToPixels(pages[0].getHeight())));
            PngImage img = new PngImage(w, h);
            img.setCachingEnabled(true);
            return img;
        }
        finally
        {
            rndr.dispose();
        }
    }

    @Override
    public void renderToStream(Page2 page, RasterImage img, SvgRasterizationOptions options, MemoryStream[] buffer)
    {
        // A null buffer tells the caller that no encoded stream exists, because the pixels are
        // written directly into img.
        buffer[0] = null;

        PageRasterizer.rasterize(page, img, options);
    }
}
