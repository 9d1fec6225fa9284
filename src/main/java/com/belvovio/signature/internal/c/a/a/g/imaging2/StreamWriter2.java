package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

import java.io.OutputStream;

/**
 * This delegate is the common image encoding callback.
 * 
 * @param image Source image
 * @param stream The stream to write to.
 * @param options The parameters to control the encoding process
 * @param imageSource Source image the target image displays.
 */
public interface StreamWriter2 {
    /**
     * Writes the encoded image into the caller's stream, using options for the encoding.
     */
    void write(Image2 image, OutputStream stream, ImageOptionsBase2 options, Rectangle2 imageSource);
}
