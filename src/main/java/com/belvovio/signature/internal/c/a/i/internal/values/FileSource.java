/*
 * Defines the file source codes 0 to 3 as byte constants and registers them with Byte as the value
 * type, unlike the Integer-typed sets beside it.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * File Source.
 */
public final class FileSource extends Enum {
    /**
     * Others.
     */
    public static final byte OTHERS = 0;

    /**
     * Film scanner.
     */
    public static final byte FILM_SCANNER = 1;

    /**
     * Reflexion print scanner.
     */
    public static final byte REFLEXION_PRINT_SCANNER = 2;

    /**
     * Digital still camera.
     */
    public static final byte DIGITAL_STILL_CAMERA = 3;

    static {
        // addConstant takes long literals even here, so each value widens from the byte field it
        // mirrors; codes 0 to 3 fit in a byte either way.
        register(new SimpleEnum(FileSource.class, Byte.class) {
            {
                addConstant("Others", 0L);
                addConstant("FilmScanner", 1L);
                addConstant("ReflexionPrintScanner", 2L);
                addConstant("DigitalStillCamera", 3L);
            }
        });
    }

    private FileSource() {
    }
}
