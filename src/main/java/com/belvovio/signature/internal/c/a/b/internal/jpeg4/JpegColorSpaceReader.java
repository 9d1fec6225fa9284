/*
 * Extends the JDK's internal JPEG reader so that decoding always targets a 3-byte BGR image. It
 * also lets callers test the stream's color space by reading the superclass's private
 * colorSpaceCode field through reflection and mapping a caller-side color type number onto it.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg4;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException;
import com.sun.imageio.plugins.jpeg.JPEGImageReader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.spi.ImageReaderSpi;

public class JpegColorSpaceReader extends JPEGImageReader {

    public JpegColorSpaceReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }
    
    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        // imageIndex is ignored, and every image offers only TYPE_3BYTE_BGR.
        List<ImageTypeSpecifier> list = new ArrayList<>(1);
        list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));

        return list.iterator();
    }

    // Compares the color space code found in the JPEG stream with the requested color type
    public boolean isColorType(int msColorType) {
        // The field is read again on every call. When it cannot be read, -1 matches none of the
        // cases below, so types 0 to 4 return false.
        int jColorCode = readColorSpaceCode();

        switch (msColorType) {
            case 0:
                return jColorCode == 1;
            case 1:
                return jColorCode == 3;
            case 2:
                return jColorCode == 4;
            case 3:
                return jColorCode == 11;
            case 4:
                return jColorCode == 2;
            default:
                // Any type outside 0 to 4, such as 5 or -1, raises an exception instead of
                // returning false.
                throw new ArgumentOutOfRangeException("msColorType");
        }
    }

    // Reads the private colorSpaceCode field of JPEGImageReader; -1 when it is not available
    private int readColorSpaceCode() {
        int colorSpaceCode;
        try {
            Field colorSpaceField = JPEGImageReader.class.getDeclaredField("colorSpaceCode");
            colorSpaceField.setAccessible(true);
            Object obj = colorSpaceField.get(this);
            // Access is switched back off after the read; if get throws, this line is skipped and
            // the handler yields -1.
            colorSpaceField.setAccessible(false);
            colorSpaceCode = obj instanceof Integer
                ? (int)obj
                : -1;
        } catch (Throwable ignored) {
            colorSpaceCode = -1;
        }

        return colorSpaceCode;
    }
}
