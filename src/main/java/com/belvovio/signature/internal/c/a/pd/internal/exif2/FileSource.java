/*
 * Declares four image source codes as byte constants and, at class initialization, registers a
 * binding whose value type is Byte and whose names are "Others", "FilmScanner",
 * "ReflexionPrintScanner" and "DigitalStillCamera".
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The image source.
 */
public final class FileSource extends EnumBase {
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
        EnumBase.register(new Registry());
    }

    private FileSource() {
    }

    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            // Byte.class matches the byte fields, unlike the Integer bindings used for the
            // int-valued codes.
            super(FileSource.class, Byte.class);

            // Casting a byte to long sign-extends it, but every value here lies between 0 and 3,
            // so each value is unchanged, for example 3 stays 3.
            addConstant("Others", (long) OTHERS);
            addConstant("FilmScanner", (long) FILM_SCANNER);
            addConstant("ReflexionPrintScanner", (long) REFLEXION_PRINT_SCANNER);
            addConstant("DigitalStillCamera", (long) DIGITAL_STILL_CAMERA);
        }
    }
}
