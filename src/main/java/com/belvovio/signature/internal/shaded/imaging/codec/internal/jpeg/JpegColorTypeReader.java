/*
 * Extends the JDK's internal JPEG reader so every decode targets a 3-byte BGR image and callers
 * can test the stream's colour space against five numbered colour types. isColorType depends on
 * readColorSpaceCode, which reads a private superclass field by reflection, so the answer reflects
 * that field's value at the moment of the call.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.jpeg;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.Exceptions.ArgumentOutOfRangeException;
import com.sun.imageio.plugins.jpeg.JPEGImageReader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.spi.ImageReaderSpi;

public class JpegColorTypeReader extends JPEGImageReader {
    public JpegColorTypeReader(ImageReaderSpi iSpi) {
        super(iSpi);
    }

    // Always offers a single 3-byte BGR destination type.
    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        // A new one-entry list is built on each call, and imageIndex is not checked.
        ArrayList<ImageTypeSpecifier> types = new ArrayList<ImageTypeSpecifier>(1);
        types.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
        return types.iterator();
    }

    // Compares the requested colour type with the colour space code read by the JDK reader.
    public boolean isColorType(int msColorType) {
        int csCode = readColorSpaceCode();
        // Fixed mapping from the caller's number to the reader's code: 0 to 1, 1 to 3, 2 to 4, 3
        // to 11, 4 to 2. An unreadable code comes back as -1, which no case accepts, so the answer
        // is false rather than an exception.
        switch (msColorType) {
            case 0:
                return (csCode == 1);

            case 1:
                return (csCode == 3);

            case 2:
                return (csCode == 4);

            case 3:
                return (csCode == 11);

            case 4:
                return (csCode == 2);

            default:
                throw new ArgumentOutOfRangeException("msColorType");
        }
    }

    // Reads the private colour space code of the JDK reader; -1 when it cannot be read.
    private int readColorSpaceCode() {
        try {
            Field field = JPEGImageReader.class.getDeclaredField("colorSpaceCode");
            field.setAccessible(true);
            Object value = field.get(this);
            field.setAccessible(false);
            // A null or non-Integer value also ends at -1.
            if ((value instanceof Integer))
                return ((Integer) value).intValue();
        } catch (Throwable e) {
        }

        return -1;
    }
}
