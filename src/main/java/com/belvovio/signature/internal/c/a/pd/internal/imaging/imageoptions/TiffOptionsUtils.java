/*
 * Counts the usable entries in a TIFF tag array, through a static helper class that cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.tifftagtypes.TiffUnknownType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;

public final class TiffOptionsUtils {

    public static int getValidTagsCount(TiffDataType[] data) {
        int count = 0;
        if (data != null) {
            for (TiffDataType it : data) {
                // An entry counts only if it is non-null, is not a TiffUnknownType and reports
                // isValid. For example, [valid tag, null, unknown tag] gives 1, and a null array
                // gives 0.
                if ((it != null) && (!FontSizeConversion.isOfType(it, TiffUnknownType.class)) && it.isValid()) {
                    count += 1;
                }
            }
        }
        return count;
    }

    private TiffOptionsUtils() {
    }
}
