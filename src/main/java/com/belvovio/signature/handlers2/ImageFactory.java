package com.belvovio.signature.handlers2;

import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

/**
 * Factory methods for loading and creating images.
 */
public class ImageFactory {

    /**
     * Loads the image.
     *
     * @param stream The stream.
     * @return Required image.
     */
    public static Image loadImage(Stream stream) {
        // rewind the stream before loading
        StreamUtils.rewind(stream);
        // The stream must be positioned at its start, which the rewind above ensures.
        final Image image = Image.load(stream.toInputStream());
        // Every loaded image passes through NullSink, which discards it.
        NullSink.getInstance().write(image, false);
        return image;
    }

    /**
     * Creates the image.
     *
     * @param options The image options.
     * @param width   The width.
     * @param height  The height.
     * @return Created image.
     */
    public static Image createImage(ImageOptionsBase options, int width, int height) {
        // Dimensions and format come entirely from the options and the arguments.
        final Image image = Image.create(options, width, height);

        // Every created image passes through NullSink, which discards it.
        NullSink.getInstance().write(image, false);
        return image;
    }

    /**
     * Creates PNG image.
     *
     * @param width  The width.
     * @param height The height.
     * @return Created PNG image.
     */
    public static RasterImage createPngImage(int width, int height) {
        // New raster images are cleared to white so the background does not keep default pixel
        // values.
        final PngImage image = new PngImage(width, height);
        fillWhite(image);
        return image;
    }

    /**
     * Creates BMP image.
     *
     * @param width  The width.
     * @param height The height.
     * @return Created BMP image.
     */
    public static Image createBmpImage(int width, int height) {
        // The BMP image is filled white as soon as it is created.
        final BmpImage image = new BmpImage(width, height);
        fillWhite(image);
        return image;
    }

    /**
     * Creates JPEG image.
     *
     * @param width  The width.
     * @param height The height.
     * @return Created JPEG image.
     */
    public static Image createJpegImage(int width, int height) {
        // The JPEG image is filled white as soon as it is created.
        final JpegImage image = new JpegImage(width, height);
        fillWhite(image);
        return image;
    }

    /**
     * Fills image with white color.
     *
     * @param image The image.
     */
    private static void fillWhite(Image image) {
        final Graphics graphics = new Graphics(image);
        // The whole image is cleared to white through a Graphics object bound to it.
        graphics.clear(Color.getWhite());
    }

    /**
     * Creates the tiff frame based on tiff options.
     *
     * @param options Tiff options used for frame creation.
     * @param width   Width of tiff frame.
     * @param height  Height of tiff frame.
     * @return Tiff frame based on provided parameters.
     */
    public static TiffFrame createTiffFrame(TiffOptions options, int width, int height) {
        TiffFrame frame = new TiffFrame(options, width, height);

        // Every new frame passes through NullSink, which ignores it.
        NullSink.getInstance().write(frame, false);
        return frame;
    }

}
