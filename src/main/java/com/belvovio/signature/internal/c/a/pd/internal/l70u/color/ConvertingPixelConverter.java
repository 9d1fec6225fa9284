package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.colorconversion.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

/**
 * A pixel converter that hands the conversion of source data to the
 * destination format over to a ColorConverter.
 *
 */
public class ConvertingPixelConverter extends BitPackingConverter {
    private final ColorConverter colorConverter;

    /**
     * Creates a converter with the provided ColorConverter to get
     * from source to destination colors
     * 
     */
    public ConvertingPixelConverter(int sourceWidth, int sourceHeight, int sourceBytesPerRow, ColorModel sourceColor,
                                    Rectangle2 originalVisibleArea, ColorModel destinationColor, int targetBytesPerRow, ColorConverter converter) {
        // The base constructor runs first, so a null originalVisibleArea fails on copy() before
        // the converter null check is reached.
        super(sourceWidth, sourceHeight, sourceBytesPerRow, sourceColor, originalVisibleArea.copy(),
                destinationColor, targetBytesPerRow);
        if (converter == null) {
            throw new ArgumentNullException2("colorConverter");
        }
        this.colorConverter = converter;
    }

    /**
     * All rows go to colorConverter in a single call, which uses the sourceSpace and targetSpace
     * set up by the base class.
     */
    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceStart, int sourceSkip, int linesToProcess,
            int bytesPerLine, byte[] destBuffer, int targetStart, int targetSkip) {
        this.colorConverter.convert(this.sourceSpace, sourceBuffer, sourceStart, sourceSkip, linesToProcess,
                bytesPerLine, this.targetSpace, destBuffer, targetStart);
    }
}
