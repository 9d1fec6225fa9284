/*
 * Builds an RgbRasterImage from TagOptions and the requested width and height, handing the options
 * object straight to the image. No width or height check is done, and the stream is ignored.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.jpeg2000.RgbRasterImage;
import com.belvovio.signature.internal.tiff3.TagOptions;

public class Jpeg2000ImageFactory implements RasterizerFactory {
    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        TagOptions tagOptions = tryCast(imageOptions, TagOptions.class);
        if (tagOptions == null) {
            // Unlike the factories here that return null, a wrong options type throws.
            throw new ArgumentOutOfRangeException2("imageOptions", "Expected Jpeg2000Options.");
        }

        return new RgbRasterImage(width, height, tagOptions);
    }
}
