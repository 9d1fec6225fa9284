/*
 * Registers six named integer constants for the recipient-type enumeration in a static block, so
 * the values exist once the class loads. The private constructor prevents instantiation.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.mail.core.system.Enum;

/**
 * Describes MAPI recipient type.
 */
public final class MapiRecipientType extends Enum {
    private MapiRecipientType() {
    }

    static {
        register(new Enum.SimpleEnum(MapiRecipientType.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 3L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 268435456L);
                // -2147483648 is the int with only the top bit set, the same bit pattern as
                // 0x80000000.
                addConstant(StringDecoder.decode(new byte[]{}), -2147483648L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), -1L);
            }
        });
    }
}
