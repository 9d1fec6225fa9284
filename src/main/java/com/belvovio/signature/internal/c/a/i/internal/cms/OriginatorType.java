package com.belvovio.signature.internal.c.a.i.internal.cms;

public final class OriginatorType extends com.belvovio.signature.internal.c.a.i.system.Enum {

    /**
     * The originator type is not specified.
     */
    public static final int Unknown = 0;
    /**
     * The originator type is an ephemeral key.
     */
    public static final int EphemeralKey = 1;
    /**
     * The originator type is a static key.
     */
    public static final int StaticKey = 2;

    static {
        register(new SimpleEnum(OriginatorType.class, Integer.class) {
            {
                addConstant("Unknown", 0L);
                addConstant("EphemeralKey", 1L);
                addConstant("StaticKey", 2L);
            }
        });
    }

    private OriginatorType() {
    }
}
