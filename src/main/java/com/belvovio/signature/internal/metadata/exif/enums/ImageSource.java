/*
 * Declares a single code, 1, and registers it as DirectlyPhotographed, so only that value has a
 * name in this class's enum info.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ImageSource extends EnumBase
{
    public static final int directlyPhotographed = 1;

    static
    {
        register(new ValueEnumInfo(ImageSource.class, Integer.class)
        {
            {
                addValue("DirectlyPhotographed", 1);
            }
        });
    }

    private ImageSource()
    {
    }
}
