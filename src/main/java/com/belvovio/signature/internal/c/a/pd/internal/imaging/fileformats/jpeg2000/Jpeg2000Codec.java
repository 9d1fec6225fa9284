/*
 * Declares three integer codec constants for JPEG 2000 output and, when the class is initialized,
 * registers a name for each one with the shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.jpeg2000;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * The jpeg2000 codec.
 */
public final class Jpeg2000Codec extends Enum {
    /**
     * J2K file.
     */
    public static final int J2K = 0;
    /**
     * JP2 file.
     */
    public static final int Jp2 = 1;
    /**
     * JPT file.
     */
    public static final int Jpt = 2;

    /**
     * Private, so callers outside this class cannot create instances; codecs are handled as plain
     * ints.
     */
    private Jpeg2000Codec() {
    }

    private static final class CodecEnumInitializer extends Enum.SimpleEnum {
        CodecEnumInitializer() {
            // Names the owning class and the Integer type of the constant values.
            super(Jpeg2000Codec.class, Integer.class);

            lf("J2K", J2K);
            lf("Jp2", Jp2);
            lf("Jpt", Jpt);
        }
    }

    static {
        Enum.register(new CodecEnumInitializer());
    }
}
