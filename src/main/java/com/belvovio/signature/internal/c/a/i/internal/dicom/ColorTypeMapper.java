/*
 * Maps an integer color type to a storage code and to a per-pixel sample count. Any value a
 * mapping does not know throws NotSupportedException, and its message names the type through
 * ColorType.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom;

import com.belvovio.signature.internal.c.a.i.fileformats.dicom.ColorType;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public final class ColorTypeMapper {
    /**
     * Accepts only 0 and 2: 0 stays 0 and 2 becomes 4. Type 1 throws here even though
     * toSampleCount accepts it.
     */
    public static int toStorageCode(int colorType) {
        switch (colorType) {
            case 0:
                return 0;

            case 2:
                return 4;

            default:
                throw new NotSupportedException(StringFormatter.format("Color type '{0}' is not supported", new Object[]{EnumExtensions.toString(ColorType.class, colorType)}));
        }
    }

    /**
     * Returns samples per pixel: 0 gives 1, 1 gives 2 and 2 gives 3; any other value throws.
     */
    public static int toSampleCount(int colorType) {
        switch (colorType) {
            case 0:
                return 1;

            case 1:
                return 2;

            case 2:
                return 3;

            default:
                throw new NotSupportedException(StringFormatter.format("Color type '{0}' is not supported", new Object[]{EnumExtensions.toString(ColorType.class, colorType)}));
        }
    }

    private ColorTypeMapper() {
    }
}
