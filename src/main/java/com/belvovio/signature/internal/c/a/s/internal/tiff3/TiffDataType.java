/*
 * Registers the data type codes of TIFF directory entries with the Enum base, using Integer as the
 * underlying type. The thirteen codes run without gaps from 1 to 13, the static initializer
 * registers them once, and the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Possible values for Data Type of Directory entries.
 */
public final class TiffDataType extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private TiffDataType() {
    }

    static {
        { // static initializer for TiffDataType

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(TiffDataType.class, java.lang.Integer.class) {
                    {
                        // No constant holds 0, so a zero type code has no name here.
                        addConstant("Byte", 0x0001L);
                        addConstant("Ascii", 0x0002L);
                        addConstant("Short", 0x0003L);
                        addConstant("Long", 0x0004L);
                        addConstant("Rational", 0x0005L);
                        addConstant("Sbyte", 0x0006L);
                        addConstant("Undefined", 0x0007L);
                        addConstant("Sshort", 0x0008L);
                        addConstant("Slong", 0x0009L);
                        // Each signed type sits five above its unsigned counterpart: Byte 1 and
                        // Sbyte 6, Short 3 and Sshort 8, Long 4 and Slong 9, Rational 5 and
                        // Srational 10.
                        addConstant("Srational", 0x000aL);
                        addConstant("Float", 0x000bL);
                        addConstant("Double", 0x000cL);
                        addConstant("Ifd", 0x000dL);
                    }
                });
            }
        }
    }
}
