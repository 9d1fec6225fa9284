/*
 * Writes a BufferedImage as PNG to a Stream2 through the ImageIO ImageWriter interface. write
 * first records the image's bits per pixel and pixel format in fields. It then sends 48- and
 * 64-bit images to a separate PngWriter encoder, and sends all others through optional RGB
 * conversion into writeImage. writeImage builds PngSettings from the colour model and either picks
 * a pixel loader by image type or copies extracted pixels into the PNG buffer, then encodes.
 * setOutput must precede write, and write sets both fields before needsConversion and writeImage
 * read them.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.conversion.ImageConverter;
import com.belvovio.signature.internal.imaging.ColorPalette2;
import com.belvovio.signature.internal.imaging.PointD2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.png.PngSettings;
import com.belvovio.signature.internal.c.a.s.internal.png3.PngWriter;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngImage2;
import com.belvovio.signature.internal.c.a.s.internal.raster.PixelExtractor;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class PngImageWriter extends ImageWriter {
    /**
     * Destination given by setOutput; write throws while it is still null.
     */
    private Stream2 output = null;
    /**
     * Both fields are filled by each write call and read later in that same call by
     * needsConversion and writeImage.
     */
    private int pixelFormat;
    private int bitsPerPixel;

    public PngImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setOutput(Object output) {
        // Only Stream2 is accepted; null is ignored and keeps any earlier output, while any other
        // type throws.
        if (output instanceof Stream2) {
            this.output = (Stream2) output;
        } else if (output != null)
            throw new IllegalArgumentException("Illegal output type!");
    }

    @Override
    public void dispose() {

    }

    /**
     * No metadata support: this method and the three that follow all return null.
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam imageWriteParam) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageTypeSpecifier, ImageWriteParam
            imageWriteParam) {
        return null;
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata iioMetadata,
                                             ImageWriteParam imageWriteParam) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata iioMetadata,
                                            ImageTypeSpecifier imageTypeSpecifier, ImageWriteParam imageWriteParam) {
        return null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null)
            throw new InvalidOperationException("output == null!");

        if (image == null)
            throw new IllegalArgumentException("image == null!");

        BufferedImage bufferedImage = (BufferedImage) image.getRenderedImage();

        // Uses the custom bitspPixel image property when it is set, otherwise the colour model's
        // pixel size, for example 24 for TYPE_3BYTE_BGR; a property value that is not an Integer
        // fails the cast.
        bitsPerPixel = (int) (bufferedImage.getProperty("bitspPixel").
                equals(BufferedImage.UndefinedProperty)
                ? bufferedImage.getColorModel().getPixelSize()
                : bufferedImage.getProperty("bitspPixel"));

        // Falls back to the code 139273 when the pixelFormat property is missing, and
        // needsConversion treats that code as the default format.
        pixelFormat = (int) (bufferedImage.getProperty("pixelFormat").
                equals(BufferedImage.UndefinedProperty)
                ? 139273
                : bufferedImage.getProperty("pixelFormat"));

        // 48 and 64 bits per pixel go through the encoder
        if (bitsPerPixel != 48 && bitsPerPixel != 64) {
            // For example, a 24-bit TYPE_3BYTE_BGR image with no properties skips conversion and
            // ends up in RgbPixelLoader.
            writeImage(convertForWriting(bufferedImage), image.getMetadata());
        } else {
            writeWithEncoder(streamMetadata, image, param);
        }
    }

    private void writeImage(BufferedImage image, IIOMetadata metadata) {
        PngImage2 pngImage = null;
        try {
            pngImage = new PngImage2(image.getWidth(), image.getHeight());
            PngSettings settings = createImageHeader(image, metadata);
            // The buffer takes its colour model from the header settings, so createImageHeader has
            // to run first.
            pngImage.attachBuffer(settings.getColorModel());
            pngImage.setEnabled(image.getColorModel().hasAlpha());

            // Checks run in order. Exact ABGR and BGR byte layouts get reordering loaders, and
            // indexed images of at least 8 bits use their index bytes directly. Every other image,
            // including 1-, 2- and 4-bit indexed ones, is copied through PixelExtractor.
            // bitsPerPixel here is the value that write recorded, not a value re-read from the
            // converted image.
            if (image.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
                pngImage.setPixelLoader(new BgraPixelLoader(image, settings));
            } else if (image.getType() == BufferedImage.TYPE_3BYTE_BGR) {
                pngImage.setPixelLoader(new RgbPixelLoader(image, settings));
            } else if (image.getColorModel() instanceof IndexColorModel && bitsPerPixel >= 8) {
                pngImage.setPixelLoader(new IndexedPixelLoader(image, settings));
            } else {
                pngImage.writePixelData(pngImage.getPixelBuffer(), PixelExtractor.getPixels(image));
            }

            PngImage2.writeImage(output, pngImage, settings);
        } finally {
            // Disposing in finally releases the PngImage2 even when loading or encoding throws.
            if (pngImage != null)
                pngImage.dispose();
        }
    }

    /**
     * Chooses the PNG colour type: 3 (palette) with the palette copied from the IndexColorModel, 2
     * (truecolour) without alpha, or 6 (truecolour with alpha). Bit depth is the pixel size for
     * palettes and the first component's size otherwise, for example 8 for TYPE_4BYTE_ABGR.
     */
    private PngSettings createImageHeader(BufferedImage image, IIOMetadata metadata) {
        PngSettings imageSettings = new PngSettings();
        imageSettings.setCompressionLevel(1);
        if (image.getColorModel() instanceof IndexColorModel) {
            imageSettings.setColorType(3);
            imageSettings.setBitDepth((byte) image.getColorModel().getPixelSize());

            IndexColorModel indexModel = (IndexColorModel) image.getColorModel();
            int[] pixSet = new int[indexModel.getMapSize()];
            // getRGBs fills one ARGB value per palette entry, which is getMapSize entries in all.
            indexModel.getRGBs(pixSet);
            imageSettings.setPalette(new ColorPalette2(pixSet));
        } else if (!image.getColorModel().hasAlpha()) {
            imageSettings.setColorType(2);
            imageSettings.setBitDepth((byte) image.getColorModel().getComponentSize(0));
        } else {
            imageSettings.setColorType(6);
            imageSettings.setBitDepth((byte) image.getColorModel().getComponentSize(0));
        }

        PointD2 res = new PointD2();
        final Object xObj = image.getProperty("dpiX");
        Object yObj = image.getProperty("dpiY");
        // Each property is compared by identity with the UndefinedProperty marker, and a defined
        // value must be a Number.
        if (xObj != BufferedImage.UndefinedProperty) {
            res.setX(((Number) xObj).doubleValue());
        }
        if (yObj != BufferedImage.UndefinedProperty) {
            res.setY(((Number) yObj).doubleValue());
        }

        // Resolution is stored only if at least one axis is non-zero; with dpiX 96 and no dpiY, X
        // becomes 96 and Y keeps the PointD2 default.
        if ((res.getX() != 0) || (res.getY() != 0))
            imageSettings.setResolution(res);

        return imageSettings;
    }

    private BufferedImage convertForWriting(BufferedImage bufferedImage) {
        if (needsConversion(bufferedImage)) {
            return ImageConverter.convertToRgb(bufferedImage);
        }

        return bufferedImage;
    }

    /**
     * getNumColorComponents excludes alpha, so a 32-bit ARGB or ABGR image without a pixelFormat
     * property also counts as three components and is converted, while a 24-bit image is not.
     */
    private boolean needsConversion(BufferedImage bufferedImage) {
        // 16-bit images, 32-bit RGB images in the default format and format 8207 are converted first
        return bitsPerPixel == 16 ||
                (bitsPerPixel == 32 && bufferedImage.getColorModel().getNumColorComponents() == 3 && pixelFormat
                        == 139273) ||
                pixelFormat == 8207;
    }

    private void writeWithEncoder(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        // PngWriter writes into an in-memory ImageOutputStream layered over the OutputStream view
        // of the Stream2.
        ImageOutputStream ios = new MemoryCacheImageOutputStream(output.toOutputStream());
        PngWriter pngWriter = new PngWriter(originatingProvider);
        pngWriter.setOutputStream(ios);
        pngWriter.encode(streamMetadata, image, param);
        // flush pushes the bytes still held in the memory cache through to the underlying stream.
        ios.flush();
    }
}
