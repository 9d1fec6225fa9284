/*
 * Holds four byte codes, 0 to 3, as constants and registers the same values with display names in
 * EnumBase at class initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class FileSource extends EnumBase {
   
    public static final byte OTHERS = (byte)0;
    
    
    public static final byte FILM_SCANNER = (byte)1;
    
    
    public static final byte REFLEXION_PRINT_SCANNER = (byte)2;
    
    
    public static final byte DIGITAL_STILL_CAMERA = (byte)3;
    
    
    private FileSource() {
        
    }
    
    static {
        // Byte.class matches the byte constants; every value here fits in a byte, which any added
        // code must also do.
        EnumBase.register(new EnumBase.ValueEnumInfo(FileSource.class, Byte.class) {
            {
                addValue("Others", (long)0);
                addValue("FilmScanner", (long)1);
                addValue("ReflexionPrintScanner", (long)2);
                addValue("DigitalStillCamera", (long)3);
            }
        });
    }
}
