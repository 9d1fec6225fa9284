/*
 * Wraps a TiffFrame3, built from TiffOptions2 and the requested width and height, as the frame
 * passed to a new MultiFrameTiffImage. Options of another type produce null rather than an
 * exception, so callers must check the result. The stream argument is not read, and sizes are
 * passed on unchecked.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff5.MultiFrameTiffImage;
import com.belvovio.signature.internal.tiff5.TiffFrame3;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

class MetafileImageFactory implements RasterizerFactory {
    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        MultiFrameTiffImage multiFrameImage = null;
        TiffOptions2 tiffOptions = tryCast(imageOptions, TiffOptions2.class);

        if (tiffOptions != null) {
            multiFrameImage = new MultiFrameTiffImage(new TiffFrame3(tiffOptions, width, height));
        }

        return multiFrameImage;
    }

}
