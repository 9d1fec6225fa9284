/*
 * Moves pixels between an AWT BufferedImage and the library's RasterImage3, in both directions.
 * rasterize copies a rectangle of ARGB pixels out of a BufferedImage into a new raster image; the
 * options class that picks its format is looked up by reflection, PNG first with BMP as fallback.
 * toBufferedImageRegionWithType goes the other way: a non-raster image is first saved to a
 * temporary file and reloaded as a raster, then its pixels are streamed in patches through
 * BufferedImageSink into a new BufferedImage. The temporary raster and file are released at the
 * end. The other three public overloads only supply the whole bounds or the TYPE_INT_ARGB default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.TempFileHelper;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.vectorization.MetafileRasterizationOptions;

import java.awt.image.BufferedImage;
import java.io.File;

public final class ImageConverter {

    private ImageConverter(){ }

    /**
     * Convert a part of the {@code BufferedImage} into the {@code RasterImage3}
     * @param image the BufferedImage file to convert
     * @param rect we need to cut this rectangle from the {@code image} and convert only it
     * @return the raster image instance (png or bmp data)
     */
    public static RasterImage3 rasterize(BufferedImage image, Rectangle2 rect) {

        // getRGB returns width*height packed ARGB ints in row order, with scansize equal to the
        // width. For a 10x4 rectangle at (5,2) that is 40 ints, and rectangle pixel (x,y) is at
        // index y*10+x. The rectangle should lie inside the image, since getRGB may throw
        // otherwise.
        final int[] pixels = image.getRGB(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), null, 0, rect.getWidth());

        Class<?> pngOptionsClass;
        try {
            // The options class is looked up by name in the imageoptions subpackage of Image2's
            // package. If PngOptions is not found, BmpOptions is tried; if neither exists, a
            // BufferSizeException is thrown.
            pngOptionsClass = Class.forName(Image2.class.getPackage().getName() + ".imageoptions.PngOptions");
        } catch (ClassNotFoundException e) {
            try {
                pngOptionsClass = Class.forName(Image2.class.getPackage().getName() + ".imageoptions.BmpOptions");
            } catch (ClassNotFoundException e1) {
                throw new BufferSizeException("PNG/BMP image is unsupported.");
            }
        }

        try {
            // newInstance needs an accessible no-argument constructor, and its reflective failures
            // are rethrown below as BufferSizeException. Image2.create then builds an image of the
            // rectangle's size on a new StreamHolder source.
            ImageOptions imageOptions =  (ImageOptions) pngOptionsClass.newInstance();
            imageOptions.setSource(new StreamHolder());
            RasterImage3 rasterImage2 = ((RasterImage3) Image2.create(imageOptions, rect.getWidth(), rect.getHeight()));

            // If writing the pixels throws, the finally block closes the new image. On success the
            // flag is cleared and the caller receives the open image.
            boolean needToDispose = true;
            try {
                // Pixels are written from the origin because the new image is exactly the
                // rectangle's size; the source offset was already applied by getRGB.
                rasterImage2.saveArgb32Pixels(
                        new Rectangle2(0, 0, rect.getWidth(), rect.getHeight()),
                        pixels);
                needToDispose = false;
            } finally {
                if (needToDispose){
                    rasterImage2.close();
                }
            }

            return rasterImage2;

        } catch (IllegalAccessException e) {
            throw new BufferSizeException("PNG/BMP image is unsupported.", e);
        } catch (InstantiationException e) {
            throw new BufferSizeException("PNG/BMP image is unsupported.", e);
        }
    }

    /**
     * Convert the {@code BufferedImage} into the {@code RasterImage3}
     * @param image the BufferedImage file to convert
     * @return the raster image instance (png or bmp data)
     */
    public static RasterImage3 rasterizeWhole(BufferedImage image) {
        return rasterize(image, new Rectangle2(0, 0, image.getWidth(), image.getHeight()));
    }

    /**
     * Receives pixel patches from loadPartialArgb32Pixels and writes each one into the wrapped
     * BufferedImage, moving it from the requested region's coordinates to the output's own origin.
     */
    static class BufferedImageSink implements PixelProcessor {
        private final BufferedImage image;

        public BufferedImageSink(BufferedImage image) {
            this.image = image;
        }

        @Override
        public void process(Rectangle2 imageRect, int[] pixels, Point2 topLeft, Point2 bottomRight) {
            int outWidth = image.getWidth();
            int outHeight = image.getHeight();

            if (topLeft.getY() == imageRect.getY() && topLeft.getX() == imageRect.getX()  && bottomRight.getX() -topLeft.getX() == outWidth && bottomRight.getY() - topLeft.getY() == outHeight) {
                // fast track: patch exactly covers entire output
                image.setRGB(0, 0, outWidth, outHeight, pixels, 0, outWidth);
            } else {
                // Otherwise each patch is placed relative to the region. With the region at
                // (100,50) and a patch from (100,70) to (200,90), startX is 0, startY is 20 and a
                // 100x20 block is written. pixels is read with scansize w, so it must hold w*h
                // values in row order.
                int startX = topLeft.getX() - imageRect.getX();
                int startY = topLeft.getY() - imageRect.getY();
                int w = bottomRight.getX() - topLeft.getX();
                int h = bottomRight.getY() - topLeft.getY();
                image.setRGB(startX, startY, w, h, pixels, 0, w);
            }
        }
    }

    public static BufferedImage toBufferedImage(Image2 image) {
        return toBufferedImageRegionWithType(image, image.getBounds(), BufferedImage.TYPE_INT_ARGB);
    }

    public static BufferedImage toBufferedImageWithType(Image2 image, int type) {
        return toBufferedImageRegionWithType(image, image.getBounds(), type);
    }

    public static BufferedImage toBufferedImageRegion(Image2 image, Rectangle2 rect) {
        return toBufferedImageRegionWithType(image, rect, BufferedImage.TYPE_INT_ARGB);
    }

    public static BufferedImage toBufferedImageRegionWithType(Image2 image, Rectangle2 rect, int type) {
        // A null image is rejected with this message before any temporary file is created.
        if (image == null) {
            throw new NullPointerException("Parameter image must be not null!");
        }
        RasterImage3 rasterImage2 = null;
        String tempFilePath = null;
        // Non-raster images are rendered to a temporary file first. rasterImage2 stays null for
        // raster input, and the finally block below uses that to decide whether anything needs
        // cleaning up.
        if (!(image instanceof RasterImage3)) {
            tempFilePath = TempFileHelper.createTempFilePath();
            Class<?> pngOptionsClass;
            try {
                pngOptionsClass = Class.forName(Image2.class.getPackage().getName() + ".imageoptions.PngOptions");
            } catch (ClassNotFoundException e) {
                try {
                    pngOptionsClass = Class.forName(Image2.class.getPackage().getName() + ".imageoptions.BmpOptions");
                } catch (ClassNotFoundException e1) {
                    throw new BufferSizeException("Non-rastered images is unsupported.", e1);
                }
            }
            try {
                ImageOptions imageOptions = (ImageOptions) pngOptionsClass.newInstance();
                // The rasterization options come from the image itself, given its background
                // color, width and height, and are cast to MetafileRasterizationOptions.
                MetafileRasterizationOptions vectorRasterizationOptions = (MetafileRasterizationOptions) image.getDefaultOptions(new Object[]{image.getBackgroundColor(), image.getWidth(), image.getHeight()});
                imageOptions.setVectorRasterizationOptions(vectorRasterizationOptions);
                image.save(tempFilePath, imageOptions);
                // After reloading, image refers to the raster copy, so the code below reads pixels
                // the same way for both kinds of input.
                image = rasterImage2 = ((RasterImage3) Image2.load(tempFilePath));

            } catch (RuntimeException ex) {
                // A runtime failure during save or load deletes the temporary file, logs a warning
                // if deletion fails, and rethrows the original exception.
                File file = new File(tempFilePath);
                if (file.exists() && !file.delete()) {
                    Logger2.warn("File could not be deleted: " + tempFilePath);
                }
                throw ex;
            } catch (IllegalAccessException e) {
                throw new BufferSizeException("Non-rastered images is unsupported.", e);
            } catch (InstantiationException e) {
                throw new BufferSizeException("Non-rastered images is unsupported.", e);
            }
        }
        try {
            RasterImage3 img = ((RasterImage3) image);
            // The output is sized to the rectangle, not to the image, and the sink maps each patch
            // back into it.
            BufferedImage bi = new BufferedImage(rect.getWidth(), rect.getHeight(), type);
            img.loadPartialArgb32Pixels(rect, new BufferedImageSink(bi));
            return bi;
        } finally {
            // Only the temporary raster created above is disposed and its file deleted; a raster
            // image passed in by the caller is not disposed here.
            if (rasterImage2 != null) {
                rasterImage2.dispose();
                File file = new File(tempFilePath);
                if (file.exists() && !file.delete()) {
                    Logger2.warn("File could not be deleted: " + tempFilePath);
                }
            }
        }
    }


}
