/*
 * Image reader that parses a JPEG with JpegParser as soon as input is set, then hands every read
 * and query to a delegate reader. The delegate is a native reader created by reflection for some
 * colour types. The JpegReader fallback is used when a preview is present, the colour type calls
 * for it, the native reader fails to load, or it reports a different colour type. Each reader gets
 * the same input rewound to its start, and a failed native read replaces the delegate with the
 * fallback for later calls.
 */
package com.belvovio.signature.internal.c.a.a.g.jpegio;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.c.a.a.g.common.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImage2;
import com.belvovio.signature.internal.jpeg.JpegMetadata;
import com.belvovio.signature.internal.c.a.a.g.jpegcodec.JpegReader;
import com.belvovio.signature.internal.c.a.a.g.state2.JpegParser;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class JpegImageReader2 extends ImageReader {
    private ColorSpace2 jpegInput;
    private JpegImage2 jpegImage;
    /**
     * Set by loadImage, so every delegating method needs setInput to have run first.
     */
    private ImageReader delegate;

    public JpegImageReader2(ImageReaderSpi spi) {
        super(spi);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        if (input != null) {
            // Null input only resets the base class state and loads nothing.
            setInput(input);
        }
    }

    @Override
    public void setInput(Object input) {
        if (input instanceof ColorSpace2) {
            this.jpegInput = (ColorSpace2) input;
        } else if (input instanceof ImageInputStream) {
            try {
                // A failed conversion clears jpegInput, so the check below rejects the input.
                this.jpegInput = LookupTables.fromImageInputStream((ImageInputStream) input);
            } catch (IOException ex) {
                this.jpegInput = null;
            }
        }

        if (this.jpegInput == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }

        loadImage();
    }

    private void loadImage() {
        // Rewind so parsing starts at the first byte even when the input was read before.
        this.jpegInput.seek(0, 0);

        SubStream subStream = new SubStream(this.jpegInput);
        JpegParser jp = new JpegParser();

        this.jpegImage = (JpegImage2) jp.load(subStream, null);
        if (this.jpegImage == null) {
            throw new IOException2("Unable to read jpeg Image");
        }
        this.jpegImage.getImageData().setQuality(100);

        this.delegate = selectReader(this.jpegImage);

    }

    private ImageReader selectReader(JpegImage2 jpeg) {
        if (jpeg.getPreview() != null) {
            return createFallbackReader();
        }
        // Colour types 1 and 4 try the native reader, 0, 2 and 3 use the fallback, and any other
        // value is rejected.
        switch (jpeg.getImageData().getColorType()) {
            case 0:
            case 2:
            case 3:
                return createFallbackReader();
            case 1:
            case 4:
                return tryNativeReader();
            default:
                throw new ArgumentException2(StringUtils
                        .format("Jpeg Compression {0} is not supported", new Object[]{
                                Integer.valueOf(jpeg.getImageData().getColorType())}));
        }
    }

    private ImageReader tryNativeReader() {
        // Only these checked exceptions and NoClassDefFoundError fall back; other runtime errors
        // from the native reader propagate to the caller of setInput.
        try {
            return createNativeReader();
        } catch (IOException e) {
            return createFallbackReader();
        } catch (NoClassDefFoundError e) {
            return createFallbackReader();
        } catch (ClassNotFoundException e) {
            return createFallbackReader();
        } catch (InstantiationException e) {
            return createFallbackReader();
        } catch (IllegalAccessException e) {
            return createFallbackReader();
        } catch (NoSuchMethodException e) {
            return createFallbackReader();
        } catch (InvocationTargetException e) {
            return createFallbackReader();
        }
    }

    private ImageReader createNativeReader() throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, IOException {
        Class clazz = Class.forName("com.belvovio.signature.internal.c.a.a.g.bE.a");
        // The class is loaded by name, so when it is absent the ClassNotFoundException or
        // NoClassDefFoundError leads to the fallback instead of breaking this reader.
        ImageReader imageReader = (ImageReader) clazz.getConstructor(new Class[]{ImageReaderSpi.class}).newInstance(new Object[]{this.originatingProvider});

        // Rewind again because parsing in loadImage moved the stream position.
        this.jpegInput.seek(0, 0);
        imageReader.setInput(new MemoryCacheImageInputStream(this.jpegInput.toInputStream()));
        // Width and metadata are requested now so that header errors surface here as IOException
        // and send creation to the fallback, not to a later read.
        imageReader.getWidth(0);
        imageReader.getImageMetadata(0);
        // The native reader must agree with the parser's colour type; on a mismatch it is dropped
        // and the fallback is used.
        Boolean result = (Boolean) clazz.getMethod("isTheSameColorType", new Class[]{int.class}).invoke(imageReader,
                new Object[]{Integer.valueOf(this.jpegImage.getImageData().getColorType())});
        if (!result.booleanValue()) {
            return createFallbackReader();
        }
        return imageReader;
    }

    private JpegReader createFallbackReader() {
        JpegReader fallbackReader = new JpegReader(this.originatingProvider);
        this.jpegInput.seek(0, 0);
        fallbackReader.setInput(this.jpegInput);
        return fallbackReader;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        return this.delegate.getNumImages(allowSearch);
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        return this.delegate.getWidth(imageIndex);
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        return this.delegate.getHeight(imageIndex);
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        return this.delegate.getImageTypes(imageIndex);
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return this.delegate.getStreamMetadata();
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        // The fallback supplies its own metadata for image 0 whatever imageIndex is; with the
        // native reader, metadata is built from the parsed JpegImage2.
        if (this.delegate instanceof JpegReader) {
            return this.delegate.getImageMetadata(0);
        }
        return new JpegMetadata(this.jpegImage);
    }

    @Override
    public java.awt.image.BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        try {
            // param is not passed on, so the delegate reads with its default parameters.
            BufferedImage img = this.delegate.read(imageIndex);
            if (!(this.delegate instanceof JpegReader)) {
                // Only native results get DPI and pixel-format properties from the EXIF or JFIF
                // data, added by ImageResolution.
                img = ImageResolution.withResolution(img, this.jpegImage);
            }
            return img;
        } catch (Exception e) {
            if (!(this.delegate instanceof JpegReader)) {
                // Any exception on the native path swaps in the fallback for this and all later
                // calls; a fallback failure is wrapped in IOException.
                this.delegate = createFallbackReader();
                return this.delegate.read(imageIndex);
            } else {
                throw new IOException(e);
            }
        }
    }
}
