package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.formats.PixelFormatConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ResolutionSetting;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.BufferedImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.PngOptions2;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes images in PNG format.
 */
public class PngImageWriter extends ImageWriter {

    // stream the image is written to
    private Stream output = null;

    // image information
    private int pixelFormat;
    /**
     * pixelFormat and bitDepth are reset on every write. dpiX and dpiY keep their last value when
     * an image has no such property. They are zero on a fresh writer.
     */
    private int bitDepth;
    private float dpiX;
    private float dpiY;

    /**
     * Creates png image writer.
     *
     * @param originator The spi, which creates writer.
     */
    public PngImageWriter(ImageWriterSpi originator) {
        super(originator);
    }

    /**
     * Set the {@code Stream} to be used as the image destination.
     * <pre>
     *     @param output the {@code Stream} to write to.
     *
     *     @throws IllegalArgumentException if the supplied output is not
     *                                      {@code Stream}.
     * </pre>
     */
    @Override
    public void setOutput(Object output) {

        // A Stream replaces the current destination. Null is accepted and leaves any stream
        // already set in place. Any other type is rejected.
        if (output instanceof Stream) {
            this.output = (Stream) output;
        } else if (output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    /**
     * Return null - stream metadata is not supported
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    /**
     * Return null - default image metadata is not supported
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    /**
     * As we do not need stream metadata, we just return null
     */
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    /**
     * As we do not need image metadata, we just return null
     */
    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    /**
     * Writes a single image to the output.
     *
     * @param imageMetadata metadata to be written with image.
     * @param image image to be written, see {@link IIOImage} for details.
     * @param param the parameters to be used to encode the image.
     * @throws IOException if an error occurs during writing.
     */
    @Override
    public void write(IIOMetadata imageMetadata, IIOImage image, ImageWriteParam param) throws IOException {

        // check if output Stream is set
        if (output == null) {
            // This is checked first, so nothing is read from the image when no destination is set.
            throw new InvalidOperationException2("output == null!");
        }

        // check if image is not null
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }

        // get raster and image
        BufferedImage bufferedImage = (BufferedImage) image.getRenderedImage();

        // get image metadata
        bitDepth = bufferedImage.getProperty("bitspPixel").equals(java.awt.image.BufferedImage.UndefinedProperty)
            ? bufferedImage.getColorModel().getPixelSize()
            : (Integer) bufferedImage.getProperty("bitspPixel");

        // Without a pixelFormat property the writer uses 139273, which needsConversion treats
        // specially for 32-bit three-component images. Both fields must be set here, before
        // convertIfNeeded reads them.
        pixelFormat = bufferedImage.getProperty("pixelFormat").equals(java.awt.image.BufferedImage.UndefinedProperty)
            ? 139273
            : (Integer) bufferedImage.getProperty("pixelFormat");

        // The dpi fields are only overwritten when the property is present. An image lacking them
        // is written with the resolution left from an earlier write on this writer.
        Object hX = bufferedImage.getProperty("dpiX");
        if (hX != java.awt.image.BufferedImage.UndefinedProperty) {
            this.dpiX = (Float) hX;
        }

        Object hY = bufferedImage.getProperty("dpiY");
        if (hY != java.awt.image.BufferedImage.UndefinedProperty) {
            this.dpiY = (Float) hY;
        }

        // for 48 and 64 bits per pixel use the ImageIO PNG writer
        if ((bitDepth == 48) || (bitDepth == 64)) {
            // 48 and 64 bits per pixel match 16 bits per channel for RGB and RGBA. These go to the
            // platform PNG writer along with the caller's metadata and param. The other path does
            // not use param.
            writeWithPngWriter(imageMetadata, image, param);
        } else {
            // apply conversion if needed
            bufferedImage = convertIfNeeded(bufferedImage);

            // write rows with the help of PngImage and PngOptions
            writeRows(bufferedImage, image.getMetadata());
        }
    }

    //region Helpers

    /**
     * Writes rows.
     *
     * @param bufferedImage The buffered image.
     * @param metadata The image metadata.
     */
    private void writeRows(BufferedImage bufferedImage, IIOMetadata metadata) {

        // PngImage to write rows
        PngImage2 pngImage = new PngImage2(bufferedImage.getWidth(), bufferedImage.getHeight());

        // set png options from the image
        PngOptions2 imageInfo = createImageInfo(bufferedImage, metadata);
        // The same options are set on the image and passed to save, so both describe one color
        // type and depth.
        pngImage.setInfo(imageInfo.getInfo());

        pngImage.setIndexed(bufferedImage.getColorModel().hasAlpha());

        // get whole image bounds
        Rectangle2 area = pngImage.getBounds();

        // A single pass needs the whole pixel array in memory. On OutOfMemoryError the same area
        // is written again in horizontal strips.
        try {
            // write all pixels at once
            pngImage.savePixels(area, BufferedImageConverter.getPixels(bufferedImage));
        } catch (OutOfMemoryError ex) { // in case of large image, writing all pixels at once fails - we will write it by parts
            // Strips are a quarter of the height, and the last one shrinks to what remains.
            // Example: height 11 gives partHeight 2, so rows 0-9 go in five strips of 2 and row 10
            // in a final strip of 1.
            int partHeight = area.getHeight() / 4;
            int index = 0;
            while (index < area.getHeight()) {
                Rectangle2 partArea = new Rectangle2(0, index, area.getWidth(), partHeight);
                pngImage.savePixels(partArea, BufferedImageConverter.getPixels(bufferedImage, partArea));
                index += partHeight;
                if (index + partHeight > area.getHeight()) {
                    partHeight = area.getHeight() - index;
                }
            }
        }

        // save image
        PngImage2.save(output, pngImage, imageInfo);
    }

    /**
     * Creates image information.
     *
     * @param bufferedImage Image.
     * @param metadata Image metadata.
     *
     * @return Created options.
     */
    private PngOptions2 createImageInfo(BufferedImage bufferedImage, IIOMetadata metadata) {

        // get created options
        PngOptions2 imageInfo = new PngOptions2();

        // if image is represented in indexed pixel format - set it
        ColorModel colorModel = bufferedImage.getColorModel();
        // Color types follow PNG: 3 is indexed with a palette, 2 is truecolour, 6 is truecolour
        // with alpha. Bit depth comes from the pixel size for indexed images and from the first
        // component size otherwise, so all channels are taken to share that size.
        if (colorModel instanceof IndexColorModel) {
            imageInfo.setColorType(3);
            imageInfo.setBitDepth((byte) bufferedImage.getColorModel().getPixelSize());

            IndexColorModel indexedColorModel = (IndexColorModel) bufferedImage.getColorModel();
            // The palette gets one entry per map entry, as the packed ARGB values getRGBs returns.
            int[] colors = new int[indexedColorModel.getMapSize()];
            indexedColorModel.getRGBs(colors);

            // create png color palette using system one
            ColorPalette2 colorPalette = new ColorPalette2(colors);
            imageInfo.setPalette(colorPalette);
        } else if (!bufferedImage.getColorModel().hasAlpha()) {
            imageInfo.setColorType(2);
            imageInfo.setBitDepth((byte) bufferedImage.getColorModel().getComponentSize(0));

        } else {
            imageInfo.setColorType(6);
            imageInfo.setBitDepth((byte) bufferedImage.getColorModel().getComponentSize(0));
        }

        // get dpiX and dpiY
        ResolutionSetting physicalDimensions = new ResolutionSetting();
        physicalDimensions.setHorizontalResolution(this.dpiX);
        physicalDimensions.setVerticalResolution(this.dpiY);
        // Resolution is written only if at least one axis is nonzero. A fresh writer given an
        // image without dpi properties writes none.
        if (physicalDimensions.getHorizontalResolution() != 0.0 || physicalDimensions.getVerticalResolution() != 0.0) {
            imageInfo.setResolution(physicalDimensions);
        }

        return imageInfo;
    }

    /**
     * Converts image
     *
     * @param image Image which is need to be converted.
     *
     * @return Converted image.
     */
    private BufferedImage convertIfNeeded(BufferedImage image) {
        if (needsConversion(image)) {
            return PixelFormatConverter.convert(image);
        }

        return image;
    }

    /**
     * Conversion applies at 16 bits per pixel, to 32-bit three-component images with the default
     * pixel format, and to pixel format 8207 at any depth.
     */
    private boolean needsConversion(BufferedImage image) {
        return bitDepth == 16
            || bitDepth == 32 && image.getColorModel().getNumColorComponents() == 3 && pixelFormat == 139273
            || pixelFormat == 8207;
    }

    /**
     * Writes image to PNG.
     *
     * @param imageMetadata metadata to be written with image.
     * @param image image to be written, see {@link IIOImage} for details.
     * @param param the parameters to be used to encode the image.
     * @throws IOException if an error occurs during writing.
     */
    private void writeWithPngWriter(IIOMetadata imageMetadata, IIOImage image, ImageWriteParam param) throws IOException {

        // create stream and pass it to the created PngWriter
        ImageOutputStream outputStream = new MemoryCacheImageOutputStream(output.toOutputStream());

        // create ImageIO PngImageWriter and save current writable image through it
        ImageWriter pngImageWriter = ImageIO.getImageWritersByFormatName("PNG").next();
        // This takes the first PNG writer the platform registers; next() throws if there is none.
        pngImageWriter.setOutput(outputStream);
        // After writing, the cache is flushed into output's stream. Neither stream is closed here,
        // so output stays usable by the caller.
        pngImageWriter.write(imageMetadata, image, param);

        // finish image saving
        outputStream.flush();
    }

    //endregion Helpers
}
