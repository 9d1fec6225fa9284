/*
 * Adapts the project's JPEG parser and decoder to the javax.imageio ImageReader contract for a
 * single image. setInput accepts an AsyncStream, or an ImageInputStream copied into one, and wraps
 * it in a StreamSource. The first size, type, metadata or read query calls ensureDecoded, which
 * parses the stream with JpegParser and adjusts the resulting JpegImage for decoding. read picks a
 * destination from getImageTypes, lets the JpegDecoder fill it, then attaches resolution
 * properties through JpegImageHelper.
 */
package com.belvovio.signature.internal.codec.jpeg;

import com.belvovio.signature.internal.lib.imaging.core.internal.support.ResourceDisposer;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.jpeg.JpegImage;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.graphics.PixelFormat;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.graphics.ColorProfiles;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.graphics.StreamSource;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.jpeg3.JpegParser;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.codec.JpegDecoder;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.specifiers.TypeSpecifiers;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.exceptions.NotSupportedException;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.pixels.PixelExtractor;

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

/**
 * ImageIO reader for a single JPEG image. The stream is parsed on the first query and cached until
 * dispose or the next setInput.
 */
public class JpegImageReader2 extends ImageReader {

    /**
     * Stream handed in by setInput; ensureDecoded only checks it for null and reads through
     * imageStream.
     */
    private AsyncStream input = null;
    private StreamSource imageStream = null;
    private JpegImage decodedImage = null;
    /**
     * Set only after ensureDecoded finishes, so a failed parse is retried on the next query;
     * setInput clears it.
     */
    private boolean headerParsed = false;

    public JpegImageReader2(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    /**
     * The superclass stores the input and flags; the one-argument overload then converts it, and a
     * null input skips that conversion.
     */
    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null) {
            setInput(input);
        }
    }

    /**
     * Clearing the flag first forces the next query to parse the new stream; an ImageInputStream
     * that fails to convert leaves input null so the check below throws.
     */
    @Override
    public void setInput(Object input) {
        headerParsed = false;

        if (input instanceof AsyncStream) {
            this.input = (AsyncStream) input;
        } else if (input instanceof ImageInputStream) {
            try {
                this.input = JavaImageHelper.imageInputStreamToMsMemoryStream((ImageInputStream) input);
            } catch (IOException e) {
                this.input = null;
            }
        }
        if (this.input == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
        // The previous image is released before the new source replaces it, so the reader holds at
        // most one parsed image.
        if (decodedImage != null) {
            decodedImage.release();
            decodedImage = null;
        }
        imageStream = new StreamSource(this.input);
    }

    @Override
    public void dispose() {
        if (imageStream != null) {
            ResourceDisposer.dispose(imageStream);
            imageStream = null;
        }
        if (decodedImage != null) {
            decodedImage.release();
            decodedImage = null;
        }
    }

    /**
     * Parses once per input and prepares the image for decoding; every public query except
     * getStreamMetadata calls it before touching decodedImage.
     */
    private void ensureDecoded() throws IOException {
        if (!headerParsed) {
            if (input == null) {
                throw new IllegalArgumentException("input object was not set");
            }
            // A null result from JpegParser is reported as an IOException instead of failing later
            // on decodedImage.
            decodedImage = (JpegImage) new JpegParser().create(imageStream, null);
            if (decodedImage == null) {
                throw new IOException("Unable to read jpeg Image");
            }

            // Quality is set to 100 on the parsed options before any query reads them.
            decodedImage.getRasterOptions().setQuality(100);

            // For spacing 2, a default CMYK profile is assigned when getQuantizationTableB is null
            // and a default RGB profile when getQuantizationTableA is null; getImageTypes later
            // reads both tables for its CMYK specifier.
            if (decodedImage.getRasterOptions().getSpacing() == 2) {
                if (decodedImage.getQuantizationTableB() == null) {
                    decodedImage.setCmykProfile(ColorProfiles.defaultCmykProfile());
                }
                if (decodedImage.getQuantizationTableA() == null) {
                    decodedImage.setRgbProfile(ColorProfiles.defaultRgbProfile());
                }
            }

            if (decodedImage.getRasterOptions().getSpacing() == 3) {
                decodedImage.setModified2(true);
            }
            headerParsed = true;
        }
    }

    /**
     * The stream always holds one image; parsing still runs so a stream that fails to parse
     * reports its error here.
     */
    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        ensureDecoded();
        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureDecoded();
        return decodedImage.getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureDecoded();
        return decodedImage.getHeight();
    }

    /**
     * Returns one specifier chosen by the spacing value of the parsed options. 0 gives 8-bit
     * grayscale, and 1 and 4 give TYPE_3BYTE_BGR. 2 and 3 give CMYK or YCCK only when
     * JpegImageHelper allows them, otherwise BGR. Any other value throws NotSupportedException.
     */
    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureDecoded();
        ArrayList<ImageTypeSpecifier> typeSpecifiers = new ArrayList<ImageTypeSpecifier>(1);
        switch (decodedImage.getRasterOptions().getSpacing()) {
            case 0:
                typeSpecifiers.add(TypeSpecifiers.createGrayscale(8));
                break;
            case 1:
                typeSpecifiers.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            case 2:
                if (JpegImageHelper.isCmykColorSpace(decodedImage.getRasterOptions().getSpacing())) {
                    // Both quantization tables must be non-null here, as getTable is called on
                    // each.
                    typeSpecifiers.add(TypeSpecifiers.createCmyk(
                            decodedImage.getQuantizationTableB().getTable(),
                            decodedImage.getQuantizationTableA().getTable()));
                } else {
                    typeSpecifiers.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 3:
                if (JpegImageHelper.isYcckColorSpace(decodedImage.getRasterOptions().getSpacing())) {
                    typeSpecifiers.add(TypeSpecifiers.createYcck());
                } else {
                    typeSpecifiers.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 4:
                typeSpecifiers.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            default:
                throw new NotSupportedException(StringFormatter.format("Jpeg Compression {0} is not supported",
                        new Object[]{Integer.valueOf(decodedImage.getRasterOptions().getSpacing())}));
        }
        return typeSpecifiers.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    /**
     * Each call builds a new JpegImageMetadata from the parsed options.
     */
    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureDecoded();
        return new JpegImageMetadata(decodedImage.getRasterOptions());
    }

    /**
     * getDestination uses the destination or type in param if one is given, else the first and
     * only specifier from getImageTypes, sized to the parsed width and height.
     */
    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {

        checkImageIndex(imageIndex);
        ensureDecoded();

        BufferedImage image = getDestination(param, getImageTypes(imageIndex), getWidth(imageIndex), getHeight(imageIndex));

        // The decoder's own pixel format is kept only when the CMYK or YCCK check passes; in every
        // other case, grayscale included, the decoder is set up with Bgr24.
        PixelFormat incomePixelFormat = decodedImage.getColorPalette();
        if (!JpegImageHelper.isCmykColorSpace(decodedImage.getRasterOptions().getSpacing())
                && !JpegImageHelper.isYcckColorSpace(decodedImage.getRasterOptions().getSpacing())) {

            incomePixelFormat = PixelFormat.getBgr24();
        }
        ((JpegDecoder) decodedImage.getContainer().getRenderer()).setup(incomePixelFormat, decodedImage, image);
        decodedImage.setImageDescription(decodedImage.getComment());

        // The returned object can differ from the destination when resolution or pixelFormat
        // properties apply, though it shares the same raster.
        return JpegImageHelper.applyDpiProperties(image, decodedImage);
    }

    private void fillImageFromArgb(BufferedImage image, int[] argb) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (JpegImageHelper.isCmykColorSpace(decodedImage.getRasterOptions().getSpacing())) {
            //noinspection ConstantConditions
            byte[] imageBytes = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            int readIndex = 0;
            int writeIndex = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int value = argb[readIndex++];
                    imageBytes[writeIndex++] = (byte) (255 - ((value >> 24) & 0xff));
                    imageBytes[writeIndex++] = (byte) (255 - ((value >> 16) & 0xff));
                    imageBytes[writeIndex++] = (byte) (255 - ((value >> 8) & 0xff));
                    imageBytes[writeIndex++] = (byte) (255 - ((value) & 0xff));
                }
            }
        } else if (JpegImageHelper.isYcckColorSpace(decodedImage.getRasterOptions().getSpacing())) {
            //noinspection ConstantConditions
            byte[] imageBytes = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            int readIndex = 0;
            int writeIndex = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int value = argb[readIndex++];
                    imageBytes[writeIndex++] = (byte) (255 - ((value >> 24) & 0xff));
                    imageBytes[writeIndex++] = (byte) (255 - ((value >> 16) & 0xff));
                    imageBytes[writeIndex++] = (byte) (255 - ((value >> 8) & 0xff));
                    imageBytes[writeIndex++] = (byte) (255 - ((value) & 0xff));
                }
            }
        } else {
            PixelExtractor.fromArgb(argb, image);
        }
    }

    /**
     * Only negative indexes are rejected; any positive index is served from the single image.
     */
    private void checkImageIndex(int imageIndex) {
        if (imageIndex < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }
}
