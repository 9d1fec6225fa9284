/*
 * Builds a BMP image from BmpOptions after checking the options type, the height and the palette
 * rules. The image is built from the bit depth, palette, compression and resolution in those
 * options. The stream is closed here only when building the image throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagecreators;

import com.belvovio.signature.internal.c.a.i.IImageCreator;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.BmpImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Creates {@link Image}s of BMP type.
 * 
 * @see IImageCreator
 */
public class BmpImageCreator implements IImageCreator
{
    @Override
    public Image create(StreamContainer stream, ImageOptionsBase imageOptions, int width, int height)
    {
        // safeCast yields null when the options are not BmpOptions, so a wrong options type is
        // reported as an argument error instead of a cast failure.
        BmpOptions bmpOptions = TypeHelper.safeCast(imageOptions, BmpOptions.class);
        if (bmpOptions == null)
            throw new ArgumentOutOfRangeException("imageOptions", "imageOptions do not match BmpOptions type."); //$NON-NLS-1$ //$NON-NLS-2$

        // A height of zero passes this check; only negative heights are rejected.
        if (height < 0)
            throw new BmpImageException("The height must be positive."); //$NON-NLS-1$

        // Indexed depths (8 bits per pixel or less) have no colors of their own, so a palette must
        // be supplied; higher depths may go without one.
        if ((bmpOptions.getBitsPerPixel() <= 8) && (bmpOptions.getPalette() == null))
        {
            throw new ArgumentException("Palette must be specified for images with 8 bits per pixel or less.", "imageOptions"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        boolean needDispose = true;
        try
        {
            // The bit depth is masked to its low 16 bits before use, so a value such as 24 passes
            // through unchanged.
            Image result = new com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage(width, height,
                (int) ((long) ((bmpOptions.getBitsPerPixel()) & 0xffff)), bmpOptions.getPalette(),
                bmpOptions.getCompression(), bmpOptions.getResolutionSettings().getHorizontalResolution(),
                bmpOptions.getResolutionSettings().getVerticalResolution());

            // the stream is kept open only when the image was created
            needDispose = false;
            return result;
        }
        finally
        {
            // Still true only when the constructor threw, so the stream is closed before the
            // exception leaves this method.
            if (needDispose)
            {
                stream.close();
            }
        }
    }
}
