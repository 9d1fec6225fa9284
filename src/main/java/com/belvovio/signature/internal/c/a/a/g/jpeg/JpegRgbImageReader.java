/*
 * Subclasses the JDK's internal JPEG image reader so that every image index offers exactly one
 * destination type, a three-byte-per-pixel BGR BufferedImage.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg;

import com.sun.imageio.plugins.jpeg.JPEGImageReader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageTypeSpecifier;

public class JpegRgbImageReader extends JPEGImageReader {
    public JpegRgbImageReader() {
        // Passes a null service provider to the superclass.
        super(null);
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(final int imageIndex) throws IOException {
        // A fresh one-element list is built on each call, and imageIndex is ignored, so every
        // image in the stream reports the same type.
        final ArrayList<ImageTypeSpecifier> list = new ArrayList<>(1);
        list.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
        return list.iterator();
    }
}
