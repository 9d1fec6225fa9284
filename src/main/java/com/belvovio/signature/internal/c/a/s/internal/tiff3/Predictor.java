/*
 * Registers the Predictor tag values with the Enum base, with Integer as the underlying type, in a
 * static initializer that runs once.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Specifies possible values of the Predictor tag.
 */
public final class Predictor extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private Predictor() {
    }

    static {
        { // static initializer for Predictor

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(Predictor.class, java.lang.Integer.class) {
                    {
                        // None is 1, not 0, and Horizontal is 2, so no constant holds 0.
                        addConstant("None", 0x0001L);
                        addConstant("Horizontal", 0x0002L);
                    }
                });
            }
        }
    }
}
