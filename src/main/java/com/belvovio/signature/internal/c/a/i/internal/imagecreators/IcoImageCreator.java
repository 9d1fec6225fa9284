package com.belvovio.signature.internal.c.a.i.internal.imagecreators;

import com.belvovio.signature.internal.c.a.i.IImageCreator;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.c.a.i.fileformats.ico.IcoImage;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.IcoOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Creates {@link IcoImage}s.
 * 
 * @see IImageCreator
 * @see IcoImage
 */
public class IcoImageCreator implements IImageCreator
{
    /**
     * Creates an {@link IcoImage} with a single PNG or BMP frame.
     * 
     * @param width Width of new {@link Image}.
     * @param height Height of new {@link Image}.
     * @return {@link IcoImage} with supplied width and height.
     * @param imageOptions Image options specific to new {@link Image}.
     * @param stream {@link StreamContainer} underlying newly created {@link Image}.
     */
    @Override
    public final Image create(StreamContainer stream, ImageOptionsBase imageOptions, int width, int height)
    {
        List<Image> frames = new List<Image>();
        // imageOptions must be IcoOptions, because the cast result is used below without a null
        // check.
        IcoOptions icoOptions = TypeHelper.safeCast(imageOptions, IcoOptions.class);

        // Format 16 gives a PNG frame with the PNG color type; any other value gives a BMP frame.
        if (icoOptions.getFormat() == 16L)
        {
            frames.addItem(new PngImage(width, height, icoOptions.getPngColorType()));
        }
        else
        {
            // BMP frames of 8 bits per pixel or fewer need a palette. The BMP bit depth is kept to
            // its low 16 bits.
            if ((icoOptions.getBitsPerPixel() <= 8) && (icoOptions.getPalette() == null))
            {
                throw new ArgumentNullException("icoOptions.Palette",
                    "Color palette must be specified for BMP entry of 1, 4, 8 bits per pixel."); //$NON-NLS-1$
            }
            else
                frames.addItem(new BmpImage(width, height, icoOptions.getBitsPerPixel() & 0xffff, icoOptions.getPalette()));
        }
        // The icon always holds exactly one frame of the requested size.
        return IcoImage.createFromFrames(frames.toArray(new Image[] {}));
    }
}
