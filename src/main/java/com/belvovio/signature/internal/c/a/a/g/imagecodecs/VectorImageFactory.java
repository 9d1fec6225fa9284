/*
 * Creates an SvgImage2 from PsdImageOptions and the requested width and height. For options of
 * another type it returns null rather than throwing, so callers must check the result. The stream
 * argument is never read.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.svgimage.SvgImage2;
import com.belvovio.signature.internal.tiff3.PsdImageOptions;

class VectorImageFactory implements RasterizerFactory {
    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        SvgImage2 svgImage = null;
        PsdImageOptions svgOptions = tryCast(imageOptions, PsdImageOptions.class);
        if (svgOptions != null) {
            svgImage = new SvgImage2(svgOptions, width, height);
        }

        return svgImage;
    }
}
