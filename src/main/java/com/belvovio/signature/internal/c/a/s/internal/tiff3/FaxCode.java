/*
 * Registers fax coding symbols with the Enum base under a Byte underlying type. They are numbered
 * without gaps from 0 to 12, so each fits in one byte. The private constructor blocks instances,
 * and the static initializer does the registration once.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff3;

/**
 * Codes used in fax encoding.
 */
public final class FaxCode extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private FaxCode() {
    }

    static {
        { // static initializer for FaxCode

            {
                com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(FaxCode.class, java.lang.Byte.class) {
                    {
                        // Null holds 0, the default value of a byte field, and the real codes
                        // start at 1.
                        addConstant("Null", 0L);
                        addConstant("Pass", 0x01L);
                        addConstant("Horiz", 0x02L);
                        addConstant("V0", 0x03L);
                        addConstant("VR", 0x04L);
                        addConstant("VL", 0x05L);
                        addConstant("Ext", 0x06L);
                        addConstant("TermW", 0x07L);
                        addConstant("TermB", 0x08L);
                        addConstant("MakeUpW", 0x09L);
                        addConstant("MakeUpB", 0x0aL);
                        addConstant("MakeUp", 0x0bL);
                        addConstant("EOL", 0x0cL);
                    }
                });
            }
        }
    }
}
