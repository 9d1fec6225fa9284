/*
 * Image I/O reader that decodes one JPEG per input through JpegParser. setInput accepts an
 * AsyncStream, or an ImageInputStream that it converts to one, and clears the parsed flag. Every
 * query calls initJpegImage, which parses once, fills in default ICC profiles or YCCK conversion
 * according to the colour mode, and keeps the JpegImage2. read takes a destination BufferedImage
 * from the offered image type and swaps the image's source for a RasterRenderStep aimed at that
 * destination. It then drives decoding of the full bounds with cacheData and lets
 * JpegMetadataHelper attach DPI and pixel-format properties.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.pixels.PixelExtractor;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.JpegParser;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.imagetypes.ColorTable;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.text.ErrorText;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

@Deprecated
public class JpegImageReader2 extends ImageReader {

    /**
     * The input stream set by setInput; parsing restarts from it after each new input.
     */
    private AsyncStream memoryStream = null;
    /**
     * The parsed image, valid only while isJpegImageRead is true.
     */
    private JpegImage2 image = null;
    private boolean isJpegImageRead = false;

    public JpegImageReader2(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        // The superclass records the input and flags first; the overload then converts and checks
        // it. With null input only the superclass call runs, so the earlier stream and parsed
        // image stay in place.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null) {
            setInput(input);
        }
    }

    @Override
    public void setInput(Object input) {
        // Clearing the flag first makes the next query parse again, even when the same stream is
        // passed once more.
        isJpegImageRead = false;
        if (input instanceof AsyncStream) {
            memoryStream = (AsyncStream) input;
        } else if (input instanceof ImageInputStream) {
            try {
                memoryStream = JavaImageHelper.imageInputStreamToMsMemoryStream((ImageInputStream) input);
            } catch (IOException e) {
                memoryStream = null;
            }
        }
        if (memoryStream == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
    }

    /**
     * Parses at most once per input; later calls return at once. It throws
     * IllegalArgumentException when no input is set and IOException when the parser returns null.
     */
    private void initJpegImage() throws IOException {
        if (!isJpegImageRead) {
            if (memoryStream == null) {
                throw new IllegalArgumentException("input object was not set");
            }
            OffsetStream offsetStream = new OffsetStream(memoryStream);
            JpegParser jpegParser = new JpegParser();
            image = (JpegImage2) jpegParser.create(offsetStream, null);
            if (image == null) {
                throw new IOException("Unable to read jpeg Image");
            }
            image.getJpegOptions().setQuality(100);

            // For colour mode 2, which isCmykColorType tests for, both profiles get defaults from
            // IccProfileHelper when the file lacks them. getImageTypes later reads both profile
            // streams to build the CMYK type.
            if (image.getJpegOptions().getColorMode() == 2) {
                if (image.getCmykProfile() == null) {
                    image.setCmykProfile(IccProfileHelper.getDefaultCmykProfile());
                }

                if (image.getRgbProfile() == null) {
                    image.setRgbProfile(IccProfileHelper.getDefaultRGBProfile());
                }
            }

            // Colour mode 3, the mode isYcckColorType tests for, switches on the image's YCCK
            // conversion.
            if (image.getJpegOptions().getColorMode() == 3) {
                image.setYcckConversion(true);
            }

            isJpegImageRead = true;
        }
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        // Parsing before answering makes a bad stream fail here; the count is always one.
        initJpegImage();
        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        // Only negative indexes are rejected; any non-negative index refers to the single image.
        checkImageIndex(imageIndex);
        initJpegImage();
        return image.getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initJpegImage();
        return image.getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initJpegImage();
        ArrayList<ImageTypeSpecifier> imageTypes = new ArrayList<>(1);
        // Offers exactly one type per colour mode. Mode 0 gives 8-bit gray, and modes 1 and 4 give
        // 3-byte BGR. Modes 2 and 3 give the CMYK or YCCK type from ColorTable only when the
        // environment supports pure CMYK, and otherwise fall back to BGR. Any other mode throws
        // ArgumentException2.
        switch (image.getJpegOptions().getColorMode()) {
            case 0:
                imageTypes.add(ColorTable.createGray(8));
                break;
            case 1:
                imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            case 2:
                if (JpegMetadataHelper.isCmykColorType(image.getJpegOptions().getColorMode())) {
                    imageTypes.add(ColorTable.createCmyk(image.getCmykProfile().getStream(), image.getRgbProfile().getStream()));
                } else {
                    imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 3:
                if (JpegMetadataHelper.isYcckColorType(image.getJpegOptions().getColorMode())) {
                    imageTypes.add(ColorTable.createYcck());
                } else {
                    imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 4:
                imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            default:
                throw new ArgumentException2(ErrorText.format("Jpeg Compression {0} is not supported",
                        new Object[]{image.getJpegOptions().getColorMode()}));
        }

        return imageTypes.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initJpegImage();
        return new JpegImageMetadata(image);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {

        checkImageIndex(imageIndex);
        initJpegImage();

        // The standard ImageReader helper builds the destination from param and the single offered
        // type, sized to the parsed image.
        BufferedImage image2 = getDestination(param, getImageTypes(imageIndex), getWidth(imageIndex), getHeight(imageIndex));

        // CMYK and YCCK images render in the image's own colour space; every other mode renders as
        // RGB.
        if (JpegMetadataHelper.isCmykColorType(image.getJpegOptions().getColorMode()) || JpegMetadataHelper.isYcckColorType(image.getJpegOptions().getColorMode())) {
            // The new stage keeps the previous source's image data and settings and adds image2 as
            // its destination, so later pixel requests on the image go through it.
            image.setImageSource(new RasterRenderStep((JpegImageSource) image.getImageSource(), image.getColorSpace(), image2));
        } else {
            image.setImageSource(new RasterRenderStep((JpegImageSource) image.getImageSource(), ColorSpaceType.rgb(), image2));
        }
        // Caching the full bounds drives the decode through the RasterRenderStep, whose converter
        // was handed image2.
        image.cacheData(image.getBounds());

        // The result may be a new BufferedImage that shares image2's raster and colour model but
        // carries the DPI and format properties.
        return JpegMetadataHelper.applyDpiAndFormat(image2, image);
    }

    private void checkImageIndex(int imageIndex) {
        if (imageIndex < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }

    // Writes inverted channel bytes for CMYK and YCCK, otherwise copies the packed pixels
    private void copyPixelsToImage(BufferedImage image2, int[] pixels) {
        int width = image2.getWidth();
        int height = image2.getHeight();
        // Both byte branches assume image2 is backed by a DataBufferByte with four bytes per
        // pixel, and that pixels holds width × height entries in row order.
        if (JpegMetadataHelper.isCmykColorType(image.getJpegOptions().getColorMode())) {
            byte[] bytes = ((DataBufferByte) image2.getRaster().getDataBuffer()).getData();

            int i = 0;
            int j = 0;
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    int pixel = pixels[j++];
                    // Each channel is stored as 255 minus its value, highest byte first: pixel
                    // 0x00FF1080 becomes bytes 255, 0, 239, 127.
                    bytes[i++] = (byte) (255 - ((pixel >> 24) & 0xFF));
                    bytes[i++] = (byte) (255 - ((pixel >> 16) & 0xFF));
                    bytes[i++] = (byte) (255 - ((pixel >> 8) & 0xFF));
                    bytes[i++] = (byte) (255 - ((pixel >> 0) & 0xFF));
                }
            }
        } else if (JpegMetadataHelper.isYcckColorType(image.getJpegOptions().getColorMode())) {
            byte[] bytes = ((DataBufferByte) image2.getRaster().getDataBuffer()).getData();

            int i = 0;
            int j = 0;
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    int pixel = pixels[j++];
                    bytes[i++] = (byte) (255 - ((pixel >> 24) & 0xFF));
                    bytes[i++] = (byte) (255 - ((pixel >> 16) & 0xFF));
                    bytes[i++] = (byte) (255 - ((pixel >> 8) & 0xFF));
                    bytes[i++] = (byte) (255 - ((pixel >> 0) & 0xFF));
                }
            }
        } else {
            // Other modes hand the packed ints to PixelExtractor.copyToImage unchanged.
            PixelExtractor.copyToImage(pixels, image2);
        }
    }
}
