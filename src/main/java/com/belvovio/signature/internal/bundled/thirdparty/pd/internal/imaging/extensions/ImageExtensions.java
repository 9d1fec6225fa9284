/*
 * Converts pixels between AWT BufferedImage objects and the library's RasterImage. fromJava reads
 * a rectangle of packed ARGB values from a BufferedImage and writes them into a new raster whose
 * options class is found by reflection, PNG first and BMP as fallback. toJava first turns a
 * non-raster image into a raster by saving it to a temporary file with that same options class and
 * loading it back. It then asks the raster to stream ARGB chunks into a new BufferedImage through
 * BufferedImagePixelLoader. The temporary raster and its file live only for that call and are
 * removed in a finally block.
 */
package com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.logging.ImagingLog;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.tempfiles.TempFileHelper;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.sources.StreamSource;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Contains convertion functionality for images.
 */
public final class ImageExtensions {

    private ImageExtensions() {
    }

    /**
     * Converts the image from <see cref="BufferedImage">.
     *
     * @param image The image.
     * @return The raster image.
     */
    public static RasterImage fromJava(BufferedImage image, Rectangle rectangle) {
        // getRGB returns the rectangle row by row with scan size equal to its width, so pixel (x,
        // y) sits at index (y - rectangle.y) * width + (x - rectangle.x); a 100x50 rectangle
        // yields 5000 ints.
        int[] argbPixels = image.getRGB(
                rectangle.getX(),
                rectangle.getY(),
                rectangle.getWidth(),
                rectangle.getHeight(),
                null, 0, rectangle.getWidth());

        // The options class is loaded by name from the imageoptions subpackage of Image's package,
        // trying PNG first and BMP second; if neither class exists a FrameworkException is thrown.
        Class ioType;
        try {
            ioType = Class.forName(Image.class.getPackage().getName() + ".imageoptions.PngOptions");
        } catch (ClassNotFoundException e) {
            try {
                ioType = Class.forName(Image.class.getPackage().getName() + ".imageoptions.BmpOptions");
            } catch (ClassNotFoundException fe) {
                throw new FrameworkException("PNG/BMP image is unsupported.");
            }
        }
        try {
            ImageOptionsBase options = (ImageOptionsBase) ioType.newInstance();
            options.setSource(new StreamSource());
            // The raster has the rectangle's size rather than the BufferedImage's, so the copied
            // region is written at its origin.
            RasterImage raster = (RasterImage) Image.create(options, rectangle.getWidth(), rectangle.getHeight());
            // needDispose is cleared only after the pixels are saved: if saveArgb32Pixels throws,
            // the finally block closes the raster, while on success the raster is returned open
            // and the caller owns it.
            boolean needDispose = true;
            try {
                raster.saveArgb32Pixels(new Rectangle(0, 0, rectangle.getWidth(), rectangle.getHeight()), argbPixels);
                needDispose = false;
            } finally {
                if (needDispose) {
                    raster.close();
                }
            }
            return raster;
        } catch (IllegalAccessException e) {
            throw new FrameworkException("PNG/BMP image is unsupported.", e);
        } catch (InstantiationException e) {
            throw new FrameworkException("PNG/BMP image is unsupported.", e);
        }
    }

    /**
     * Converts the image from <see cref="BufferedImage">.
     *
     * @param image The image.
     * @return The raster image.
     */
    public static RasterImage fromJava(BufferedImage image) {
        // Converts the whole image, with the rectangle starting at (0, 0) and covering the full
        // width and height.
        return fromJava(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
    }

    /**
     * Converts the image to <see cref="BufferedImage">.
     *
     * @param image image to convert.
     * @return The <see cref="BufferedImage">
     */
    public static BufferedImage toJava(Image image) {
        // Defaults to the image bounds and TYPE_INT_ARGB, which keeps the alpha channel of the
        // ARGB data.
        return toJava(image, image.getBounds(), BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Converts the image to <see cref="BufferedImage">.
     *
     * @param image     image to convert.
     * @param imageType Type of the image.
     * @return The <see cref="BufferedImage">
     */
    public static BufferedImage toJava(Image image, int imageType) {
        return toJava(image, image.getBounds(), imageType);
    }

    /**
     * Converts the image to <see cref="BufferedImage">.
     *
     * @param image     image to convert.
     * @param rectangle The rectangle.
     * @return The <see cref="BufferedImage">
     */
    public static BufferedImage toJava(Image image, Rectangle rectangle) {
        return toJava(image, rectangle, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Converts the image to <see cref="BufferedImage">.
     *
     * @param image     image to convert.
     * @param rectangle The rectangle.
     * @param imageType Type of the image.
     * @return The <see cref="BufferedImage">
     */
    public static BufferedImage toJava(Image image, Rectangle rectangle, int imageType) {
        if (image == null) {
            throw new NullPointerException("Parameter image must be not null!");
        }
        // rasterImage stays null unless a temporary raster is made below; the finally block checks
        // it to decide whether to dispose and delete, so a raster passed in by the caller is never
        // disposed here.
        RasterImage rasterImage = null;
        String tempFileName = null;
        if (!(image instanceof RasterImage)) {
            // A non-raster image is saved to a temporary file in the reflected format, using
            // rasterization options built from its background color, width and height. It is then
            // loaded back as a RasterImage that replaces image for the rest of the method.
            tempFileName = TempFileHelper.createTempFileName();
            Class ioType;
            try {
                ioType = Class.forName(Image.class.getPackage().getName() + ".imageoptions.PngOptions");
            } catch (ClassNotFoundException e) {
                try {
                    ioType = Class.forName(Image.class.getPackage().getName() + ".imageoptions.BmpOptions");
                } catch (ClassNotFoundException fe) {
                    throw new FrameworkException("Non-rastered images is unsupported.", fe);
                }
            }
            try {
                ImageOptionsBase options = (ImageOptionsBase) ioType.newInstance();
                VectorRasterizationOptions rasterizationOptions =
                        (VectorRasterizationOptions) image.getDefaultOptions(new Object[]{image.getBackgroundColor(), image.getWidth(), image.getHeight()});
                options.setVectorRasterizationOptions(rasterizationOptions);
                image.save(tempFileName, options);
                rasterImage = (RasterImage) Image.load(tempFileName);
                image = rasterImage;
            } catch (RuntimeException e) {
                File file = new File(tempFileName);
                if (file.exists()) {
                    if (!file.delete()) {
                        ImagingLog.warn("File could not be deleted: " + tempFileName);
                    }
                }
                throw e;
            } catch (IllegalAccessException e) {
                throw new FrameworkException("Non-rastered images is unsupported.", e);
            } catch (InstantiationException e) {
                throw new FrameworkException("Non-rastered images is unsupported.", e);
            }
        }
        BufferedImage bitmap;
        try {
            RasterImage raster = (RasterImage) image;
            // The bitmap is sized to the requested rectangle, and loadPartialArgb32Pixels delivers
            // pixels in chunks that BufferedImagePixelLoader copies in at offsets relative to that
            // rectangle.
            bitmap = new BufferedImage(rectangle.getWidth(), rectangle.getHeight(), imageType);
            raster.loadPartialArgb32Pixels(rectangle, new BufferedImagePixelLoader(bitmap));
        } finally {
            // Runs even if loading pixels throws, disposing the temporary raster before deleting
            // its file.
            if (rasterImage != null) {
                rasterImage.dispose();
                File file = new File(tempFileName);
                if (file.exists()) {
                    if (!file.delete()) {
                        ImagingLog.warn("File could not be deleted: " + tempFileName);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Receives ARGB chunks from a raster and writes each one into the target BufferedImage with
     * setRGB.
     */
    static class BufferedImagePixelLoader implements IPartialArgb32PixelLoader {

        private final BufferedImage image;

        public BufferedImagePixelLoader(BufferedImage image) {
            this.image = image;
        }

        /**
         * Each chunk covers the area from imageRectLeftTop up to but excluding
         * imageRectRightBottom, in source coordinates, and imageData holds its rows packed with a
         * stride equal to the chunk width. The first branch handles one chunk that exactly fills
         * the bitmap from the source corner; otherwise the chunk is placed at its offset from
         * sourceRectangle's corner. Example: a source at (10, 20) and a chunk from (10, 30) to
         * (110, 40) give start (0, 10), width 100 and height 10.
         */
        @Override
        public void process(Rectangle sourceRectangle, int[] imageData, Point imageRectLeftTop, Point imageRectRightBottom) {
            int imageWidth = this.image.getWidth();
            int imageHeight = this.image.getHeight();
            int dataWidth;
            int dataHeight;
            int dataStartX;
            int dataStartY;
            if (imageRectLeftTop.getY() == sourceRectangle.getY()
                    && imageRectLeftTop.getX() == sourceRectangle.getX()
                    && imageRectRightBottom.getX() - imageRectLeftTop.getX() == imageWidth
                    && imageRectRightBottom.getY() - imageRectLeftTop.getY() == imageHeight) {

                dataWidth = imageWidth;
                dataHeight = imageHeight;
                dataStartX = 0;
                dataStartY = 0;
                this.image.setRGB(dataStartX, dataStartY, dataWidth, dataHeight, imageData, 0, dataWidth);
            } else {
                dataStartX = imageRectLeftTop.getX() - sourceRectangle.getX();
                dataStartY = imageRectLeftTop.getY() - sourceRectangle.getY();
                dataWidth = imageRectRightBottom.getX() - imageRectLeftTop.getX();
                dataHeight = imageRectRightBottom.getY() - imageRectLeftTop.getY();
                this.image.setRGB(dataStartX, dataStartY, dataWidth, dataHeight, imageData, 0, dataWidth);
            }
        }
    }
}
