/*
 * Builds a BmpImage from ResolutionSettings options and the requested size. Before doing so it
 * rejects options of another type, a negative height, and a missing palette when bits per pixel is
 * 8 or less. The stream is never read, and it is closed only on one path.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.graphics.bmp.BmpImage;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.ResolutionSettings;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.ArgumentValueException;

public class BmpImageFactory implements RasterizerFactory {
    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        ResolutionSettings bmpOptions = tryCast(imageOptions, ResolutionSettings.class);
        if (bmpOptions == null) {
            throw new ArgumentOutOfRangeException2("imageOptions", "Expected BmpOptions.");
        }
        // Zero height passes this check; only negative values are rejected.
        if (height < 0) {
            throw new ArgumentValueException("The height should be positive.");
        }
        // getResolution is treated as bits per pixel, so with 8 or fewer the getSource palette is
        // required.
        if (bmpOptions.getResolution() <= 8 && bmpOptions.getSource() == null) {
            throw new ArgumentException2("Palette should be specified for images with 8 bits per pixel or less.", "imageOptions");
        }
        // The stream is closed only if the image could not be created.
        boolean isCreated = true;
        try {
            // & 0xffff keeps the low 16 bits, so e.g. a resolution of -1 reaches the constructor
            // as 65535.
            BmpImage bmpimage = new BmpImage(width, height, bmpOptions.getResolution() & 0xffff, bmpOptions.getSource(), bmpOptions.getByteSize(),
                    bmpOptions.getLayout().getHorizontalResolution(), bmpOptions.getLayout().getVerticalResolution());
            // The three validation throws above happen before the try, so those failures leave the
            // stream open too.
            isCreated = false;
            return bmpimage;
        } finally {
            if (isCreated) {
                stream.close();
            }
        }
    }

}
