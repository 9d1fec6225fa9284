/*
 * Registers three resolution units with the Enum base under an Integer underlying type, and the
 * class exists only for this registration.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Possible values of the resolution unit.
 */
public final class ResolutionUnit extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private ResolutionUnit() {
    }

    static {
        { // static initializer for ResolutionUnit

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(ResolutionUnit.class, java.lang.Integer.class) {
                    {
                        // Numbering starts at 1 with None, so 2 means inch and 3 means centimeter,
                        // and 0 matches nothing.
                        addConstant("None", 0x0001L);
                        addConstant("Inch", 0x0002L);
                        addConstant("Centimeter", 0x0003L);
                    }
                });
            }
        }
    }
}
