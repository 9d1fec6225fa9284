/*
 * Adapts the library's JPEG decoder to the Java Image I/O ImageReader contract for a source
 * holding one image. setInput wraps a Stream2, or an ImageInputStream converted through
 * ImageIoBridge, in a SubStream and clears the load flag. Every query then calls loadImage, which
 * decodes the image once into jpegImage and adjusts its encoder options. getImageTypes maps the
 * subsampling value to one destination type. read configures the loader's processor for that
 * destination and then attaches dpi properties.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.bridge.ImageIoBridge;
import com.belvovio.signature.internal.c.a.s.internal.codec.JpegImage;
import com.belvovio.signature.internal.encodingstate.JpegLoader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg5.ImageProcessor;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultTables;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.imaging5.ImageTypeSpecifiers;
import com.belvovio.signature.internal.c.a.s.internal.support.ResourceReleaser;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class JpegImageReader2 extends ImageReader {

    /**
     * Stream passed to setInput; loadImage checks it only to detect that no input was set.
     */
    private Stream2 input = null;
    /**
     * View over input that the loader actually decodes from; setInput creates a new one each time
     * it completes.
     */
    private SubStream imageStream = null;
    /**
     * Decoded image shared by every query method; it exists only after loadImage has run.
     */
    private JpegImage jpegImage = null;
    /**
     * Makes loadImage decode once per input; setInput clears it so a new source is decoded again.
     */
    private boolean headerLoaded = false;

    public JpegImageReader2(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        // The base class records the flags first; the one-argument override then converts the
        // object, and is skipped for null so clearing the input does not throw.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null) {
            setInput(input);
        }
    }

    @Override
    public void setInput(Object input) {
        headerLoaded = false;
        if (input instanceof Stream2) {
            this.input = (Stream2) input;
        } else if (input instanceof ImageInputStream) {
            try {
                // An ImageInputStream is adapted through ImageIoBridge; if that conversion throws,
                // input is set to null and the IllegalArgumentException below follows.
                this.input = ImageIoBridge.toStream((ImageInputStream) input);
            } catch (IOException ex) {
                this.input = null;
            }
        }
        if (this.input == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
        imageStream = new SubStream(this.input);
    }

    @Override
    public void dispose() {
        if (imageStream != null) {
            ResourceReleaser.release(imageStream);
            imageStream = null;
        }
        if (jpegImage != null) {
            jpegImage.dispose();
            jpegImage = null;
        }
    }

    /**
     * Decodes lazily and sets headerLoaded only at the end, so a failed load leaves it false and
     * the next call tries again. Quality is fixed at 100, and subsampling values 2 and 3 get extra
     * setup that getImageTypes and read rely on.
     */
    private void loadImage() throws IOException {
        if (!headerLoaded) {
            if (input == null) {
                throw new IllegalArgumentException("input object was not set");
            }
            jpegImage = (JpegImage) (new JpegLoader()).load(imageStream, null);
            if (jpegImage == null) {
                throw new IOException("Unable to read jpeg Image");
            }
            jpegImage.getEncoderOptions().setQuality(100);
            if (jpegImage.getEncoderOptions().getSubsampling() == 2) {
                // For subsampling 2 both tables must exist because getImageTypes passes their
                // values to createComponentSpecifier; any missing table is filled from
                // DefaultTables.
                if (jpegImage.getPrimaryTable() == null) {
                    jpegImage.setPrimaryTable(DefaultTables.primary());
                }
                if (jpegImage.getSecondaryTable() == null) {
                    jpegImage.setSecondaryTable(DefaultTables.secondary());
                }
            }

            // Subsampling 3 switches on the colour transform of the decoded image.
            if (jpegImage.getEncoderOptions().getSubsampling() == 3) {
                jpegImage.setColorTransform(true);
            }
            headerLoaded = true;
        }
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        loadImage();
        return 1; //only one image
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        // checkImageIndex rejects only negative values, so any non-negative index refers to the
        // single image.
        checkImageIndex(imageIndex);
        loadImage();
        return jpegImage.getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        loadImage();
        return jpegImage.getHeight();
    }

    /**
     * Returns exactly one specifier chosen by the subsampling value. 0 gives an 8-bit indexed type
     * and 1 or 4 gives 3-byte BGR. 2 and 3 give a component or 48-bit RGB type only when
     * ImageIoBridge is enabled, and BGR otherwise. Any other value throws ArgumentException naming
     * that value.
     */
    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        loadImage();
        List<ImageTypeSpecifier> resList = new ArrayList<>(1);
        switch (jpegImage.getEncoderOptions().getSubsampling()) {
            case 0:
                // Gray
                resList.add(ImageTypeSpecifiers.createIndexedSpecifier(8));
                break;
            case 1:
                // YCbCr
            case 4:
                // RGB
                resList.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            case 2:
                // YCCK
                if (JpegMetadataUtils.isYcckSpace(jpegImage.getEncoderOptions().getSubsampling())) {
                    resList.add(ImageTypeSpecifiers.createComponentSpecifier(jpegImage.getPrimaryTable().getValues(), jpegImage.getSecondaryTable().getValues()));
                } else {
                    resList.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 3:
                // YCC
                if (JpegMetadataUtils.isYccSpace(jpegImage.getEncoderOptions().getSubsampling())) {
                    resList.add(ImageTypeSpecifiers.createRgb48Specifier());
                } else {
                    resList.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            default:
                throw new ArgumentException(StringHelper.format("Jpeg Compression {0} is not supported",
                        new Object[]{Integer.valueOf(jpegImage.getEncoderOptions().getSubsampling())}));
        }

        return resList.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        loadImage();
        // Wraps the decoded image's encoder options in a read-only JpegMetadata, which
        // JpegImageWriter accepts as its encoding options.
        return new JpegMetadata(jpegImage.getEncoderOptions());
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        checkImageIndex(imageIndex);
        loadImage();
        // ImageReader.getDestination uses the destination or type from param if given, otherwise
        // the first specifier from getImageTypes, sized to the image's width and height.
        BufferedImage dstImage = getDestination(param, getImageTypes(imageIndex), getWidth(imageIndex), getHeight(imageIndex));

        PixelFormat2 format = jpegImage.getPixelFormat();
        // The decoded pixel format is kept only on the YCCK and YCC paths; every other case
        // decodes to 24-bit RGB to match the BGR destination.
        if (!JpegMetadataUtils.isYcckSpace(jpegImage.getEncoderOptions().getSubsampling()) &&
                !JpegMetadataUtils.isYccSpace(jpegImage.getEncoderOptions().getSubsampling()))
            format = PixelFormat2.getRgb24Bpp(); //use rgb color space

        // The processor comes from the loader that produced jpegImage; configure is called before
        // applyBounds so the format and destination are already set when the bounds are applied.
        ImageProcessor processor = (ImageProcessor) jpegImage.getActiveLoader().getProcessor();
        processor.configure(format, jpegImage, dstImage);
        jpegImage.applyBounds(jpegImage.getBounds());
        // Adds dpi and pixel-format properties, which may produce a new BufferedImage sharing the
        // same raster.
        dstImage = JpegMetadataUtils.applyResolution(dstImage, jpegImage);
        return dstImage;
    }

    private void checkImageIndex(int imageIndex) {
        if (imageIndex < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }
}
