/*
 * Registers four named integer codes (75, 77, 78 and 0) with the Enum registry so they can be
 * mapped to constant names. The class itself only holds the int constants, and its private
 * constructor stops anyone creating instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class ImageCodec extends Enum {
    public static final int firstCode = 75;
    public static final int secondCode = 77;
    public static final int thirdCode = 78;
    public static final int unknownCode = 0;

    static {
        Enum.register(new Enum.SimpleEnum(ImageCodec.class, Integer.class) {
            {
                addConstant("", 75L);
                addConstant("", 77L);
                addConstant("", 78L);
                addConstant("Unknown", 0L);
            }
        });
    }

    private ImageCodec() {
    }
}
