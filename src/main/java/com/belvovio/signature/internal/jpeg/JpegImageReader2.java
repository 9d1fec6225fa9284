/*
 * Reads a single JPEG through the javax.imageio ImageReader contract. setInput accepts the
 * library's own Stream or wraps an ImageInputStream, and it clears the decoded flag. Every query
 * method then calls ensureDecoded, which parses the stream once into a JpegImage and fills in
 * defaults. Image types are chosen from the parsed chroma-sampling value, and read allocates a
 * destination from them before decoding pixels into it through a JpegScanWriter. One image is
 * reported, and the parsed JpegImage serves all later calls until new input is set.
 */
package com.belvovio.signature.internal.jpeg;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.PixelDataFormat;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.StreamSource;
import com.belvovio.signature.internal.lib.imaging.api.codecs.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.imagetypes.ImageTypeFactory;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegImage;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegsupport.JpegImageHelper;
import com.belvovio.signature.internal.lib.imaging.api.codecs.loaders.JpegLoader;
import com.belvovio.signature.internal.lib.imaging.api.codecs.platform.ImageIoSupport;
import com.belvovio.signature.internal.lib.imaging.api.codecs.text.StringFormatter;
import com.belvovio.signature.internal.lib.imaging.api.system.io.Stream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class JpegImageReader2 extends ImageReader {

    /**
     * Set by setInput and null until then, which makes ensureDecoded throw.
     */
    private Stream input = null;
    private JpegImage jpegImage = null;
    /**
     * Guards ensureDecoded so parsing happens once per input; setInput resets it.
     */
    private boolean decoded = false;

    public JpegImageReader2(ImageReaderSpi spi) {
        super(spi);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        // The base class records the flags and the raw input, and the overridden one-argument
        // setInput then turns it into a Stream; a null input skips that step, so the Stream field
        // keeps its previous value.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null) {
            setInput(input);
        }
    }

    @Override
    public void setInput(Object in) {
        // Cleared first so the next query parses the new source instead of reusing the previous
        // JpegImage.
        this.decoded = false;
        if (in instanceof Stream) {
            this.input = (Stream) in;
        } else if (in instanceof ImageInputStream) {
            try {
                // If wrapping throws, the field is set to null so the check below rejects the
                // input with IllegalArgumentException instead of letting the IOException escape.
                this.input = ImageIoSupport.wrapStream((ImageInputStream) in);
            } catch (IOException e) {
                this.input = null;
            }
        }

        if (this.input == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
    }

    /**
     * Parses the input into jpegImage on first use and adjusts its options; later calls return at
     * once. Throws IllegalArgumentException if no input was set, and IOException if the loader
     * returns null.
     */
    private void ensureDecoded() throws IOException {
        if (!this.decoded) {
            if (this.input == null) {
                throw new IllegalArgumentException("input object was not set");
            }

            StreamSource subStream = new StreamSource(this.input);
            jpegImage = (JpegImage) new JpegLoader().parse(subStream, null);
            if (jpegImage == null) {
                throw new IOException("Unable to read jpeg Image");
            }
            // Quality is set to 100 on each parsed image, so metadata handed on to JpegImageWriter
            // carries that setting unless an encoderParameters property overrides it.
            jpegImage.getJpegOptions().setQuality(100);

            // For chroma-sampling value 2, the value getImageTypes pairs with the CMYK check, a
            // missing CMYK profile defaults to SWOP and a missing RGB profile to sRGB; profiles
            // already present are kept.
            if (jpegImage.getJpegOptions().getChromaSampling() == 2) {
                if (jpegImage.getCmykProfile() == null) {
                    jpegImage.setCmykProfile(ColorProfiles.getSwopProfile());
                }

                if (jpegImage.getRgbProfile() == null) {
                    jpegImage.setRgbProfile(ColorProfiles.getSrgbProfile());
                }
            }

            // Value 3 is the one getImageTypes pairs with the YCCK check; such images are marked
            // progressive.
            if (jpegImage.getJpegOptions().getChromaSampling() == 3) {
                jpegImage.setProgressive(true);
            }
            this.decoded = true;
        }
    }

    @Override
    public int getNumImages(boolean readMetadata) throws IOException {
        this.ensureDecoded();
        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        this.ensureDecoded();
        return this.jpegImage.getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        this.ensureDecoded();
        return this.jpegImage.getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        this.ensureDecoded();

        // One type is offered per image, chosen by the chroma-sampling value: 0 gives 8-bit gray
        // indexed, 1 and 4 give 3-byte BGR, and 2 and 3 give a profile-based or custom gray type
        // only when the helper recognises CMYK or YCCK, otherwise BGR.
        ArrayList<ImageTypeSpecifier> imageTypes = new ArrayList<ImageTypeSpecifier>(1);

        switch (this.jpegImage.getJpegOptions().getChromaSampling()) {
            case 0:
                imageTypes.add(ImageTypeFactory.createGrayIndexedType(8));
                break;
            case 1:
                imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            case 2:
                if (JpegImageHelper.isCmykFormat(this.jpegImage)) {
                    imageTypes.add(ImageTypeFactory.createColorSpaceType(this.jpegImage.getCmykProfile(), this.jpegImage.getRgbProfile()));
                } else {
                    imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 3:
                if (JpegImageHelper.isYcckFormat(this.jpegImage)) {
                    imageTypes.add(ImageTypeFactory.createCustomGrayType());
                } else {
                    imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 4:
                imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            // Any other value, for example 5, throws NotSupportedException naming that value.
            default:
                throw new NotSupportedException(StringFormatter.format("Jpeg Compression {0} is not supported",
                        new Object[]{Integer.valueOf(this.jpegImage.getJpegOptions().getChromaSampling())}));
        }

        return imageTypes.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        // No stream-level metadata is exposed.
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        this.ensureDecoded();
        // Wraps the parsed image itself, so passing this metadata to JpegImageWriter lets it reuse
        // the image's options, profiles and headers.
        return new JpegMetadata(this.jpegImage);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {

        checkImageIndex(imageIndex);
        this.ensureDecoded();
        // getDestination, inherited from ImageReader, picks a type from getImageTypes and honours
        // any destination set in param, sized to the full image.
        BufferedImage bufferedImage = this.getDestination(
                param,
                getImageTypes(imageIndex),
                this.getWidth(imageIndex),
                this.getHeight(imageIndex)
        );

        // CMYK and YCCK images decode with the image's own colour model; all others decode as
        // 24-bit RGB into the destination.
        if (JpegImageHelper.isCmykFormat(this.jpegImage) || JpegImageHelper.isYcckFormat(this.jpegImage)) {
            this.jpegImage.finishRegion(new JpegScanWriter(
                    (JpegImageSource) this.jpegImage.getImageSource(),
                    this.jpegImage.getColorModel(),
                    bufferedImage
            ));
        } else {
            this.jpegImage.finishRegion(new JpegScanWriter(
                    (JpegImageSource) this.jpegImage.getImageSource(),
                    PixelDataFormat.createRgb24Bpp(),
                    bufferedImage
            ));
        }
        this.jpegImage.setBounds(this.jpegImage.getBounds());
        // The returned image is the destination after the helper applies the parsed resolution to
        // it.
        return JpegImageHelper.withResolution(bufferedImage, this.jpegImage);
    }

    /**
     * Only negative indices are rejected; any non-negative index addresses the single image.
     */
    private void checkImageIndex(int imageIndex) {
        if (imageIndex < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }
}
