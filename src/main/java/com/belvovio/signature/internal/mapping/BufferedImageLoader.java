/*
 * Copies pixels from an AWT BufferedImage into a new raster image of the imaging library. The
 * one-argument load uses the whole image as bounds and delegates to the two-argument form. That
 * form reads the ARGB ints of the region and builds options for an image class looked up by name
 * in the imaging model package. It then creates an image of the region's size and writes the
 * pixels at its origin, rethrowing reflection failures as ImagingException.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.Rectangle;
import com.belvovio.signature.internal.vendor.imaging.drawing.errors.ImagingException;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.Image;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.ImageOptionsBase;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.RasterImage;
import com.belvovio.signature.internal.vendor.imaging.drawing.sources.ImageFormat;

import java.awt.image.BufferedImage;

public final class BufferedImageLoader {
    public static RasterImage load(BufferedImage render) {
        return load(render, new Rectangle(0, 0, render.getWidth(), render.getHeight()));
    }

    public static RasterImage load(BufferedImage render, Rectangle bounds) {
        // getRGB returns default-RGB ints row by row with scansize equal to the region width, so a
        // 3x2 region yields six ints as two rows of three; bounds must lie inside the image.
        int[] data = render.getRGB(bounds.getX(), bounds.getY(),
                bounds.getWidth(), bounds.getHeight(), null, 0, bounds.getWidth());
        RasterImage result = null;

        try {
            // The options class is resolved from the package of Image plus a fixed suffix, so it
            // must exist at that location at runtime.
            Class<?> optionsClass = Class.forName(Image.class.getPackage().getName() + ".imageoptions.PngOptions");
            if(optionsClass == null) {
                optionsClass = Class.forName(Image.class.getPackage().getName() + ".imageoptions.BmpOptions");
            }
            if(optionsClass == null) {
                throw new ImagingException("PNG/BMP image is unsupported.");
            }

            // newInstance needs an accessible no-argument constructor; failures land in the catch
            // blocks below.
            ImageOptionsBase options = (ImageOptionsBase)optionsClass.newInstance();
            options.setFormat(new ImageFormat());

            result = (RasterImage) Image.create(options, bounds.getWidth(), bounds.getHeight());

            // Pixels go to (0,0) of the new image wherever bounds sat in the source, so the result
            // is the region shifted to the origin.
            result.writePixels(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()), data);
        } catch (IllegalAccessException exception) {
            throw new ImagingException("PNG/BMP image is unsupported.", exception);
        } catch (InstantiationException exception) {
            throw new ImagingException("PNG/BMP image is unsupported.", exception);
        } catch (ClassNotFoundException exception) {
            throw new ImagingException("PNG/BMP image is unsupported.", exception);
        }

        return result;
    }
}
