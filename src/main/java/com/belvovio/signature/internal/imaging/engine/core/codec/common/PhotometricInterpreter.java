/*
 * Maps an integer color type to the DICOM photometric interpretation string that TagListBuilder
 * writes.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.common;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.lang.ClassNames;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.codec.photometric.PhotometricInterpretationType;

public final class PhotometricInterpreter
{
    public static String getPhotometricName(final int colorType)
    {
        // 0 gives MONOCHROME2, 1 gives RGB and 2 gives YBR_FULL, matching the color types
        // PixelFormatResolver produces; any other code throws NotSupportedException3 with its
        // PhotometricInterpretationType name.
        switch (colorType)
        {
            case 1:
                return "RGB";

            case 0:
                return "MONOCHROME2";

            case 2:
                return "YBR_FULL";

            default:
                throw new NotSupportedException3(
                        StringUtils.format(
                                "Photometric interpretation '{0}' is not supported",
                                new Object[] { ClassNames.toString(PhotometricInterpretationType.class, colorType) }));
        }
    }
}
