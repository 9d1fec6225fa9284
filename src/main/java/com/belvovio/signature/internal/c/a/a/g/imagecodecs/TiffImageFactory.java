/*
 * Creates a JpegImage3 from JpegOptions2 and the requested width and height, passing the options
 * straight to the image. Options of another type give null instead of an exception, so callers
 * must check the result. The stream is not used.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.JpegOptions2;

public class TiffImageFactory implements RasterizerFactory {
    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        JpegImage3 jpegImage = null;
        JpegOptions2 jpegOptions = tryCast(imageOptions, JpegOptions2.class);

        if (jpegOptions != null) {
            jpegImage = new JpegImage3(jpegOptions, width, height);
        }

        return jpegImage;
    }

}
