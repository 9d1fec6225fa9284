package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import java.awt.image.BufferedImage;

/**
 * Turns a BufferedImage into a byte array of converted pixel data.
 */
public interface PixelConverter {
    byte[] convert(BufferedImage img);
}
