/*
 * Registers two JPEG process values with the Enum base, using Integer as the underlying type.
 * Baseline takes 0, so it equals an integer's default value, and the private constructor prevents
 * instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Specifies available compression process.
 */
public final class JpegProcess extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private JpegProcess() {
    }

    static {
        { // static initializer for JpegProcess

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(JpegProcess.class, java.lang.Integer.class) {
                    {
                        addConstant("Baseline", 0L);
                        addConstant("Extended", 0x01L);
                    }
                });
            }
        }
    }
}
