/*
 * Reads one JPEG image through the javax.imageio reader API, using the internal decoder. setInput
 * stores a Stream, wrapping an ImageInputStream if needed, and drops any earlier decode; every
 * query then calls ensureRead, which decodes once and caches the image and its image-type code
 * until the next setInput. read builds its destination from getImageTypes, fills it through the
 * AWT toolkit or the internal decoder, writes CMYK and YCCK samples inverted, and finally attaches
 * resolution and pixel-format properties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageio;

import com.belvovio.signature.internal.c.a.pd.internal.common.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.BufferedImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.exif3.TiffIfd;
import com.belvovio.signature.internal.c.a.pd.internal.imagetypes.ImageTypeSpecifiers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.JpegTableDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegCodec;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.png3.JpegReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class JpegImageReader2 extends ImageReader {
    /**
     * Reader-side type code set by setImageType from the decoder's color type; it indexes
     * imageTypeSpecifiers and picks the case in getImageTypes.
     */
    private int imageType;
    private Stream inputStream;
    private JpegImage2 decodedImage;
    /**
     * True once ensureRead has finished; setInput clears it along with decodedImage so that a new
     * input is decoded from scratch.
     */
    private boolean imageRead;
    /**
     * Indexed 1 to 11 by type code: slots 1, 2, 4 and 6 are filled in every case, slots 5 and 10
     * only when the PYCC space is available, and the rest stay null.
     */
    private static final ImageTypeSpecifier[] imageTypeSpecifiers;

    public JpegImageReader2(final ImageReaderSpi originatingProvider) {
        super(originatingProvider);
        this.imageType = 0;
        this.inputStream = null;
        this.decodedImage = null;
        this.imageRead = false;
    }

    /**
     * Runs the superclass bookkeeping first; a null input resets only the superclass state,
     * because the one-argument overload is called only for non-null input.
     */
    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null) {
            setInput(input);
        }
    }

    /**
     * Takes a Stream as it is or wraps an ImageInputStream; if wrapping throws, the stream becomes
     * null and the IllegalArgumentException below follows.
     */
    @Override
    public void setInput(final Object input) {
        this.imageRead = false;
        this.decodedImage = null;
        if (input instanceof Stream) {
            this.inputStream = (Stream) input;
        } else if (input instanceof ImageInputStream) {
            try {
                this.inputStream = ColorMath.wrapInputStream((ImageInputStream) input);
            } catch (IOException e1) {
                this.inputStream = null;
            }
        }
        if (this.inputStream == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
    }

    /**
     * Decodes at most once per input: the decoder reads through a BoundedStream over the held
     * stream, and a null result becomes an IOException. imageRead is set only after every later
     * step succeeds, so an exception leaves the reader undecoded for the next call.
     */
    private void ensureRead() throws IOException {
        if (this.imageRead) {
            return;
        }
        if (this.inputStream == null) {
            throw new IllegalArgumentException("input object was not set");
        }
        final BoundedStream in = new BoundedStream(this.inputStream);
        final JpegReader jpegReader = new JpegReader();
        this.decodedImage = (JpegImage2) jpegReader.readImage(in, null);
        if (this.decodedImage == null) {
            throw new IOException("Unable to read jpeg Image");
        }
        // For color type 2 a missing preview is replaced with the default, and getImageTypes later
        // passes the preview to createCalibrated in the CMYK case.
        if (this.decodedImage.getInfo().getColorType() == 2) {
            if (this.decodedImage.getPreview() == null) {
                this.decodedImage.setPreview(JpegTableDefaults.getDefaultPreview());
            }
            if (this.decodedImage.getThumbnail() == null) {
                this.decodedImage.replaceCache(JpegTableDefaults.getDefaultThumbnail());
            }
        }
        if (this.decodedImage.getInfo().getColorType() == 3) {
            this.decodedImage.setProgressive(true);
        }
        // The ColorConverter is installed only when ColorMath enables special handling and the
        // color type is 2 or 3, and this happens after the defaults above.
        if (this.isCmyk() || this.isYcck()) {
            this.decodedImage.replaceCache(new ColorConverter((JpegCodec) this.decodedImage.getCodec(), this.decodedImage.getBackgroundColor()));
        }
        this.setImageType(this.decodedImage);
        this.imageRead = true;
    }

    /**
     * Returns 1 in every case once decoding succeeds, but decodes first, so a broken stream shows
     * up here as an IOException.
     */
    @Override
    public int getNumImages(final boolean allowSearch) throws IOException {
        this.ensureRead();
        return 1;
    }

    @Override
    public int getWidth(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        this.ensureRead();
        return this.decodedImage.getWidth();
    }

    @Override
    public int getHeight(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        this.ensureRead();
        return this.decodedImage.getHeight();
    }

    /**
     * Lists destination types in order of preference, because ImageReader.getDestination uses the
     * first one when the param names no destination or type; type code 0 matches no case, and its
     * empty list makes getDestination throw IllegalArgumentException.
     */
    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        this.ensureRead();
        final ImageTypeSpecifier defType = this.getImageTypeSpecifier(this.imageType);
        final ArrayList<ImageTypeSpecifier> l = new ArrayList<>(1);
        switch (this.imageType) {
            case 1: {
                l.add(defType);
                l.add(this.getImageTypeSpecifier(2));
                break;
            }
            case 2: {
                l.add(defType);
                break;
            }
            // Type 3 (decoder color type 1) offers 3-byte BGR, then 8-bit gray, then the PYCC
            // interleaved type only when that space loaded.
            case 3: {
                l.add(this.getImageTypeSpecifier(2));
                l.add(this.getImageTypeSpecifier(1));
                if (JpegConstants.LazyIccColorSpace.getIccSpace() != null) {
                    l.add(this.getImageTypeSpecifier(5));
                    break;
                }
                break;
            }
            // ensureRead has already replaced a missing preview with the default for color type 2,
            // the only color type that leads here.
            case 4: {
                if (this.isCmyk()) {
                    l.add(ImageTypeSpecifiers.createCalibrated(this.decodedImage.getPreview(), this.decodedImage.getThumbnail()));
                }
                l.add(defType);
                break;
            }
            case 6: {
                l.add(defType);
                break;
            }
            // Slot 11 is never filled, so for decoder color type 3 defType is null and the list
            // holds the calibrated RGBA type (with special handling) followed by 3-byte BGR.
            case 5:
            case 11: {
                if (this.isYcck()) {
                    l.add(ImageTypeSpecifiers.createCalibratedRgba());
                }
                if (defType != null) {
                    l.add(defType);
                }
                l.add(this.getImageTypeSpecifier(2));
                break;
            }
            case 7: {
                l.add(this.getImageTypeSpecifier(6));
                break;
            }
            case 10: {
                if (defType != null) {
                    l.add(defType);
                    break;
                }
                break;
            }
        }
        return l.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        this.ensureRead();
        return new ImageMetadata(this.decodedImage);
    }

    @Override
    public BufferedImage read(final int imageIndex, final ImageReadParam param) throws IOException {
        this.checkImageIndex(imageIndex);
        this.ensureRead();
        final int width = this.getWidth(imageIndex);
        final int height = this.getHeight(imageIndex);
        final BufferedImage destination = this.getDestination(param, this.getImageTypes(imageIndex), width, height);
        int[] pixels;
        // 24-bit images are decoded through the AWT toolkit; on failure the internal decoder is used
        if (this.decodedImage.getBackgroundColor().getBitsPerPixel() == 24) {
            try {
                // Rewinds and reads the whole stream into memory because Toolkit.createImage needs
                // the full encoded bytes; grabPixels blocks until the toolkit has delivered its
                // batches to setPixels, which writes each batch at its x, y offset straight into
                // destination.
                this.inputStream.setPosition(0L);
                final byte[] bytes = new byte[(int) this.inputStream.getLength()];
                this.inputStream.read(bytes, 0, bytes.length);
                final Image image = Toolkit.getDefaultToolkit().createImage(bytes);
                new PixelGrabber(image, 0, 0, -1, -1, false) {
                    @Override
                    public void setPixels(final int x, final int y, final int width, final int height, final ColorModel model, final int[] pixel, final int offset, final int scansize) {
                        writePixels(destination, pixel, x, y);
                    }
                }.grabPixels();
                return this.withMetadata(destination, this.decodedImage);
            } catch (Exception e) {
                pixels = this.decodedImage.readPixels(this.decodedImage.getBounds());
            }
        } else {
            pixels = this.decodedImage.readPixels(this.decodedImage.getBounds());
        }
        this.applyPixels(destination, pixels);
        return this.withMetadata(destination, this.decodedImage);
    }

    private void applyPixels(final BufferedImage image, final int[] pixels) {
        this.writePixels(image, pixels, 0, 0);
    }

    /**
     * Writes the pixels as consecutive samples starting at (x, y), in row-major order with the
     * image's width as the row length; data that is not CMYK or YCCK goes to
     * BufferedImageConverter.copyPixels.
     */
    private void writePixels(final BufferedImage image, final int[] pixels, final int x, final int y) {
        final int imageWidth = image.getWidth();
        final int imageHeight = image.getHeight();
        if (this.isCmyk() || this.isYcck()) {
            // CMYK/YCCK samples are stored inverted, four bytes per pixel
            final byte[] imageData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            // The raster must be byte-backed or the cast above throws ClassCastException. Example:
            // in an image 100 pixels wide, x = 5 and y = 2 start at (2 * 100 + 5) * 4 = 820, and
            // the packed value 0x00FF8040 is written as 255, 0, 127, 191, most significant byte
            // first.
            int idx = (y * imageWidth + x) * 4;
            for (int i = 0; i < pixels.length; ++i) {
                final int value = pixels[i];
                imageData[idx++] = (byte) (255 - (value >> 24 & 0xFF));
                imageData[idx++] = (byte) (255 - (value >> 16 & 0xFF));
                imageData[idx++] = (byte) (255 - (value >> 8 & 0xFF));
                imageData[idx++] = (byte) (255 - (value >> 0 & 0xFF));
            }
        } else {
            BufferedImageConverter.copyPixels(pixels, image, x, y);
        }
    }

    /**
     * Fills a missing axis from the other one, so a resolution of 300 by 0 becomes 300 by 300; dpi
     * is stored only when both values end up non-zero.
     */
    private BufferedImage withMetadata(BufferedImage image, final JpegImage2 img) {
        float densityLongX = this.getXDpi(img);
        float densityLongY = this.getYDpi(img);
        if (densityLongX == 0.0f && densityLongY != 0.0f) {
            densityLongX = densityLongY;
        }
        if (densityLongY == 0.0f && densityLongX != 0.0f) {
            densityLongY = densityLongX;
        }
        final Hashtable<String, Object> properties = new Hashtable<>();
        if (densityLongX * densityLongY != 0.0f) {
            properties.put("dpiX", densityLongX);
            properties.put("dpiY", densityLongY);
        }
        if (this.isCmyk() || this.isYcck()) {
            properties.put("pixelFormat", 8207);
        }
        // Existing image properties are copied after the computed ones, so an existing dpiX, dpiY
        // or pixelFormat value wins; getPropertyNames returns null when the image has none.
        if (image.getPropertyNames() != null) {
            for (final String key : image.getPropertyNames()) {
                properties.put(key, image.getProperty(key));
            }
        }
        if (!properties.isEmpty()) {
            // The new BufferedImage wraps the same color model and raster, so no pixels are
            // copied; with no properties the original image is returned.
            image = new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
        }
        return image;
    }

    /**
     * Rejects only negative indices; any positive index reads the single image.
     */
    private void checkImageIndex(final int imageIndex) {
        if (imageIndex < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }

    /**
     * Returns null outside 1 to 11 and for any slot the static block left empty.
     */
    private ImageTypeSpecifier getImageTypeSpecifier(final int type) {
        ImageTypeSpecifier destType = null;
        if (type > 0 && type < 12) {
            destType = JpegImageReader2.imageTypeSpecifiers[type];
        }
        return destType;
    }

    /**
     * Maps the decoder's color type to the reader's type code; unknown color types give 0, for
     * which getImageTypes lists nothing.
     */
    private void setImageType(final JpegImage2 image) {
        switch (image.getInfo().getColorType()) {
            case 0: {
                this.imageType = 1;
                break;
            }
            case 1: {
                this.imageType = 3;
                break;
            }
            case 2: {
                this.imageType = 4;
                break;
            }
            case 3: {
                this.imageType = 11;
                break;
            }
            case 4: {
                this.imageType = 2;
                break;
            }
            default: {
                this.imageType = 0;
                break;
            }
        }
    }

    // EXIF resolution unit: 2 = inch, 3 = centimetre; JFIF density unit: 1 = inch, 2 = centimetre
    private float getXDpi(final JpegImage2 img) {
        // EXIF is used only when both X and Y resolution are present and its unit is inch or
        // centimetre; for example, 118.11 per centimetre times 2.54 gives about 300 dpi. Otherwise
        // the JFIF density is used with the same conversion, and anything else yields 0.
        TiffIfd exif = img.getExifData();
        if (exif != null && exif.getXResolution() != null && img.getExifData().getYResolution() != null) {
            final float res = img.getExifData().getXResolution().toFloat();
            if (exif.getResolutionUnit() == 2) {
                return res;
            }
            if (exif.getResolutionUnit() == 3) {
                return res * 2.54f;
            }
        }
        final JfifHeader jfif = img.getJfif();
        if (jfif != null) {
            final float xDpi = jfif.getXDensity();
            if (jfif.getDensityUnit() == 1) {
                return xDpi;
            }
            if (jfif.getDensityUnit() == 2) {
                return xDpi * 2.54f;
            }
        }
        return 0.0f;
    }

    /**
     * Mirrors getXDpi for the vertical axis, and also requires both EXIF resolutions to be
     * present.
     */
    private float getYDpi(final JpegImage2 img) {
        TiffIfd exif = img.getExifData();
        if (exif != null && exif.getXResolution() != null && img.getExifData().getYResolution() != null) {
            final float res = img.getExifData().getYResolution().toFloat();
            if (exif.getResolutionUnit() == 2) {
                return res;
            }
            if (exif.getResolutionUnit() == 3) {
                return res * 2.54f;
            }
        }
        final JfifHeader jfif = img.getJfif();
        if (jfif != null) {
            final float yDpi = jfif.getYDensity();
            if (jfif.getDensityUnit() == 1) {
                return yDpi;
            }
            if (jfif.getDensityUnit() == 2) {
                return yDpi * 2.54f;
            }
        }
        return 0.0f;
    }

    /**
     * Requires ColorMath special handling and decoder color type 2; isYcck makes the same test for
     * color type 3. Both read decodedImage, so they hold only after ensureRead has run.
     */
    private boolean isCmyk() {
        return ColorMath.isSpecialHandlingEnabled() && this.decodedImage.getInfo().getColorType() == 2;
    }

    private boolean isYcck() {
        return ColorMath.isSpecialHandlingEnabled() && this.decodedImage.getInfo().getColorType() == 3;
    }

    static {
        (imageTypeSpecifiers = new ImageTypeSpecifier[12])[1] = ImageTypeSpecifiers.createGrayscale(8);
        // Slot 1 holds 8-bit gray; slot 2 is TYPE_3BYTE_BGR (5), slot 6 TYPE_4BYTE_ABGR (6) and
        // slot 4 TYPE_INT_RGB (1).
        JpegImageReader2.imageTypeSpecifiers[2] = ImageTypeSpecifier.createFromBufferedImageType(5);
        JpegImageReader2.imageTypeSpecifiers[6] = ImageTypeSpecifier.createFromBufferedImageType(6);
        JpegImageReader2.imageTypeSpecifiers[4] = ImageTypeSpecifier.createFromBufferedImageType(1);
        // Slots 5 and 10 use the PYCC space with identity band maps, three bands without alpha for
        // slot 5 and four with alpha for slot 10; without that space both stay null, which is why
        // getImageTypes checks defType for null.
        if (JpegConstants.LazyIccColorSpace.getIccSpace() != null) {
            JpegImageReader2.imageTypeSpecifiers[5] = ImageTypeSpecifier.createInterleaved(JpegConstants.LazyIccColorSpace.getIccSpace(), JpegConstants.INTERLEAVE_MAPS[2], 0, false, false);
            JpegImageReader2.imageTypeSpecifiers[10] = ImageTypeSpecifier.createInterleaved(JpegConstants.LazyIccColorSpace.getIccSpace(), JpegConstants.INTERLEAVE_MAPS[3], 0, true, false);
        }
    }
}
