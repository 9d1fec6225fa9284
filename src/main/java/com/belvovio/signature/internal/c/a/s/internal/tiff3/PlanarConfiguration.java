/*
 * Registers the two sample layouts with the Enum base under an Integer underlying type. This
 * happens once, when the class initializes, and no instances can be created.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

public final class PlanarConfiguration extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private PlanarConfiguration() {
    }

    static {
        { // static initializer for PlanarConfiguration

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(PlanarConfiguration.class, java.lang.Integer.class) {
                    {
                        // Numbering starts at 1, so 0 matches no constant here.
                        addConstant("Contiguous", 0x0001L);
                        addConstant("Separate", 0x0002L);
                    }
                });
            }
        }
    }
}
