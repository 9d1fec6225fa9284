/*
 * Creates a PngImage2 from PngHeader options and the requested width and height. For options of
 * another type it returns null instead of throwing, so callers must check the result. The stream
 * argument is not used.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImage2;
import com.belvovio.signature.internal.tiff3.PngHeader;

class DicomImageFactory implements RasterizerFactory {

    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        PngImage2 pngImage = null;
        PngHeader pngHeader = tryCast(imageOptions, PngHeader.class);
        if (pngHeader != null) {
            pngImage = new PngImage2(pngHeader, width, height);
        }

        return pngImage;
    }

}
