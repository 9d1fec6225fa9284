/*
 * Defines four source codes, 0 to 3, as byte constants and registers them in a ValueEnumInfo whose
 * value type is Byte rather than Integer.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class FileSource extends EnumBase
{
    public static final byte others             = 0;
    public static final byte filmScanner        = 1;
    public static final byte reflexionPrintScanner = 2;
    public static final byte digitalStillCamera = 3;

    static
    {
        register(new ValueEnumInfo(FileSource.class, Byte.class)
        {
            {
                // addValue gets int literals here even though the registered value type is Byte.
                addValue("Others", 0);
                addValue("FilmScanner", 1);
                addValue("ReflexionPrintScanner", 2);
                addValue("DigitalStillCamera", 3);
            }
        });
    }

    private FileSource()
    {
    }
}
