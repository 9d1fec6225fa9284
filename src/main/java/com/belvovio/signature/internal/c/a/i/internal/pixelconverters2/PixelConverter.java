/*
 * Base for converters that copy an image region into a newly allocated byte array and wrap it in a
 * BitmapLock. toImageData validates the target format first. It then fills the array through
 * packBuffer when source and target formats are equal, or through packInts on ARGB ints from
 * getRGB otherwise. Subclasses supply only the two packing methods and rely on the inherited
 * width, height, origin, bitsPerPixel and rowPadding values.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.base.imaging.internal.conversion.ImageConverterBase;
import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.convert2.IPixelConverter;

public abstract class PixelConverter extends ImageConverterBase implements IPixelConverter {
    protected PixelConverter(final Bitmap2 image, final PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    public BitmapLock toImageData(boolean copyPaletteOnly) {
        validateFormat();
        // The array holds bitsPerPixel × height bytes. With copyPaletteOnly set, neither pack
        // method runs and the array is returned as allocated.
        byte[] arr = new byte[bitsPerPixel * height];

        if (!copyPaletteOnly) {
            // if source and target pixel formats are the same we can just copy everything
            if (getSourceFormat() == getTargetFormat()) {
                packBuffer(arr);
            } else {
                // Reads the width × height region at originX, originY as ARGB ints, one row of
                // width entries after another. This is the layout every packInts indexes as y *
                // width + x.
                int[] rgbArray =
                        getSourceImage().getRGB(originX, originY, width, height, null, 0, width);
                packInts(rgbArray, arr);
            }
        }

        return new BitmapLock(width, height, getTargetFormat(), bitsPerPixel, 0, arr);
    }

    /**
     * Pack RGB-ints to provided byte array using internal image settings.
     */
    protected abstract void packInts(int[] rgbArray, byte[] arr);
    /**
     * Pack BufferedImage DataBuffer to provided byte array using internal image settings.
     */
    protected abstract void packBuffer(byte[] arr);

    protected void validateFormat() {
        int targetFormat = getTargetFormat();
        // The 1052676 target is refused only when the source format differs and isUnsupportedType
        // accepts the source data type; a source already in that format passes.
        if (targetFormat == 1052676 && getSourceFormat() != 1052676 && this.isUnsupportedType(getSourceDataType())) {
            throw new ArgumentException("Parameter 'format' is not valid");
        }

        // Data type 4 is refused regardless of the formats involved.
        if (getSourceDataType() == 4) {
            throw new ArgumentException("Parameter 'format' is not valid");
        }

        // these format values are not accepted as a target
        switch (targetFormat) {
            case 131072:
            case 2097152:
            case 262144:
            case 0:
            case 1048576:
            case 65536:
            case 15:
            case 524288:
                throw new ArgumentException("Parameter 'format' is not valid");
        }
    }
}
