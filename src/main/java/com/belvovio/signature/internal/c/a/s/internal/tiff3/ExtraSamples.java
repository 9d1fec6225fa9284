/*
 * Registers the three ExtraSamples values by name with the Enum base, with Integer as the
 * underlying type. The private constructor allows no instances, so the class exists only for this
 * registration, which runs once when the class initializes.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Specifies possible values of the ExtraSamples tag.
 */
public final class ExtraSamples extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private ExtraSamples() {
    }

    static {
        { // static initializer for ExtraSamples

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(ExtraSamples.class, java.lang.Integer.class) {
                    {
                        addConstant("Unspecified", 0L);
                        addConstant("Associated", 0x0001L);
                        addConstant("Unassociated", 0x0002L);
                    }
                });
            }
        }
    }
}
