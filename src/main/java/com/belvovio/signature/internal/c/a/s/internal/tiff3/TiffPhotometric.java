/*
 * Registers photometric interpretation codes with the Enum base under an Integer underlying type,
 * once, in the static initializer, and the private constructor allows no instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Contains constants for photometric interpretation of the color components of image being compressed.
 */
public final class TiffPhotometric extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private TiffPhotometric() {
    }

    static {
        { // static initializer for TiffPhotometric

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(TiffPhotometric.class, java.lang.Integer.class) {
                    {
                        // Undefined is -1, the only negative constant, so it can't equal any other
                        // code listed here, which start at 0 with MinIsWhite.
                        addConstant("Undefined", -1L);
                        addConstant("MinIsWhite", 0L);
                        addConstant("MinIsBlack", 0x0001L);
                        addConstant("Rgb", 0x0002L);
                        addConstant("Palette", 0x0003L);
                        addConstant("Mask", 0x0004L);
                        addConstant("Separated", 0x0005L);
                        addConstant("Ycbcr", 0x0006L);
                        // The values jump from 6 to 8, so 7 has no name here.
                        addConstant("Cielab", 0x0008L);
                        addConstant("Icclab", 0x0009L);
                        addConstant("Itulab", 0x000aL);
                        // The last two are high codes: 0x804c is 32844 and 0x804d is 32845.
                        addConstant("Logl", 0x804cL);
                        addConstant("Logluv", 0x804dL);
                    }
                });
            }
        }
    }
}
