package com.belvovio.signature.internal.c.a.s.internal.png2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.metadata.MetadataWrapper;
import com.belvovio.signature.internal.c.a.s.internal.imaging5.ImageTypeSpecifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.Argb32Converter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.Bgr24Converter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.ColorKeyArgbConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.PaletteConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.PaletteConverter2;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.Gray16Converter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.IndexedGrayConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.RawCopyConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.ReverseByteOrderConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.Rgb24KeyConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging2.RowConverter;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngDataException;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngDecoderContext;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * Image I/O reader for a single PNG image. The header and metadata are read on first use and
 * cached. All remaining input is copied into memory before decoding.
 */
public class PngImageReader extends ImageReader {
    private boolean initialized = false;
    private PngDecoderContext decoder = null;
    private MetadataWrapper frame = null;
    private boolean alphaRequired = false;

    /**
     * Creates the reader.
     *
     * @param originatingProvider {@link ImageReaderSpi} original provider owner
     */
    public PngImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.imageio.ImageReader#setInput(java.lang.Object)
     */
    public void setInput(Object input) {
        // Stores the input and drops any earlier decoder. The decoder is built from it by the first
        // call that needs header data.
        this.input = input;
        initialized = false;
    }

    /**
     * Initialize.
     */
    private void initialize() {
        if (!initialized) {
            checkInput();
            // The stream is copied to memory and reset to its mark, so the caller's stream
            // position is where it was before the copy.
            decoder = new PngDecoderContext(bufferStream((ImageInputStream) input), "pnginput");
            decoder.readHeader();
            decoder.setLenient(true);
            frame = decoder.getMetadata();
            // Computed once and cached, because getImageTypes and createConverter both branch on
            // it and must pick matching layouts.
            alphaRequired = needsAlpha();
            initialized = true;
        }
    }

    /**
     * Needs alpha.
     *
     * @return true, if the image has to be decoded into an ARGB image
     */
    private boolean needsAlpha() {
        // A header depth above 32 forces ARGB output whatever the colour type.
        if (decoder.header.bitDepth > 32) {
            return true;
        }

        switch (frame.getHeader().getColorType()) {
            case 0: // Greyscale
                if (decoder.header.bitDepth != 1)
                    return true;

                break;
            case 3: // Indexed-colour
                if (frame.getHeader().getBitDepth() == 2) {
                    return true;
                }
                break;
            case 4: // Greyscale with alpha
                return true;
            // Type 6 returns before the transparency check because it already carries alpha.
            case 6: // Truecolour with alpha
                return false;
        }
        // Any remaining type with a transparency entry, such as truecolour with a colour key, is
        // decoded into ARGB.
        if (frame.getTransparency() != null) {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public int getNumImages(boolean allowSearch) throws IOException {
        checkInput();
        // Always one image. Only the input is checked; the header is not read.
        return (1);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.imageio.ImageReader#getWidth(int)
     */
    public int getWidth(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initialize();
        return (frame.getHeader().getWidth());
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.imageio.ImageReader#getHeight(int)
     */
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initialize();
        return (frame.getHeader().getHeight());
    }

    /**
     * {@inheritDoc}
     */
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        initialize();

        final int bitDepth = frame.getHeader().getBitDepth();
        final int colorType = frame.getHeader().getColorType();

        final List<ImageTypeSpecifier> l = new ArrayList<>(1);
        // When ARGB is required, only ARGB layouts are offered, whatever the colour type. This
        // must agree with the converter chosen in createConverter.
        if (alphaRequired) {
            addBaseRgbaTypes(l);
        } else
            switch (colorType) {
                case 0: // Greyscale
                    addGrayTypes(l, bitDepth);
                    break;
                case 2: // Truecolour
                    addRgbTypes(l, bitDepth);
                    break;
                case 3: // Indexed-colour
                    addIndexedTypes(l, bitDepth);
                    break;
                case 4: // Greyscale with alpha
                    addGrayAlphaTypes(l, bitDepth);
                    break;
                case 6: // Truecolour with alpha
                    addRgbaTypes(l, bitDepth);
                    break;
                default:
                    throw new ArgumentOutOfRangeException(
                            "PNG image type should be on of (0 - Greyscale, 2 - Truecolour, 3 - Indexed-colour, 4 - Greyscale with alpha, 6 - Truecolour with alpha) but got " + colorType);
            }
        return l.iterator();
    }

    /**
     * Adds the gray types.
     *
     * @param l        the list to fill
     * @param bitDepth the bit depth
     */
    private void addGrayTypes(List<ImageTypeSpecifier> l, final int bitDepth) {
        if (bitDepth != 1)
            throw new ArgumentOutOfRangeException("BitDepth for Greyscale PNG image should be 1 but got " + bitDepth);
        l.add(ImageTypeSpecifiers.createIndexedSpecifier(bitDepth));
    }

    /**
     * Adds the gray alpha types; always fails, such images are decoded as ARGB.
     *
     * @param l        the list to fill
     * @param bitDepth the bit depth
     */
    private void addGrayAlphaTypes(List<ImageTypeSpecifier> l, final int bitDepth) {
        throw new ArgumentOutOfRangeException("Greyscale with alpha PNG image should be converted into PixelFormat.Format32bppArgb");
    }

    /**
     * Adds the indexed types.
     *
     * @param l        the list to fill
     * @param bitDepth the bit depth
     */
    private void addIndexedTypes(List<ImageTypeSpecifier> l, final int bitDepth) {
        if (bitDepth != 1 && bitDepth != 4 && bitDepth != 8)
            throw new ArgumentOutOfRangeException(
                    "BitDepth for Indexed-colour PNG image should be one of (1, 4, 8) but got " + bitDepth);

        l.add(ImageTypeSpecifiers.createPalettedSpecifier(bitDepth, frame.getPalette().getComponents()[0],
                frame.getPalette().getComponents()[1], frame.getPalette().getComponents()[2]));
    }

    /**
     * Adds the rgb types.
     *
     * @param l        the list to fill
     * @param bitDepth the bit depth
     */
    private void addRgbTypes(List<ImageTypeSpecifier> l, final int bitDepth) {
        if (bitDepth != 8 && bitDepth != 16)
            throw new ArgumentOutOfRangeException(
                    "BitDepth for Truecolour PNG image should be one of (8, 16) but got " + bitDepth);
        // Order matters: getDestination takes the first specifier when the param names no
        // destination or type, so 3-byte BGR is the default for truecolour.
        l.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
        l.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_RGB));
        l.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_BGR));
    }

    /**
     * Adds the rgba types.
     *
     * @param l        the list to fill
     * @param bitDepth the bit depth
     */
    private void addRgbaTypes(List<ImageTypeSpecifier> l, final int bitDepth) {
        if (bitDepth != 8 && bitDepth != 16)
            throw new ArgumentOutOfRangeException("BitDepth for Truecolour with alpha PNG image should be one of (8, 16) but got " + bitDepth);
        addBaseRgbaTypes(l);
    }

    /**
     * Adds the base rgba types.
     *
     * @param l the list to fill
     */
    private void addBaseRgbaTypes(List<ImageTypeSpecifier> l) {
        // 4-byte ABGR comes first, so it is the default layout whenever ARGB output is used.
        l.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR));
        l.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB));
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.imageio.ImageReader#getStreamMetadata()
     */
    public IIOMetadata getStreamMetadata() throws IOException
    {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.imageio.ImageReader#getImageMetadata(int)
     */
    public IIOMetadata getImageMetadata(int imageIndex) throws IIOException {
        checkImageIndex(imageIndex);
        initialize();
        return (frame);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.imageio.ImageReader#read(int,
     * javax.imageio.ImageReadParam)
     */
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        checkImageIndex(imageIndex);
        return attachMetadata(readImage(param), imageIndex);
    }

    /**
     * Read image.
     *
     * @param param the param
     * @return the buffered image
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private BufferedImage readImage(ImageReadParam param) throws IOException {
        initialize();
        int width = decoder.header.width;
        int height = decoder.header.height;

        // Repeats the index check and validates the bit depth, so unsupported depths throw before
        // any pixels are decoded.
        final Iterator<ImageTypeSpecifier> imageTypes = getImageTypes(0);
        BufferedImage destination = getDestination(param, imageTypes, width, height);

        // Decode the image; data errors are ignored and the partly filled image is kept
        try {
            RowConverter converter = createConverter(frame.getHeader().getColorType(), destination);
            converter.fillImage();
        } catch (PngDataException ex) {
        }

        // Cleanup
        decoder.release();

        return destination;
    }

    /**
     * Creates row converter
     *
     * @param colorType  image colour type
     * @param dataBuffer rastered data buffer
     * @return {@link RowConverter}
     */
    private RowConverter createConverter(int colorType, BufferedImage dataBuffer) {
        // Must mirror needsAlpha and getImageTypes, because each converter writes into the layout
        // those chose. For example, truecolour with a transparency key goes to Rgb24KeyConverter
        // because the destination is ARGB.
        switch (colorType) {
            case 2: // Truecolour
                if (decoder.header.bitDepth > 32) {
                    return new ColorKeyArgbConverter(decoder, dataBuffer);
                } else if (alphaRequired) {
                    return new Rgb24KeyConverter(decoder, dataBuffer);
                }
                return new Bgr24Converter(decoder, dataBuffer);

            case 6: // Truecolour with alpha
                if (decoder.header.bitDepth > 32) {
                    return new Argb32Converter(decoder, dataBuffer);
                }
                return new ReverseByteOrderConverter(decoder, dataBuffer);

            case 0: // Greyscale
                if (decoder.header.bitDepth == 1) {
                    return new PaletteConverter(decoder, dataBuffer);
                }
                return new IndexedGrayConverter(decoder, dataBuffer);

            case 3: // Indexed-colour
                if (alphaRequired) {
                    return new PaletteConverter2(decoder, dataBuffer);
                }
                return new RawCopyConverter(decoder, dataBuffer);
            // Reached only with an ARGB destination, since needsAlpha always returns true for type
            // 4.
            case 4: // Greyscale with alpha
                return new Gray16Converter(decoder, dataBuffer);
        }
        throw new ArgumentOutOfRangeException("colorModel", "should be Gray(0), GrayAlpha(4), Palette(3), Rgb(2), Rgba(6)");
    }

    /**
     * Attach metadata.
     *
     * @param img        the img
     * @param imageIndex the image index
     * @return the buffered image
     * @throws IIOException Signals that an I/O exception has occurred.
     */
    private BufferedImage attachMetadata(BufferedImage img, int imageIndex)
            throws IIOException {
        // Properties are attached by wrapping the same raster and colour model in a new
        // BufferedImage, so pixel data is shared, not copied.
        Hashtable hashtable = new Hashtable();
        int bitDepth = decoder.header.bitDepth;

        double[] dpi = frame.getDpi();
        // The DPI keys are added only when both axes are positive.
        if (dpi[0] > 0 && dpi[1] > 0) {
            hashtable.put("dpiX", (float) dpi[0]);
            hashtable.put("dpiY", (float) dpi[1]);
        }

        hashtable.put("bitspPixel", bitDepth);

        // ARGB output replaces the header depth in bitspPixel. For example, an 8-bit greyscale
        // source is reported as 32.
        if (alphaRequired) {
            hashtable.put("pixelFormat", 2498570);
            hashtable.put("bitspPixel", 32);
        }

        return new BufferedImage(img.getColorModel(), img.getRaster(), img.isAlphaPremultiplied(),
                hashtable);
    }

    /**
     * Check input.
     */
    private void checkInput() {
        if (input == null) {
            throw new InvalidOperationException("No input source set!");
        }
    }

    /**
     * Check image index.
     *
     * @param imageIndex the image index
     */
    private void checkImageIndex(int imageIndex) {
        // Only index 0 is valid, matching getNumImages.
        if (imageIndex != 0) {
            throw new IndexOutOfBoundsException("imageIndex != 0!");
        }
    }

    /**
     * Copies the rest of the stream into a ByteArrayInputStream and resets
     * the stream to its marked position.
     *
     * @param stream to buffer
     * @return buffered stream, or null if the stream is null or can't be read
     */
    private static InputStream bufferStream(ImageInputStream stream) {
        try {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();

            // Checked before mark so that a null stream is never touched.
            if (stream == null)
                return null;

            // Marking before reading to the end lets reset restore the caller's position after the
            // copy.
            stream.mark();

            int n;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. Data is copied in chunks of up to 1024 bytes.
            while ((n = stream.read(buffer)) > -1) {
                writer.write(buffer, 0, n);
            }
            writer.flush();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(writer.toByteArray());

            stream.reset();
            return inputStream;
        } catch (IOException e) {
            return null;
        }
    }

}
